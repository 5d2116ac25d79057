/*
 * Turns a device push into user-visible action. handlePushMessage makes sure GlobalData.soLib
 * exists, drops the message if nobody is logged in or no DOORBELL device in any home has a
 * matching uid, stores the matching home in GlobalData.editHome, and then, by mode, posts a
 * notification or opens InCallActivity. showNotification builds the notification, creating its
 * channel on Android O and later, and uses one id per device kind so a new alert replaces the
 * previous one of the same kind.
 */
package com.ixretro.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.HandleManager;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;

public class ToSeePushManager {
    public static void handlePushMessage(Context context,int modeNumber,String devId) {
        Log.e("ToSeePushManager","handleMessage: mode = "+modeNumber+" ; did = "+devId);
        // Created on demand so the lookup below has a handle even when the receiver runs before
        // anything else has set it.
        if (GlobalData.soLib == null)
        {
            GlobalData.soLib = HandleManager.getInstance(context);
        }
        ArrayList<HomeInfo> homeInfos;
        ArrayList<DeviceInfo> deviceInfos;

        if (!GlobalData.soLib.api.hasLogin()) {
            return;
        }
        boolean contain = false;
        boolean isCameraDevice = false;
        homeInfos = GlobalData.soLib.homeHandle.getHomeList();
        for (HomeInfo homeInfo : homeInfos) {
            deviceInfos = GlobalData.soLib.roomHandle.getDeviceListAll(homeInfo.mHomeId);
            for (DeviceInfo deviceInfo : deviceInfos) {
                // Only devices whose main type is DOORBELL are compared; the uid is cut at the
                // first colon, e.g. "ID1:xyz" becomes "ID1".
                if (deviceInfo.mMainType == DeviceMainType.DOORBELL) {
                    String dDid = deviceInfo.mCamUid;
                    if (dDid.contains(":")) {
                        dDid = deviceInfo.mCamUid.substring(0, deviceInfo.mCamUid.indexOf(":"));
                    }
                    Log.e("ToSeePushManager","handleMessage: dDid = "+ dDid+"      "+homeInfo.getName());
                    if (TextUtils.equals(devId, dDid)) {
                        GlobalData.editHome = homeInfo;
                        // mSubType 1 selects the camera title and notification id 1 in
                        // showNotification.
                        if(deviceInfo.mSubType == 1)
                        {
                            isCameraDevice = true;
                        }
                        contain = true;
                        break;
                    }
                }
            }

            // The inner break only leaves the device loop, so this check stops the home loop at
            // the first match too; GlobalData.editHome is therefore the first home holding the
            // device.
            if (contain)
            {
                break;
            }
        }

        if (!contain) {
            return;
        }

        Log.e("ToSeePushManager","handleMessage: 33333333333");
        switch (modeNumber) {
            // Mode 0 posts the online text, 1 opens the incoming-call screen, 2 and 3 both post
            // the PIR text, and any other mode is ignored.
            case 0:
                showNotification(context, context.getString(R.string.text_dev_online), devId, isCameraDevice);
                break;
            case 1:
                Intent intent = new Intent(context, InCallActivity.class);
                intent.putExtra("did", devId);
                // NEW_TASK is required because the context here can be a receiver's rather than an
                // activity's.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 2:
            case 3:
                showNotification(context, context.getString(R.string.text_pir_on), devId, isCameraDevice);
                break;
            default:
                break;
        }
    }

    /**
     * 显示提示
     */
    public static void showNotification(Context context, String msg, String deviceId, boolean isCameraDevice) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = context.getString(R.string.default_notification_channel_id);
        String NOTIFICATION_CHANNEL_NAME = context.getString(R.string.default_notification_channel_title);
        //实例化启动PendingIntent
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, isCameraDevice?1:0, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("ToSeePushManager","Build.VERSION_CODES.O");
            NotificationChannel mChannel = mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            // A channel is created only when missing; once it exists the system keeps its
            // importance and vibration, so changing the values below does not alter a channel
            // already created.
            if(mChannel == null)
            {
                mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mNotificationManager.createNotificationChannel(mChannel);
            }

            mBuilder = new NotificationCompat.Builder(context,NOTIFICATION_CHANNEL_ID);
            mBuilder.setContentTitle(isCameraDevice?context.getString(R.string.text_tosee_camera):context.getString(R.string.text_doorbell_default_name));
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            mBuilder.setSmallIcon(R.drawable.notification_icon);
            mBuilder.setContentText(msg);
            mBuilder.setWhen(System.currentTimeMillis());
            // -1 is DEFAULT_ALL: default sound, vibration and lights.
            mBuilder.setDefaults(-1);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(mPendingIntent);
            mBuilder.setTicker(msg);
            mBuilder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        }
        else {
            mBuilder = new NotificationCompat.Builder(context,NOTIFICATION_CHANNEL_ID);
            mBuilder.setContentTitle(isCameraDevice?context.getString(R.string.text_tosee_camera):context.getString(R.string.text_doorbell_default_name));
            mBuilder.setSmallIcon(android.R.drawable.ic_popup_reminder);
            mBuilder.setContentText(msg);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setDefaults(-1);
            mBuilder.setAutoCancel(true);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            // This later setSmallIcon call replaces the system reminder icon set above.
            mBuilder.setSmallIcon(R.drawable.notification_icon);
            mBuilder.setContentIntent(mPendingIntent);
            mBuilder.setTicker(msg);
            mBuilder.setColor(Color.RED);
            mBuilder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // 1 is PRIORITY_HIGH, which governs how the alert shows on versions without channels.
            mBuilder.setPriority(1);
        }

        // Reusing id 1 or 0 makes a newer notification of the same kind replace the one already
        // shown.
        mNotificationManager.notify(isCameraDevice?1:0, mBuilder.build());
    }
}
