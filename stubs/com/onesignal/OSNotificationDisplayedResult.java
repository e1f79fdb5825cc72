/*
 * Stand-in for the OneSignal push SDK's OSNotificationDisplayedResult: the id of the posted
 * Android notification.
 */
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;

    OSNotificationDisplayedResult(int androidNotificationId) {
        this.androidNotificationId = androidNotificationId;
    }

    @Override
    public String toString() {
        return String.valueOf(androidNotificationId);
    }
}
