/*
 * Keeps the quick-control home-screen widget in step with the login state and the devices of the
 * chosen home. Each start rebuilds one RemoteViews and paints it at once with no data, so the
 * login button, refresh and tap targets work. It then hands the home id to GetAllDevicesTask and
 * paints again with the reply. Taps come back as PendingIntents: the login button starts
 * StartAppService, refresh restarts this service, and the switches, close button and grid cells go
 * to DeviceActionExcuteService. The cells themselves come from DeviceCtrlWidgetGridService, whose
 * factory reloads when this service signals a data change.
 */
package com.sylarex.newthinker.appwidget.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.DeviceCtrlWidgetProvider;
import com.sylarex.newthinker.appwidget.control.GetAllDevicesTask;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.service.base.BaseWidgetService;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;

import java.util.List;

public class DeviceCtrlService extends BaseWidgetService {

    /**
     * Reread from CHOOSE_HOME_ID on every start; empty when no home has been chosen, and passed as
     * is to the request.
     */
    private String homeId = "";
    /**
     * Shared by both paint passes and the task callback. updateWidgetView only changes this
     * object, so it has to exist before the first call; each start replaces it, so actions set in
     * an earlier run are dropped.
     */
    private RemoteViews widgetViews;

    @Override
    public void onCreate() {
        Log.e("DeviceCtrlService", "onCreate: ");

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        widgetViews = new RemoteViews(getPackageName(),R.layout.widget_quick_control);
        homeId = SharePrefUtil.getString(this, "CHOOSE_HOME_ID", "");
        // The first pass uses empty data. It wires the tap targets and sets login visibility, but
        // skips device parsing and the grid reload until the request answers.
        updateWidgetView(this, "", 0, true);
        requestDevices(homeId);
        return START_STICKY;
    }

