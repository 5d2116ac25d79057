/*
 * Keeps the preference "WIDGET_SCENE_AVIRABLE" true while at least one scene widget is placed, and
 * starts SceneCtrlService on every widget update so that the service draws the widget.
 */
package com.sylarex.newthinker.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.utils.SharePrefUtil;

/**
 * Provider of the scene widget. The widget is drawn by SceneCtrlService; the preference
 * "WIDGET_SCENE_AVIRABLE" tells the app (start screen, home changes) that one is placed, so that it
 * restarts the service when the data changes.
 */
public class SceneWidgetProvider extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Set when the first instance is placed and cleared when the last one is removed, so the
        // flag covers all instances together.
        SharePrefUtil.putBoolean(context, "WIDGET_SCENE_AVIRABLE", true);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        SharePrefUtil.putBoolean(context, "WIDGET_SCENE_AVIRABLE", false);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The provider draws nothing itself. Every update, including the first placement, hands
        // the work to the service.
        context.startService(new Intent(context, SceneCtrlService.class));
    }
}
