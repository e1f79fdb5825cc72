/*
 * Robolectric tests for HelpActivity's rows, run once online and once offline. start() sets the
 * shadow ConnectivityManager's active network before the activity is built, so the activity sees
 * that state from its first check. Online, the about and privacy rows must fire ACTION_VIEW
 * intents to http pages whose URL contains the page name, the contact row opens
 * ContactSupportActivity, and the use row shows an AlertDialog with the video_message text.
 * Offline, a page row starts nothing and shows a snackbar with no_internet_desc.
 */
package com.camera.shotonphoto.drawe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.support.ContactSupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help screen's rows. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void rowsOpenPagesSupportAndVideoDialogOnline() {
        Activity activity = start(true);
        activity.findViewById(R.id.relative_about_us).performClick();
        // assertPage pops the started intent, so each row's intent is checked before the next
        // click queues another.
        assertPage(activity, "about-us");
        activity.findViewById(R.id.relative_privacy_policy).performClick();
        assertPage(activity, "privacy-policy");
        activity.findViewById(R.id.relative_contact).performClick();
        assertEquals(ContactSupportActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.relative_use).performClick();
        // getLatestDialog returns the most recently shown dialog, here the one opened by the use
        // row.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // android.R.id.message is the platform TextView that AlertDialog puts its message in.
        assertEquals(activity.getString(R.string.video_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void offlinePageRowShowsSnackbarOnly() {
        Activity activity = start(false);
        activity.findViewById(R.id.relative_about_us).performClick();
        // Idling runs the posted main-looper work, so the snackbar is shown and its text can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the offline click started no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.no_internet_desc),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    private static Activity start(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline, while a CONNECTED wifi NetworkInfo reads as
        // online.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        return Robolectric.buildActivity(HelpActivity.class).setup().get();
    }

    private static void assertPage(Activity activity, String page) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The data string is passed as the failure message, so a failing check prints the URL that
        // was opened.
        assertTrue(intent.getDataString(), intent.getDataString().startsWith("http") && intent.getDataString().contains(page));
    }
}
