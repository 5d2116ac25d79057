/*
 * Receives callbacks from XGPushBaseReceiver. When a notification is shown, it stores it as an
 * XGNotification stamped with the current local time and broadcasts UPDATE_LISTVIEW so a message
 * list can reload. It then reads the notification's custom JSON: a level of high plays an alarm
 * tone on SDK levels above 25, and an event of logout sends a local needLoginAgain broadcast. Text
 * messages and registration and tag results are only parsed or logged. playAlarmSound and
 * stopAlarmSound share the mediaPlayer and playCount fields to track one alarm at a time per
 * receiver instance.
 */
package com.sylarex.newthinker.receiver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.common.NotificationService;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.po.XGNotification;
import com.gl.DeviceInfo;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
    /**
     * Counts replays after the first play; the completion listener restarts playback while this is
     * below 5.
     */
    private byte playCount;
    /**
     * Holds the player for the current alarm, or null when no alarm is active; stopAlarmSound
     * releases and clears it.
     */
    private MediaPlayer mediaPlayer;

    /**
     * One intent object is reused for every list-update broadcast.
     */
    private Intent updateIntent = new Intent("com.sylarex.newthinker.activity.UPDATE_LISTVIEW");

    // 通知展示
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        // Null arguments end handling before anything is stored or broadcast.
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        XGNotification notific = new XGNotification();
        notific.setMsg_id(notifiShowedRlt.getMsgId());
        notific.setTitle(notifiShowedRlt.getTitle());
        notific.setContent(notifiShowedRlt.getContent());
        notific.setNotificationActionType(notifiShowedRlt.getNotificationActionType());
        notific.setActivity(notifiShowedRlt.getActivity());

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = Calendar.getInstance().getTime();
        String date = format.format(curDate);
        // The stored time is when this callback ran, formatted in the device's default time zone,
        // not a time carried by the push.
        notific.setUpdate_time(date);

        // The notification is saved before the broadcast below, so a list that reloads on
        // UPDATE_LISTVIEW can find the new entry.
        NotificationService.getInstance(context).save(notific);

        //send broadcast to update msg list
        context.sendBroadcast(updateIntent);

        Log.e("TPushReceiver", "您有1条新消息, " + "通知被展示 ， " + notifiShowedRlt.toString() + Build.VERSION.SDK_INT);

        try {
            // Custom content that fails to parse lands in the catch below, which skips both the
            // alarm and the logout check.
            JSONObject jsonStr = new JSONObject(notifiShowedRlt.getCustomContent());

            // High-level alarm sound is played only on SDK levels above 25; a missing "level"
            // plays no alarm and the logout check below still runs.
            if(Build.VERSION.SDK_INT > 25) {
                if(jsonStr.optString("level").equals("high")) {
                    playAlarmSound(context);
                }
            }
            // optString above and isNull here both tolerate a missing key; getString runs only
            // when event is present and not null.
            if (!jsonStr.isNull("event")) {
                String value = jsonStr.getString("event");
                Log.e("TPushReceiver", "get custom value:" + value);
                if (TextUtils.equals(value, "logout")) {
                    // This goes through LocalBroadcastManager, unlike the system-wide
                    // UPDATE_LISTVIEW broadcast above.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("needLoginAgain"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 通知点击回调
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
    }

    // 反注册的回调
    // context 上下文
    // errorCode 错误码。0为成功，否则为失败
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.e("TPushReceiver", text);
    }

    // 设置tag的回调
    // context 上下文
    // errorCode 错误码。0为成功，否则为失败
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.e("TPushReceiver", text);
    }

    // 删除tag的回调
    // context 上下文
    // errorCode 错误码。0为成功，否则为失败
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.e("TPushReceiver", text);
    }

    // 透传消息的回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        Log.e("TPushReceiver", "onTextMessage: 收到透传消息:" + message.toString());
        String pushTitle = message.getTitle();
        String pushBody = message.getContent();
        // Null or empty content skips parsing, and parse errors are caught and printed.
        if (pushBody != null && pushBody.length() != 0) {
            try {
                JSONObject jsonStr = new JSONObject(pushBody);
                // 获取扩展字段
                if (!jsonStr.isNull("device_id")) {
                    String deviceId = jsonStr.getString("device_id");
                    // home_id is read with getString, so a payload that has device_id but no
                    // home_id throws JSONException and skips the device lookup.
                    String homeId = jsonStr.getString("home_id");
                    Log.e("TPushReceiver", "get custom device_id:" + deviceId+"  ; home_id:" + homeId);

                    // The home's device list is used only for logging, one id per line.
                    List<DeviceInfo> devInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(homeId);
                    for(DeviceInfo devInfo:devInfoList) {
                        Log.e("TPushReceiver", ">>>>>>>>>>>>>>>>device_id:" + devInfo.mDeviceId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject jsonStr = new JSONObject(customContent);
                // 获取扩展字段
                if (!jsonStr.isNull("key")) {
                    String value = jsonStr.getString("key");
                    Log.e("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("TPushReceiver", text);
    }

    // 注册的回调
    // context 上下文
    // errorCode 错误码。0为成功，否则为失败
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.e("TPushReceiver", text);
    }


    private void playAlarmSound(Context context) {

        // Any alarm already playing is stopped and released first, so only one player exists at a
        // time and the replay count restarts at 0.
        stopAlarmSound();
        playCount = 0;

        try {
            mediaPlayer = new MediaPlayer();
            // Plays on the ring stream, so the ringer volume controls how loud it is.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            // 设置文件路径
            Log.e("AlarmInfoUtil", "playRingToneSound: play2");
            // The sound is a resource of this package, addressed by its numeric id inside an
            // android.resource URI.
            mediaPlayer.setDataSource(context,
                    Uri.parse("android.resource://" + context.getPackageName() + "/2131689480"));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    // Trace: the first play ends with playCount 0, then completions at 0, 1, 2, 3
                    // and 4 each trigger a replay, and the completion seen at 5 stops it, giving
                    // six plays in all.
                    if(playCount < 5) {
                        playCount++;
                        mediaPlayer.start();
                    } else {
                        stopAlarmSound();
                    }
                }
            });

            // 准备一下
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 开始
        mediaPlayer.start();
    }

    private void stopAlarmSound() {
        Log.e("TPushReceiver", "stopPaySound +++++--out");
        if (mediaPlayer != null) {
            Log.e("TPushReceiver", "stopPaySound +++++");
            // stop is called only while the player is playing, but release and clearing the field
            // happen either way, so a later call does nothing.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
