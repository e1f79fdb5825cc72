/*
 * Stand-in for the OneSignal push SDK's OSNotificationPayload: what a push carries.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public String launchURL;
    public JSONObject additionalData;
}
