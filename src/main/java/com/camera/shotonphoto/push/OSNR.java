/*
 * Receives OneSignal notifications while the app runs. It only writes a log line when the payload
 * carries additional data.
 */
package com.camera.shotonphoto.push;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class OSNR implements OneSignal.NotificationReceivedHandler {


    public OSNR() {

    }

    @Override
    public void notificationReceived(OSNotification notification) {
        JSONObject data = notification.payload.additionalData;
        if (data != null)
            Log.i("OneSignal", "Received");
    }
}
