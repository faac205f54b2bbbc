/*
 * Stand-in for JPush's delivery to the app (JPush's push service and the SDK's part that hands a
 * push to the app are not served by any registry): delivers a push to the app's JPush receiver as
 * the SDK does, as a broadcast in the app's package with JPush's actions and extras. Called by
 * JPushInterface.init (registration) and by tests or the launcher (a custom message, a
 * notification shown, a notification tapped).
 */
package standin.push;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicInteger;

public class PushSender {
    public static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static final AtomicInteger sIds = new AtomicInteger(1000);

    /** The device got its registration id. */
    public static void registered(Context context, String registrationId) {
        Intent intent = intent(context, ACTION_REGISTRATION);
        intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(intent);
    }

    /** A custom (in-app, not shown) message: its text and its extras JSON. */
    public static void customMessage(Context context, String message, String extrasJson) {
        Intent intent = intent(context, ACTION_MESSAGE_RECEIVED);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_TITLE, "");
        intent.putExtra(EXTRA_MSG_ID, String.valueOf(sIds.incrementAndGet()));
        intent.putExtra(EXTRA_EXTRA, extrasJson == null ? "{}" : extrasJson);
        context.sendBroadcast(intent);
    }

    /** A notification is shown in the status bar; returns its notification id. */
    public static int notificationShown(Context context, String title, String alert, String extrasJson) {
        int id = sIds.incrementAndGet();
        context.sendBroadcast(notification(context, ACTION_NOTIFICATION_RECEIVED, id, title, alert, extrasJson));
        return id;
    }

    /** The user taps the notification shown under this id. */
    public static void notificationOpened(Context context, int id, String title, String alert, String extrasJson) {
        context.sendBroadcast(notification(context, ACTION_NOTIFICATION_OPENED, id, title, alert, extrasJson));
    }

    private static Intent notification(Context context, String action, int id, String title, String alert, String extrasJson) {
        Intent intent = intent(context, action);
        intent.putExtra(EXTRA_NOTIFICATION_ID, id);
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_ALERT, alert);
        intent.putExtra(EXTRA_MSG_ID, String.valueOf(id));
        intent.putExtra(EXTRA_EXTRA, extrasJson == null ? "{}" : extrasJson);
        return intent;
    }

    private static Intent intent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
