// Stand-in for the Huawei push SDK (com.huawei.hms.support.api.push), which no Maven registry
// serves: the receiver base class the app's HuaweiPushRevicer extends. There is no push service
// here; a broadcast of the SDK's actions (sent by a test, for instance) is handed to the callbacks:
// a token, a pass-through message, a notification event, the connection state.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    /** Extras: "device_token" (String), the rest handed on as extras. */
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    /** Extras: "msg_data" (byte[]). */
    public static final String ACTION_PUSH_MSG = "com.huawei.android.push.intent.RECEIVE";
    /** Extras: "event" (an Event name), the rest handed on as extras. */
    public static final String ACTION_EVENT = "com.huawei.android.push.intent.CLICK";
    /** Extras: "push_state" (boolean). */
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, extras.getString("device_token"), extras);
        } else if (ACTION_PUSH_MSG.equals(action)) {
            onPushMsg(context, extras.getByteArray("msg_data"), extras);
        } else if (ACTION_EVENT.equals(action)) {
            onEvent(context, Event.valueOf(extras.getString("event")), extras);
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, extras.getBoolean("push_state"));
        }
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] pushMsg, Bundle extras) {
        return false;
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onPushState(Context context, boolean state) {
    }
}
