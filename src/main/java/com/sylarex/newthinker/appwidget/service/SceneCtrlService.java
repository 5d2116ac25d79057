/*
 * Drives the scene widget. Each start rebuilds a RemoteViews from widget_scene_control, reads the
 * chosen home from shared preferences and paints at once with empty data. It then asks
 * GetScenesTask for that home's scenes and paints again when a reply other than null or "Fail"
 * arrives. Painting wires the login button, a refresh that restarts this service, and a grid whose
 * cells come from SceneCtrlWidgetGridService and whose taps go to SceneExcuteService. The scene
 * reply is never parsed here; it only signals the grid factory to reload.
 */
package com.sylarex.newthinker.appwidget.service;

import android.app.PendingIntent;
import android.app.Service;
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
import com.sylarex.newthinker.appwidget.SceneWidgetProvider;
import com.sylarex.newthinker.appwidget.control.GetScenesTask;
import com.sylarex.newthinker.appwidget.service.base.BaseWidgetService;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;

public class SceneCtrlService extends BaseWidgetService {

    private String homeId = "";
    private RemoteViews widgetViews;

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
        Log.e("SceneCtrlService", "onStartCommand: ");
        // Must exist before the first paint, since updateWidgetView only changes this field; each
        // start drops the previous views.
        widgetViews = new RemoteViews(getPackageName(),R.layout.widget_scene_control);
        homeId = SharePrefUtil.getString(this, "CHOOSE_HOME_ID", "");
        // With empty data the tap targets and login visibility are set, but the grid is not told
        // to reload.
        updateWidgetView(this, "");
        requestScenes(this, homeId);
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A failed request shows only the toast, and the widget keeps the views from the empty first
     * pass.
     */
    private void requestScenes(final Context context, final String homeId) {
        new GetScenesTask(this, homeId, new GetScenesTask.GetScenesCallback() {
            @Override
            public void onResult(String result) {
                Log.e("SceneCtrlService", "result = " + result);
                if (result != null && !TextUtils.equals(result, "Fail")) {
                    updateWidgetView(context, result);
                } else {
                    ToastUtils.show(SceneCtrlService.this, R.string.text_request_fial);
                }
            }
        }).execute("");
    }

    /**
     * Paints every instance of SceneWidgetProvider. data serves only as a flag: a non-empty value
     * other than "Fail" triggers the grid reload.
     */
    private void updateWidgetView(Context context, String data) {
        //獲取登陸狀態
        boolean hasLogin = SharePrefUtil.getBoolean(context, "HAS_LOGIN", false);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // 查詢該widget類型的所有appWidgetId
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, SceneWidgetProvider.class));
        // With no widget ids there is nothing to paint.
        if (appWidgetIds != null) {

            Log.e("SceneCtrlService", "updateWidgetView: appWidgetIds != null");
        } else {
            return;
        }
        for (int appWidgetId : appWidgetIds) {

            // 拿到這個正在使用的widget
            ComponentName componentName = new ComponentName(context, SceneWidgetProvider.class);

            // Both PendingIntents use request code 0 but target different services, so they stay
            // separate; FLAG_UPDATE_CURRENT only refreshes the extras of a match.
            PendingIntent pendingIntent = PendingIntent.getService(this, 0,
                    new Intent(context, StartAppService.class), PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setOnClickPendingIntent(R.id.none_login_btn, pendingIntent);

            // A tap on refresh re-runs onStartCommand and the whole read-and-request cycle.
            PendingIntent pendingIntent_refresh = PendingIntent.getService(this, 0,
                    new Intent(context, SceneCtrlService.class), PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setOnClickPendingIntent(R.id.refresh, pendingIntent_refresh);

            Intent intentService = new Intent(context, SceneCtrlWidgetGridService.class);
            intentService.putExtra("appWidgetId", appWidgetId);
            widgetViews.setRemoteAdapter(R.id.gridview, intentService);
            widgetViews.setEmptyView(R.id.gridview, R.id.widget_empty_view);

            Intent intent_grid_item_click = new Intent(context, SceneExcuteService.class);
            // Each cell's fill-in intent adds the clicked scene's id to this template;
            // SceneExcuteService reads it.
            intent_grid_item_click.setAction("com.sylarex.newthinker.ACTION_SCENE_ITEM_CLICK");

            PendingIntent pendingIntent_item_click = PendingIntent.getService(context, 0,
                    intent_grid_item_click, PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setPendingIntentTemplate(R.id.gridview, pendingIntent_item_click);


            if (hasLogin) {
                widgetViews.setViewVisibility(R.id.none_login_btn, View.GONE);
                widgetViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "Fail")) {
                    // Makes each grid factory run onDataSetChanged, which rereads the scenes for
                    // the chosen home.
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.gridview);
                }
            } else {
                // When logged out, the login button replaces the data area.
                widgetViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
                widgetViews.setViewVisibility(R.id.data_layout, View.GONE);
            }

            // The ComponentName form sends these views to all instances at once, on each loop
            // pass.
            appWidgetManager.updateAppWidget(componentName, widgetViews);
        }
    }

}
