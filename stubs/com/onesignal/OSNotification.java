/*
 * Stand-in for the OneSignal push SDK's OSNotification: a received push.
 */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;

    OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
