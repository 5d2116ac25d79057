/*
 * Handles callbacks from MzPushMessageReceiver. onHandleIntent first lets the superclass process
 * the intent, then reads the MessageV3 from the pushMessage extra. It walks the notification JSON
 * down data.extra.parameters.event, and the value logout sends a local needLoginAgain broadcast.
 * Every other callback only logs.
 */
package com.sylarex.newthinker.receiver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import org.json.JSONObject;

public class MeiZuMsgReceiver extends MzPushMessageReceiver {

    @Override
    //通知栏消息处理模式功能
    //如果需要在通知栏消息接收时自定义一些行为，可以重写该回调接口
    public void onHandleIntent(Context context, Intent intent) {
        // The superclass runs first, so its own handling happens whatever the JSON below contains.
        super.onHandleIntent(context, intent);
        MessageV3 messageV3 = intent.getExtras().getParcelable("pushMessage");
        // An intent without a pushMessage parcel ends here, after the superclass has already
        // handled it.
        if (messageV3 == null) {
            return;
        }
        String jsonStr1 = messageV3.getNotificationMessage();
        Log.e("MeiZuMsgReceiver", "onHandleIntent: jsonStr1 = " + jsonStr1);

        try {
            final JSONObject jsStr1 = new JSONObject(jsonStr1);
            // Each level is checked with isNull, so a missing or null key at any depth ends the
            // search with no broadcast.
            if (!jsStr1.isNull("data")) {
                JSONObject data = jsStr1.getJSONObject("data");
                if (!data.isNull("extra")) {
                    JSONObject extra = data.getJSONObject("extra");
                    if (!extra.isNull("parameters")) {
                        JSONObject parameters = extra.getJSONObject("parameters");
                        if (!parameters.isNull("event")) {
                            String value = parameters.getString("event");
                            Log.e("MeiZuMsgReceiver", "get custom value:" + value);
                            // Only the exact string logout triggers the broadcast, and
                            // TextUtils.equals also accepts a null value.
                            if (TextUtils.equals(value, "logout")) {
                                // Sent through LocalBroadcastManager, so only receivers registered
                                // with that manager in this process for needLoginAgain get it.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("needLoginAgain"));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a wrong type at any level is caught and only printed, and the
            // closing log line still runs.
            e.printStackTrace();
        }
        Log.e("MeiZuMsgReceiver", "onHandleIntent: " + intent.getAction());
    }

    @Override
    public void onMessage(Context context, String s) {
        // Pass-through messages are only logged and nothing else acts on them here.
        Log.e("MeiZuMsgReceiver", "onMessage: s = " + s);
    }

    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        super.onNotifyMessageArrived(context, s);
        Log.e("MeiZuMsgReceiver", "onNotifyMessageArrived: s = " + s);
    }

    @Override
    //PushSwitchStatus该类包含了push的注册状态码和反注册状态码
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        Log.e("MeiZuMsgReceiver", "onPushStatus: ");
    }

    @Override
    //注册状态回调
    public void onRegister(Context context, String s) {
        Log.e("MeiZuMsgReceiver", "onRegister: s = " + s);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        Log.e("MeiZuMsgReceiver", "onRegisterStatus: ");
    }

    @Override
    //接收下层sdk传递过来的订阅别名返回值 SubAliasStatus该类包含了PUSH的订阅别名状态码
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Log.e("MeiZuMsgReceiver", "onSubAliasStatus: ");
    }

    @Override
    //接收下层sdk传递过来的订阅标签返回值 SubTagsStatus该类包含了PUSH的订阅标签状态码
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Log.e("MeiZuMsgReceiver", "onSubTagsStatus: ");
    }

    @Override
    //注销状态回调
    public void onUnRegister(Context context, boolean b) {
        Log.e("MeiZuMsgReceiver", "onUnRegister: ");
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Log.e("MeiZuMsgReceiver", "onUnRegisterStatus: ");
    }

}
