/*
 * Receives push SDK callbacks and mostly logs them; when a notification or one of its buttons is
 * opened, it cancels that notification using the pushNotifyId extra before handing the event to
 * the superclass.
 */
package com.sylarex.newthinker.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushRevicer extends PushReceiver {
    private static final String TAG = "HuaweiPushRevicer";

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {

        int notifyId = 0;
        //判断事件类型是否是用户点击了“通知”或者通知栏上的按钮
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            notifyId = extras.getInt("pushNotifyId", 0);

            // An id of 0, which is also the result when the extra is missing, means there is
            // nothing to cancel.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }

        Log.e(TAG, "onEvent: Received event,notifyId:" + notifyId + " msg:" + extras.getString("pushMsg"));
        super.onEvent(context, event, extras);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] pushMsg, Bundle extras) {
        try {
            String content = new String(pushMsg, "UTF-8");
            Log.e(TAG, "onPushMsg: Receive a push pass message with the message:" + content);
        } catch (Exception e) {
            Log.e(TAG, "onPushMsg: Receive push pass message, exception:" + e.getMessage());
        }

        // Returns false after only logging the decoded text; a decoding failure is caught and
        // logged instead.
        return false;
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        Log.e(TAG, "belongId is:" + belongId + " Token is:" + token);
    }

    @Override
    public void onPushState(Context context, boolean state) {
        Log.e(TAG, "onPushState: The Push connection status is:" + state);
    }
}
