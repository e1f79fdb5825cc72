/*
 * Handles taps on OneSignal notifications. If the payload has additional data with a non-empty
 * "type", it stores that type, the title and a from-notification flag in ClassRespond, then starts
 * SplashActivity as the root of a new task. If there is no additional data, it opens the payload's
 * launch URL in whatever app views it. notiType and notiTitle are instance fields, so on the same
 * handler a later payload that lacks those keys keeps the earlier values.
 */
package com.camera.shotonphoto.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.camera.shotonphoto.boarding.SplashActivity;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNO implements OneSignal.NotificationOpenedHandler {
    private Context mContext;

    private String notiType = null;
    private String notiOfferId=null;
    private String notiExpireDate=null;
    private String notiTitle=null;

    public OSNO(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult osNotificationOpenResult) {
        try {
            // ClassRespond is set up with the stored context before its setters are called below.
            ClassRespond.init(mContext);
            OSNotificationAction.ActionType actionType = osNotificationOpenResult.action.type;
            JSONObject data = osNotificationOpenResult.notification.payload.additionalData;
            if (data != null) {
                try {
                    if (data.has("type")) {
                        notiType = data.getString("type");
                    }
                    if (data.has("title")) {
                        notiTitle = data.getString("title");
                    }
                    // Both the equals check and the length check reject an empty type, so only a
                    // non-empty value starts the splash screen.
                    if (notiType != null && !notiType.equals("") && notiType.length() > 0) {
                        ClassRespond.setFromNotification(true);
                        ClassRespond.setNotificationTitle(notiTitle);
                        ClassRespond.setNotificationType(notiType);
                        Intent goSplash = new Intent(mContext, SplashActivity.class);
                        // CLEAR_TASK together with NEW_TASK clears the existing task, so
                        // SplashActivity becomes its only activity.
                        goSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(goSplash);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                String openURL = osNotificationOpenResult.notification.payload.launchURL;
                notiType = "URL";
                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                urlIntent.setData(Uri.parse(openURL));
                urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The extra always holds the string "URL", set two lines above.
                urlIntent.putExtra("IS_FROM_NOTIFICATION", "" + notiType);
                // Any exception here, such as ActivityNotFoundException when no app can open the
                // URL, is swallowed by the outer catch.
                mContext.startActivity(urlIntent);
            }
        } catch (Exception e) {
        }
    }
}
