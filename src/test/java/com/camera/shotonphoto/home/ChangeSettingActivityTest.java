/*
 * Tests that ChangeSettingActivity's cards open their editor screens, with an interstitial try
 * that can hold back the first tap. The static tap counter is set to 3 by reflection and the
 * shadow network is made online, so the first tap shows a wait dialog and starts nothing. Idling
 * the main looper then closes the dialog and runs the held tap. Later taps open at once, and going
 * offline skips the ad try even with the counter above 2.
 */
package com.camera.shotonphoto.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.eye.ShowPreviewActivity;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.shooton.FontStyleActivity;
import com.camera.shotonphoto.shooton.PositionActivity;
import com.camera.shotonphoto.shooton.SizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings overview's cards open the editors, after an interstitial try. */
@RunWith(RobolectricTestRunner.class)
public class ChangeSettingActivityTest {

    @Test
    public void cardsOpenEditorsAfterAdTry() throws Exception {
        ClassRespond.init(RuntimeEnvironment.getApplication());
        // With 3 the counter is already above 2, which triggers an ad try on the very first tap.
        setCount(3);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity activity = Robolectric.buildActivity(ChangeSettingActivity.class).setup().get();

        // Online with count > 2: a wait dialog while the ad loads; the failed load then runs the tap.
        activity.findViewById(R.id.card_change_size).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // While the wait dialog shows, no screen is started; the tap only runs after the ad
        // outcome.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Idling runs the queued main-looper callbacks, which deliver the ad-load result.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wait.isShowing());
        assertOpened(activity, SizeActivity.class);

        // The next taps run at once.
        activity.findViewById(R.id.card_change_format).performClick();
        assertOpened(activity, FontStyleActivity.class);
        activity.findViewById(R.id.card_change_position).performClick();
        assertOpened(activity, PositionActivity.class);
        activity.findViewById(R.id.relative_preview).performClick();
        assertOpened(activity, ShowPreviewActivity.class);

        // Offline, no ad is tried even with count > 2.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.card_change_size).performClick();
        assertOpened(activity, SizeActivity.class);
    }

    private static void assertOpened(Activity activity, Class<?> cls) {
        // getNextStartedActivity pops the queue, so each tap's intent is checked before the next
        // tap, and a missing start shows up as a null here.
        assertEquals(cls.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // The tap counter is static and outlives a test: start it where a fresh process has it.
    private static void setCount(int count) throws Exception {
        // The field is looked up by the name "count", so renaming it breaks this test only when it
        // runs, not when it compiles.
        Field field = ChangeSettingActivity.class.getDeclaredField("count");
        field.setAccessible(true);
        // The target is null because the field is static.
        field.set(null, count);
    }
}
