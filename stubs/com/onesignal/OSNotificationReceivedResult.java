/*
 * Stand-in for the OneSignal push SDK's OSNotificationReceivedResult: the push handed to the
 * notification extender.
 */
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;

    OSNotificationReceivedResult(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
