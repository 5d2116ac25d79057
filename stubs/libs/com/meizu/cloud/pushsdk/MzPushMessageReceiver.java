// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), which no Maven registry serves: the
// receiver base class the app's MeiZuMsgReceiver extends. There is no push service here; a
// broadcast that reaches the receiver is handed to onHandleIntent, where the app reads the
// "pushMessage" extra (a MessageV3) itself.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onHandleIntent(context, intent);
    }

    /**
     * This body is empty, so none of the abstract callbacks below is ever called here. The Meizu
     * SDK's onHandleIntent, by contrast, routes the intent to onMessage, onRegister and the status
     * callbacks.
     */
    public void onHandleIntent(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }

    public abstract void onMessage(Context context, String message);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onRegister(Context context, String pushId);

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);
}
