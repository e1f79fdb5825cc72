/*
 * Stand-in for the OneSignal push SDK's NotificationExtenderService: the app's subclass gets each
 * push that OneSignal.receivePush delivers, and displayNotification really posts it through the
 * NotificationManager.
 */
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    private static final String CHANNEL_ID = "push";
    private static int nextNotificationId = 1;
    private OSNotificationPayload payload;

    /**
     * Returns true when the push was handled here, false to have it shown by default.
     */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    protected OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        return new OSNotificationDisplayedResult(post(this, payload, overrideSettings.extender));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    boolean process(Context context, OSNotificationPayload payload) {
        attachBaseContext(context);
        this.payload = payload;
        return onNotificationProcessing(new OSNotificationReceivedResult(payload));
    }

    /**
     * Builds the notification from the payload, lets the extender change it, posts it and returns
     * its id.
     */
    static int post(Context context, OSNotificationPayload payload, NotificationCompat.Extender extender) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setAutoCancel(true);
        if (extender != null) {
            builder.extend(extender);
        }
        int id = nextNotificationId++;
        manager.notify(id, builder.build());
        return id;
    }
}
