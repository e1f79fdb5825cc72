/*
 * Tests push handling once the splash has registered its OneSignal handlers. A received push that
 * carries data shows one notification with the payload title and body, a fixed colour and a large
 * icon, and logs "Received". Opening that push restarts the splash as a fresh task and stores the
 * push type and title in ClassRespond. A push without data opens its launch URL instead and leaves
 * the notification flag unset.
 */
package com.camera.shotonphoto.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.camera.shotonphoto.boarding.SplashActivity;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // The splash registers the push handlers, as on a phone.
        Robolectric.buildActivity(SplashActivity.class).create();
        shadowApp.clearNextStartedActivities();
    }

    /**
     * Builds a payload with a fixed title and body; launchURL and data may each be null.
     */
    private static OSNotificationPayload payload(String launchURL, JSONObject data) {
        OSNotificationPayload p = new OSNotificationPayload();
        p.title = "Weekend offer";
        p.body = "New logos inside";
        p.launchURL = launchURL;
        p.additionalData = data;
        return p;
    }

    @Test
    public void typedPushIsShownAndItsTapRestartsTheSplash() throws Exception {
        OSNotification received = OneSignal.receivePush(app,
                payload(null, new JSONObject().put("type", "share").put("title", "T")));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Weekend offer", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New logos inside", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification colour must equal this exact ARGB value.
        assertEquals(0xff52009f, n.color);
        assertNotNull(n.getLargeIcon());
        assertTrue(ShadowLog.getLogsForTag("OneSignal").stream().anyMatch(l -> l.msg.equals("Received")));

        OneSignal.openNotification(received);
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with the two flags lets other flags on the intent vary without failing the
        // check.
        assertEquals(flags, started.getFlags() & flags);
        assertTrue(ClassRespond.isFromNotification());
        assertEquals("share", ClassRespond.getNotificationType());
        assertEquals("T", ClassRespond.getNotificationTitle());
    }

    @Test
    public void tapWithoutDataOpensTheLaunchUrl() {
        // Without additional data, opening the push falls back to an ACTION_VIEW intent for the
        // launch URL.
        OSNotification received = OneSignal.receivePush(app, payload("https://example.com/offer", null));
        OneSignal.openNotification(received);
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/offer", started.getDataString());
        assertFalse(ClassRespond.isFromNotification());
    }
}
