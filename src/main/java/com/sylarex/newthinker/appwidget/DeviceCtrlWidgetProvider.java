/*
 * Keeps the preference "WIDGET_DEVICE_AVIRABLE" true while at least one device-control widget is
 * placed, and starts DeviceCtrlService on every widget update so that the service draws the
 * widget.
 */
package com.sylarex.newthinker.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.utils.SharePrefUtil;

/**
 * Provider of the quick-control (device) widget. The widget is drawn by DeviceCtrlService; the preference
 * "WIDGET_DEVICE_AVIRABLE" tells the app (start screen, home changes) that one is placed, so that it
 * restarts the service when the data changes.
 */
public class DeviceCtrlWidgetProvider extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // onEnabled runs when the first instance of this widget is placed, and onDisabled runs
        // when the last one is removed. The flag therefore covers all instances together, not each
        // one.
        SharePrefUtil.putBoolean(context, "WIDGET_DEVICE_AVIRABLE", true);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        SharePrefUtil.putBoolean(context, "WIDGET_DEVICE_AVIRABLE", false);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The provider draws nothing itself. Every update request, including the first placement,
        // hands the work to the service.
        context.startService(new Intent(context, DeviceCtrlService.class));
    }
}
