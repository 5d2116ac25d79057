/*
 * Removes the security-mode shortcut by cancelling NOTIFICATION_ID, which has to equal the id the
 * shortcut was posted with.
 */
package com.sylarex.newthinker.utils;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The security-mode shortcut in the notification bar (its buttons reach
 * receiver/NotificationBarMsgReceiver).
 */
public class NotificationBarShortCutHelper {

    /**
     * Id of the shortcut notification.
     */
    public static final int NOTIFICATION_ID = 0x2001;

    /**
     * Takes the shortcut out of the notification bar.
     */
    public static void closeNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager nothing happens, and cancelling an id that is not showing
        // has no effect.
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
