/*
 * Tests SettingActivity's two toggles. Each tap on a row flips its flag in ClassRespond and swaps
 * which of that row's on and off views is visible, and the other row stays as it was. assertShown
 * requires one id to be VISIBLE and its partner to be GONE.
 */
package com.camera.shotonphoto.drawe;

import android.app.Activity;
import android.view.View;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.objectmove.ClassRespond;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The default-camera and stamp-notification toggles. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void togglesStoreAndSwapOnOffViews() {
        // ClassRespond is initialised before the activity is built, because the activity reads the
        // stored flags at setup. Here both start off.
        ClassRespond.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertShown(activity, R.id.default_camera_off, R.id.default_camera_on);
        assertShown(activity, R.id.show_notification_off, R.id.show_notification_on);

        activity.findViewById(R.id.relative_default_camera).performClick();
        assertTrue(ClassRespond.getDefaultCameraToggle());
        // A tap on the default-camera row must leave the notification flag untouched.
        assertFalse(ClassRespond.getNotificationToggle());
        assertShown(activity, R.id.default_camera_on, R.id.default_camera_off);
        assertShown(activity, R.id.show_notification_off, R.id.show_notification_on);

        activity.findViewById(R.id.relative_show_notification).performClick();
        assertTrue(ClassRespond.getNotificationToggle());
        assertShown(activity, R.id.show_notification_on, R.id.show_notification_off);

        // A second tap flips the flag back, so the toggle works in both directions.
        activity.findViewById(R.id.relative_default_camera).performClick();
        assertFalse(ClassRespond.getDefaultCameraToggle());
        assertShown(activity, R.id.default_camera_off, R.id.default_camera_on);
    }

    private static void assertShown(Activity activity, int shown, int gone) {
        assertEquals(View.VISIBLE, activity.findViewById(shown).getVisibility());
        // The hidden view must be GONE, not INVISIBLE, so it takes no space in the layout.
        assertEquals(View.GONE, activity.findViewById(gone).getVisibility());
    }
}
