/*
 * Keeps the security-mode home-screen widget in step with the server. onStartCommand reads the
 * stored login flag. When logged in, it starts a ModeFetchTask, and the task's callback posts the
 * result as a Message to messageHandler, which parses the JSON and calls updateWidget. When not
 * logged in, it draws the login prompt at once. A failed fetch posts a message with what -1, and
 * the handler fetches again while retryCount lasts. updateWidget rebuilds the whole RemoteViews
 * each time, wiring the click intents and showing one of three panels, and setModeImages
 * highlights the current mode.
 */
package com.sylarex.newthinker.appwidget.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.SecurityWidgetProvider;
import com.sylarex.newthinker.appwidget.control.ModeFetchTask;
import com.sylarex.newthinker.appwidget.service.base.BaseWidgetService;
import com.sylarex.newthinker.utils.SharePrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityService extends BaseWidgetService {


    /**
     * Built with no Looper argument, so it binds to the looper of the thread constructing the
     * service, which is the main thread for a service. Fetch results are therefore parsed and
     * drawn on that thread wherever the callback runs. what 0 carries the JSON text and what -1
     * marks a failure.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Log.e("SecurityService", "handleMessage: " + msg.obj.toString());
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    // hasLogin is read again here rather than carried over from onStartCommand, so
                    // a login flag cleared while the request ran shows the login prompt.
                    boolean hasLogin = SharePrefUtil.getBoolean(SecurityService.this, "HAS_LOGIN", false);
                    boolean hasCenter = false;
                    // center_id counts only when the key is present, not JSON null and not empty;
                    // for example {"center_id":""} gives hasCenter false and the no-center prompt.
                    if (!json.isNull("center_id")) {
                        hasCenter = !TextUtils.isEmpty(json.getString("center_id"));
                    }
                    String mode = "";
                    // A missing or null mode leaves "", which setModeImages treats like any
                    // unknown value by highlighting the disarm image.
                    if (!json.isNull("mode")) {
                        mode = json.getString("mode");
                    }
                    Log.e("SecurityService", "handleMessage: mode = " + mode
                            + " , hasLogin = " + hasLogin + " , hasCenter = " + hasCenter);
                    updateWidget(mode, hasLogin, hasCenter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 获取失败时重试，次数有限
            if (msg.what == -1 && retryCount > 0) {
                // onStartCommand refills the count to 5, so one start makes at most six fetches:
                // the first plus five retries, each issued at once with no delay.
                retryCount--;
                requestSecurityMode();
            }
        }
    };
    /**
     * Shared by onStartCommand, which resets it on every start, and the handler, which spends one
     * per failed fetch.
     */
    private int retryCount = 5;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.e("SecurityService", "onStartCommand: ");
        // A network fetch happens only for a logged-in user; otherwise the "disarm" argument is
        // not used, because hasLogin false shows only the login button.
        if (SharePrefUtil.getBoolean(this, "HAS_LOGIN", false)) {
            retryCount = 5;
            requestSecurityMode();
        } else {
            updateWidget("disarm", false, false);
        }

        // START_STICKY asks the system to recreate the service after killing it; intent is not
        // read in this method.
        return Service.START_STICKY;
    }


    private void requestSecurityMode() {
        ModeFetchTask fetchTask = new ModeFetchTask(SecurityService.this,
                new ModeFetchTask.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        Log.e("SecurityService", "result = " + result);
                        // A null result or the exact string "Fail" counts as failure; any other
                        // string, even one that is not JSON, takes the success path and is left to
                        // the JSON parser.
                        if (result == null || TextUtils.equals(result, "Fail")) {
                            Message message = Message.obtain();
                            message.what = -1;
                            message.obj = result;
                            messageHandler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 0;
                            message.obj = result;
                            messageHandler.sendMessage(message);
                        }
                    }
                });
        fetchTask.execute("");
    }

    /**
     * Builds a fresh RemoteViews with every click target and visibility set, since updateAppWidget
     * with this ComponentName replaces the layout of every SecurityWidgetProvider instance rather
     * than merging into it.
     */
    private void updateWidget(String mode, boolean hasLogin, boolean hasCenter) {
        Log.e("SecurityService", "updateWidget: mode = " + mode
                + " , hasLogin = " + hasLogin + " , hasCenter = " + hasCenter);
        ComponentName componentName = new ComponentName(this, SecurityWidgetProvider.class);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_security_mode);
        Intent login = new Intent(this, StartAppService.class);
        // All five PendingIntents use request code 0. They stay distinct because the login one
        // targets a service and the four broadcasts carry different actions, both of which Intent
        // matching compares. FLAG_UPDATE_CURRENT refreshes an existing match instead of creating
        // another.
        PendingIntent loginPending = PendingIntent.getService(this, 0, login, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent leaveHome = new Intent(this, SecurityWidgetProvider.class);
        leaveHome.setAction("com.sylarex.newthinker.ACTION_LEAVE_HOME");
        PendingIntent leaveHomePending = PendingIntent.getBroadcast(this, 0, leaveHome, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent atHome = new Intent(this, SecurityWidgetProvider.class);
        atHome.setAction("com.sylarex.newthinker.ACTION_AT_HOME");
        PendingIntent atHomePending = PendingIntent.getBroadcast(this, 0, atHome, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent atNight = new Intent(this, SecurityWidgetProvider.class);
        atNight.setAction("com.sylarex.newthinker.ACTION_AT_NIGHT");
        PendingIntent atNightPending = PendingIntent.getBroadcast(this, 0, atNight, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent disalarm = new Intent(this, SecurityWidgetProvider.class);
        disalarm.setAction("com.sylarex.newthinker.ACTION_DISALARM");
        PendingIntent disalarmPending = PendingIntent.getBroadcast(this, 0, disalarm, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.none_login_btn, loginPending);
        remoteViews.setOnClickPendingIntent(R.id.rl_leave_home, leaveHomePending);
        remoteViews.setOnClickPendingIntent(R.id.rl_at_home, atHomePending);
        remoteViews.setOnClickPendingIntent(R.id.rl_at_night, atNightPending);
        remoteViews.setOnClickPendingIntent(R.id.rl_disalarm, disalarmPending);
        // There are three exclusive states: not logged in shows only the login button, logged in
        // without a center shows only the no-center button, and logged in with a center shows the
        // mode panel. Every path sets all three views.
        if (!hasLogin) {
            remoteViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.none_center_btn, View.GONE);
            remoteViews.setViewVisibility(R.id.mode_panel, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.none_login_btn, View.GONE);
            if (!hasCenter) {
                remoteViews.setViewVisibility(R.id.none_center_btn, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.mode_panel, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.none_center_btn, View.GONE);
                remoteViews.setViewVisibility(R.id.mode_panel, View.VISIBLE);
                setModeImages(remoteViews, mode);
            }
        }
        Log.e("SecurityService", "updateWidget: mode = " + mode);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Maps the mode string to images: "leave" selects go-out, "home" selects at-home and "night"
     * selects at-night. Any other value, including "" and "disarm", selects disalarm. Each branch
     * sets all four images, so exactly one shows its _sel drawable.
     */
    private void setModeImages(RemoteViews remoteViews, String mode) {
        resetModeImages(remoteViews);
        if (TextUtils.equals(mode, "leave")) {
            remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.go_out_alarm_sel);
            remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.at_home_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.night_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.disalarm_normal);
        } else if (TextUtils.equals(mode, "home")) {
            remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.go_out_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.at_home_alarm_sel);
            remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.night_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.disalarm_normal);
        } else if (TextUtils.equals(mode, "night")) {
            remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.go_out_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.at_home_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.night_alarm_sel);
            remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.disalarm_normal);
        } else {
            remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.go_out_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.at_home_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.night_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.disalarm_sel);
        }
    }

    /**
     * Returns all four mode images to their normal drawables.
     */
    private void resetModeImages(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.go_out_alarm_normal);
        remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.at_home_alarm_normal);
        remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.night_alarm_normal);
        remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.disalarm_normal);
    }


    /**
     * Returning null means clients cannot bind; the service works through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
