/*
 * Drives ContactSupportActivity through its send button under Robolectric, with the network
 * shadowed as either a connected Wi-Fi link or no active network. A long enough message sent while
 * online must start a chooser wrapping a mailto SENDTO intent, whose text is the message behind a
 * fixed prefix. A short message, or any message sent offline, must start nothing and show the
 * matching Snackbar text. Each send call sets the network first and then builds a fresh activity,
 * so the two refused cases in one test don't share views.
 */
package com.camera.shotonphoto.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.camera.shotonphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Contact support, and its input checks (short message, offline). */
@RunWith(RobolectricTestRunner.class)
public class ContactSupportActivityTest {

    private static final String MESSAGE = "The stamp is missing";

    @Test
    public void sendOpensMailWithMessage() {
        Activity activity = send(true, MESSAGE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The prefix has no space after the colon, so the expected text is the plain concatenation
        // "Contact Support Message :The stamp is missing".
        assertEquals("Contact Support Message :" + MESSAGE, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shortOrOfflineMessageIsRefusedWithSnackbar() {
        // "Too short." is ten characters long; this shows only that this length is refused, not
        // where the limit lies.
        Activity activity = send(true, "Too short.");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSnackbar(activity, R.string.txt_send_error_message);

        // The same message that passed online is refused here, so this refusal comes from the
        // missing network alone.
        activity = send(false, MESSAGE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSnackbar(activity, R.string.no_internet_desc);
    }

    private static Activity send(boolean online, String text) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the shadowed ConnectivityManager reports that there is
        // no connection at all.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // setup() takes the activity through create, start and resume, so its layout is inflated
        // before the views are looked up.
        Activity activity = Robolectric.buildActivity(ContactSupportActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_contact_support)).setText(text);
        activity.findViewById(R.id.button_send).performClick();
        // Idling the main looper runs any work the click posted to the main thread before the
        // caller asserts on the started intent or the Snackbar.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertSnackbar(Activity activity, int text) {
        // Looks up the Snackbar's text view by the Material library's id; if no Snackbar is
        // showing, findViewById gives null and the test fails with a NullPointerException.
        assertEquals(activity.getString(text),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }
}