    /**
     * Paints every instance of DeviceCtrlWidgetProvider. data is the raw device reply, and empty
     * or "Fail" means nothing to show. postion picks the device for the switch panel and rides in
     * the four switch intents. changeUI picks the grid (true) or the switch panel (false); both
     * calls in this class pass 0 and true.
     */
    private void updateWidgetView(Context context, String data, int postion, boolean changeUI) {
        Log.e("DeviceCtrlService", "updateWidgetView: ");
        //获取登陆状态
        boolean hasLogin = SharePrefUtil.getBoolean(context, "HAS_LOGIN", false);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // 查询该widget类型的所有appWidgetId
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, DeviceCtrlWidgetProvider.class));
        if (appWidgetIds != null) {

            Log.e("DeviceCtrlService", "updateWidgetView: appWidgetIds != null" + " hasLogin = " + hasLogin);
        } else {
            return;
        }
        for (int appWidgetId : appWidgetIds) {

            // 拿到这个正在使用的widget
            ComponentName componentName = new ComponentName(context, DeviceCtrlWidgetProvider.class);

            // Every PendingIntent here uses request code 0, so they stay apart only because their
            // Intents differ in target class or action. FLAG_UPDATE_CURRENT swaps in the newest
            // extras, such as postion and appWidgetIds, on a matching one.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                    new Intent(context, StartAppService.class), PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setOnClickPendingIntent(R.id.none_login_btn, pendingIntent);

            // This intent has no action, so a tap re-runs onStartCommand and repeats the
            // read-and-request cycle.
            PendingIntent pendingIntent_refresh = PendingIntent.getService(context, 0,
                    new Intent(context, DeviceCtrlService.class), PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setOnClickPendingIntent(R.id.refresh, pendingIntent_refresh);

            // The four switch intents differ only by action, which keeps their PendingIntents
            // separate; each carries the same postion.
            Intent intent_switch_1 = new Intent(context, DeviceActionExcuteService.class);
            intent_switch_1.setAction("com.sylarex.newthinker.ACTION_SWITCH_1");
            intent_switch_1.putExtra("postion", postion);
            PendingIntent pendingIntent_switch_1 = PendingIntent.getService(context, 0,
                    intent_switch_1, PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setOnClickPendingIntent(R.id.switch1_img, pendingIntent_switch_1);

            Intent intent_switch_2 = new Intent(context, DeviceActionExcuteService.class);
            intent_switch_2.setAction("com.sylarex.newthinker.ACTION_SWITCH_2");
            intent_switch_2.putExtra("postion", postion);
            PendingIntent pendingIntent_switch_2 = PendingIntent.getService(context, 0,
                    intent_switch_2, PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setOnClickPendingIntent(R.id.switch2_img, pendingIntent_switch_2);

            Intent intent_switch_3 = new Intent(context, DeviceActionExcuteService.class);
            intent_switch_3.setAction("com.sylarex.newthinker.ACTION_SWITCH_3");
            intent_switch_3.putExtra("postion", postion);
            PendingIntent pendingIntent_switch_3 = PendingIntent.getService(context, 0,
                    intent_switch_3, PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setOnClickPendingIntent(R.id.switch3_img, pendingIntent_switch_3);

            Intent intent_switch_4 = new Intent(context, DeviceActionExcuteService.class);
            intent_switch_4.setAction("com.sylarex.newthinker.ACTION_SWITCH_4");
            intent_switch_4.putExtra("postion", postion);
            PendingIntent pendingIntent_switch_4 = PendingIntent.getService(context, 0,
                    intent_switch_4, PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setOnClickPendingIntent(R.id.switch4_img, pendingIntent_switch_4);


            Intent intent_close_notification = new Intent(context, DeviceActionExcuteService.class);
            intent_close_notification.setAction("com.sylarex.newthinker.ACTION_CLOSE_NOTIFICATION");
            PendingIntent pendingIntent_close_notification = PendingIntent.getService(context, 0,
                    intent_close_notification, PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setOnClickPendingIntent(R.id.close, pendingIntent_close_notification);


            // DeviceCtrlWidgetGridService builds the cells, and widget_empty_view shows while its
            // factory reports no items.
            Intent intentService = new Intent(context, DeviceCtrlWidgetGridService.class);
            intentService.putExtra("appWidgetId", appWidgetId);
            widgetViews.setRemoteAdapter(R.id.gridview, intentService);
            widgetViews.setEmptyView(R.id.gridview, R.id.widget_empty_view);

            // This is the template for every cell. A tapped cell's fill-in intent adds its
            // position under COLLECTION_VIEW_EXTRA to this intent, which also carries all widget
            // ids.
            Intent intent_grid_item_click = new Intent(context, DeviceActionExcuteService.class);
            intent_grid_item_click.setAction("com.sylarex.newthinker.ACTION_ITEM_CLICK");
            intent_grid_item_click.putExtra("appWidgetIds", appWidgetIds);

            PendingIntent pendingIntent_item_click = PendingIntent.getService(context, 0,
                    intent_grid_item_click, PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setPendingIntentTemplate(R.id.gridview, pendingIntent_item_click);


            if (hasLogin) {
                widgetViews.setViewVisibility(R.id.none_login_btn, View.GONE);
                widgetViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "Fail")) {
                    List<WidgetDevInfo> devices = WidgetUtil.getWidgetDevices(context, data);
                    if (appWidgetIds != null) {
                        Log.e("DeviceCtrlService", "notifyAppWidgetViewDataChanged: ");
                        // Makes each grid factory run onDataSetChanged and reload its list; the
                        // devices parsed above serve only the switch panel.
                        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.gridview);
                    } else {
                        Log.e("DeviceCtrlService", "notifyAppWidgetViewDataChanged: " + " == null");
                    }
                    if (!changeUI) {
                        // postion must index into the parsed list, or get throws; with data_layout
                        // hidden and fb1 shown, this device's switches replace the grid.
                        WidgetUtil.setUpSwitchView(context, devices.get(postion), widgetViews);
                        widgetViews.setViewVisibility(R.id.data_layout, View.GONE);
                        widgetViews.setViewVisibility(R.id.fb1, View.VISIBLE);
                    } else {
                        widgetViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                        widgetViews.setViewVisibility(R.id.fb1, View.GONE);
                    }
                }
            } else {
                widgetViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
                widgetViews.setViewVisibility(R.id.data_layout, View.GONE);
                widgetViews.setViewVisibility(R.id.fb1, View.GONE);
            }

            // The ComponentName form sends these views to all instances at once, so each loop pass
            // repaints every instance with the views as built so far.
            appWidgetManager.updateAppWidget(componentName, widgetViews);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A reply other than null or "Fail" repaints with the grid at position 0. Anything else only
     * shows the failure toast and leaves the first pass's views in place.
     */
    private void requestDevices(String homeId) {
        //获取数据
        new GetAllDevicesTask(this, homeId, new GetAllDevicesTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                Log.e("DeviceCtrlService", "result = " + result);
                if (result != null && !TextUtils.equals(result, "Fail")) {
                    updateWidgetView(DeviceCtrlService.this, result, 0, true);
                } else {
                    ToastUtils.show(DeviceCtrlService.this, R.string.text_request_fial);
                }
            }
        }).execute("");
    }

}
