/*
 * Launches the app through WidgetUtil.launchSelfApp and stops itself at once. It returns
 * START_NOT_STICKY, so the system does not restart the service if it is killed.
 */
package com.sylarex.newthinker.appwidget.service;

import android.app.Service;
import android.content.Intent;

import com.sylarex.newthinker.appwidget.service.base.BaseWidgetService;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;

/**
 * Started by the widgets' login and open buttons: opens the app at its launcher screen.
 */
public class StartAppService extends BaseWidgetService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        WidgetUtil.launchSelfApp(this);
        stopSelf();
        return Service.START_NOT_STICKY;
    }
}
