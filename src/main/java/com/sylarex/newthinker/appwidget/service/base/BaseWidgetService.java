/*
 * Base for widget services that, on Android 8.0 and above, briefly enter the foreground on each
 * create and each start command and then leave it at once, removing the notification.
 * createForegroundNotification supplies the notification that startForeground requires, on a
 * silent channel. SecurityService calls super first in both callbacks, so this step comes before
 * its own work.
 */
package com.sylarex.newthinker.appwidget.service.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.sylarex.newthinker.R;

public class BaseWidgetService extends Service {

    private Notification createForegroundNotification(Context context) {
        // This method uses API 26 classes, so it may only run under the SDK_INT >= O checks, which
        // both callers make. Creating the "glwidget" channel again on later calls does not add a
        // second channel.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("glwidget", "App Widgets",
                NotificationManager.IMPORTANCE_DEFAULT);
        // Vibration and sound are turned off so the brief notification stays silent.
        channel.enableVibration(false);
        channel.setVibrationPattern(new long[] {0});
        channel.setSound(null, null);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = new Notification.Builder(getApplicationContext(), "glwidget")
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.text_app_widget_niti_content))
                .setSmallIcon(getNotificationIcon())
                .setAutoCancel(true).build();
        return notification;
    }

    @Override
    public void onCreate() {
        //安卓8.0及以上短暂进入前台，避免后台启动服务受限
        Log.e("BaseWidgetService", "onCreate: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 30*60 is the notification id passed to startForeground. The stopForeground(true)
            // that follows removes the notification straight away.
            startForeground(30*60, createForegroundNotification(this));
            stopForeground(true);
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("BaseWidgetService", "onStartCommand: ");
        //安卓8.0及以上短暂进入前台，避免后台启动服务受限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(30 * 60, createForegroundNotification(this));
            stopForeground(true);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private int getNotificationIcon() {
        return R.drawable.notification_icon;
    }
}
