/*
 * Runs the security-mode widget. onUpdate attaches a broadcast to each of the four mode buttons,
 * pushes these views to every placed instance, and starts SecurityService to show the current
 * mode. A button tap comes back to onReceive as one of four actions, which is mapped to a mode
 * index and sent as a set request for the home saved under "CHOOSE_HOME_ID". The service is then
 * started again to show the new mode. The preference "WIDGET_SCURITY_AVIRABLE" is true while at
 * least one instance is placed.
 */
package com.sylarex.newthinker.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.HandleManager;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.SecurityModeType;

/**
 * Provider of the security-mode widget (at home, leave home, night, disarm). The widget is drawn by
 * SecurityService; the preference "WIDGET_SCURITY_AVIRABLE" tells the app that one is placed.
 */
public class SecurityWidgetProvider extends AppWidgetProvider {

	private ComponentName widgetComponent;


	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		SharePrefUtil.putBoolean(context, "WIDGET_SCURITY_AVIRABLE", false);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		SharePrefUtil.putBoolean(context, "WIDGET_SCURITY_AVIRABLE", true);
	}

	/**
	 * 用来监听AppWidgetManager.ACTION_APPWIDGET_UPDATE广播
	 * 如果不显式的注册上述广播的接受或，是不会自定调用onUpdate方法的
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// super.onReceive sends the system's widget broadcasts on to onUpdate, onEnabled and
		// onDisabled. Only then are this widget's own button actions checked.
		super.onReceive(context, intent);

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_security_mode);

		bindPendingIntents(context, remoteViews);

		Log.e("MyAppWidgetProvider", "onReceive: " + intent.getAction());
		// The action is mapped to an index into SecurityModeType: at home is 0, leave home is 1,
		// night is 2 and disarm is 3. Any other action, including the system's update broadcast,
		// matches none of these and sends nothing.
		if (intent.getAction().equals("com.sylarex.newthinker.ACTION_AT_HOME")) {
			setSecurityMode(context, 0, remoteViews);
		}
		if (intent.getAction().equals("com.sylarex.newthinker.ACTION_LEAVE_HOME")) {
			setSecurityMode(context, 1, remoteViews);
		}
		if (intent.getAction().equals("com.sylarex.newthinker.ACTION_AT_NIGHT")) {
			setSecurityMode(context, 2, remoteViews);
		}
		if (intent.getAction().equals("com.sylarex.newthinker.ACTION_DISALARM")) {
			setSecurityMode(context, 3, remoteViews);
		}
	}

	/**
	 * 每次AppWidget被创建的时候，对应的会调用widget的onUpdate()方法来更新数据。
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		super.onUpdate(context, appWidgetManager, appWidgetIds);
		Log.e("MyAppWidgetProvider", "onUpdate: ");

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_security_mode);
		bindPendingIntents(context, remoteViews);
		fetchSecurityMode(context, remoteViews);


		// Updating by ComponentName applies the same views to every placed instance of this
		// widget, whatever ids were passed in.
		widgetComponent = new ComponentName(context, SecurityWidgetProvider.class);
		appWidgetManager.updateAppWidget(widgetComponent, remoteViews);
	}

	/**
	 * 为按钮添加点击意图事件
	 *
	 * @param context
	 * @param remoteViews
	 */
	private void bindPendingIntents(Context context, RemoteViews remoteViews) {
		// All four use request code 0 and differ only in their action. Because intent matching
		// compares the action, each button still gets its own PendingIntent.
		PendingIntent ATNightPending =
				PendingIntent.getBroadcast(context, 0,
						new Intent("com.sylarex.newthinker.ACTION_AT_NIGHT").setClass(context, SecurityWidgetProvider.class),
						PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent LeaveHomePending =
				PendingIntent.getBroadcast(context, 0,
						new Intent("com.sylarex.newthinker.ACTION_LEAVE_HOME").setClass(context, SecurityWidgetProvider.class),
						PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent ATHomePending =
				PendingIntent.getBroadcast(context, 0,
						new Intent("com.sylarex.newthinker.ACTION_AT_HOME").setClass(context, SecurityWidgetProvider.class),
						PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent DisalarmPending =
				PendingIntent.getBroadcast(context, 0,
						new Intent("com.sylarex.newthinker.ACTION_DISALARM").setClass(context, SecurityWidgetProvider.class),
						PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.rl_leave_home, LeaveHomePending);
		remoteViews.setOnClickPendingIntent(R.id.rl_at_home, ATHomePending);
		remoteViews.setOnClickPendingIntent(R.id.rl_at_night, ATNightPending);
		remoteViews.setOnClickPendingIntent(R.id.rl_disalarm, DisalarmPending);
	}


	/**
	 * 请求布防撤防状态: SecurityService fetches the mode and draws the widget with it
	 *
	 * @param mContext
	 */
	private void fetchSecurityMode(final Context mContext, RemoteViews views) {
		mContext.startService(new Intent(mContext, SecurityService.class));
	}

	/**
	 * 设置布防模式
	 *
	 * @param mContext
	 * @param mode
	 * @param views
	 */
	private void setSecurityMode(Context mContext, int mode, RemoteViews views) {

		// The widget's broadcast can arrive when GlobalData.soLib has not been set, so it is
		// created here before any call on it.
		if (GlobalData.soLib == null) {
			GlobalData.soLib = HandleManager.getInstance(mContext);
		}

		// Nothing is sent without a login. Without a saved home id, nothing is sent either, apart
		// from a log line.
		if (GlobalData.soLib.api.hasLogin()) {
			Log.e("MyAppWidgetProvider", "GlobalData.soLib.mApi.hasLogin() ");
			String ids = SharePrefUtil.getString(mContext, "CHOOSE_HOME_ID", "");
			if (!TextUtils.isEmpty(ids)) {
				Log.e("MyAppWidgetProvider", "GlobalData.currentHome != null");
				GlobalData.soLib.securityHandle.securityModeSetReq(ids, SecurityModeType.values()[mode]);

				// Starting the service again after the set request lets the widget show the mode
				// that was just chosen.
				fetchSecurityMode(mContext, views);
			} else {
				Log.e("MyAppWidgetProvider", "GlobalData.currentHome == null");
			}
		}
	}
}
