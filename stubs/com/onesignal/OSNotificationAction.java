/*
 * Stand-in for the OneSignal push SDK's OSNotificationAction: how a notification was opened.
 */
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;

    OSNotificationAction(ActionType type) {
        this.type = type;
    }
}
