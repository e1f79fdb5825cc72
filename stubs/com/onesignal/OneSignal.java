/*
 * Stand-in for the OneSignal push SDK and its push server: there is no push service here. It keeps
 * tags in memory, holds the handlers the app registers, and its two entry points play the server
 * and the tap: receivePush hands an incoming push to the app's extender service (the one the
 * manifest declares for "com.onesignal.NotificationExtender"), shows it by default when that
 * service leaves it, then tells the received handler; openNotification tells the opened handler.
 */
package com.onesignal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    private static final String EXTENDER_ACTION = "com.onesignal.NotificationExtender";
    private static final Map<String, String> tags = new HashMap<>();
    private static NotificationOpenedHandler openedHandler;
    private static NotificationReceivedHandler receivedHandler;

    /**
     * Registers the app's handlers. The context is the app's; there is no server to sign up with.
     */
    public static void init(Context context, NotificationOpenedHandler opened, NotificationReceivedHandler received) {
        openedHandler = opened;
        receivedHandler = received;
    }

    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }

    /**
     * An incoming push, as the server would deliver it. Returns the notification, which
     * openNotification takes when the user taps it.
     */
    public static OSNotification receivePush(Context context, OSNotificationPayload payload) {
        boolean handled = false;
        Intent intent = new Intent(EXTENDER_ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (!services.isEmpty()) {
            NotificationExtenderService extender;
            try {
                extender = (NotificationExtenderService) Class.forName(services.get(0).serviceInfo.name,
                        true, context.getClassLoader()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create the notification extender", e);
            }
            handled = extender.process(context, payload);
        }
        if (!handled) {
            NotificationExtenderService.post(context, payload, null);
        }
        OSNotification notification = new OSNotification(payload);
        if (receivedHandler != null) {
            receivedHandler.notificationReceived(notification);
        }
        return notification;
    }

    /**
     * The user's tap on a shown notification.
     */
    public static void openNotification(OSNotification notification) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenResult(notification,
                    new OSNotificationAction(OSNotificationAction.ActionType.Opened)));
        }
    }
}
