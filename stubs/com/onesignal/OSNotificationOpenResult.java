/*
 * Stand-in for the OneSignal push SDK's OSNotificationOpenResult: a tapped notification and the
 * action taken on it.
 */
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;

    OSNotificationOpenResult(OSNotification notification, OSNotificationAction action) {
        this.notification = notification;
        this.action = action;
    }
}
