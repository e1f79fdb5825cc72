/*
 * Extends the OneSignal notification service so that each incoming push is shown with the app's
 * own large icon and accent colour. onNotificationProcessing attaches an extender to
 * OverrideSettings, displays the notification through it, logs the result and reports the push as
 * handled.
 */
package com.camera.shotonphoto.push;

import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.camera.shotonphoto.R;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

public class OSES extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // Modify the notification's content.
        OverrideSettings overrideSettings = new OverrideSettings();

        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // Sets the large icon and the notification accent color.
                builder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                        R.drawable.ic_shot_on_photo));
                // This eight-digit hex value is above 7fffffff, so Integer.parseInt would
                // overflow. BigInteger parses it, and intValue keeps the low 32 bits as the ARGB
                // int.
                return builder.setColor(new BigInteger("ff52009f", 16).intValue());
            }
        };

        OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
        Log.d("OneSignalExample", "Notification displayed with id: " + displayedResult.toString());

        // Returning true tells OneSignal that display has been handled, so it does not also show
        // its default notification.
        return true;
    }
}
