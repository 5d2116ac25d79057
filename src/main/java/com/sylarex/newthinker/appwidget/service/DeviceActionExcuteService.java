/*
 * Runs the actions of the quick-control home-screen widget as a started service. Switch, close and
 * grid-item taps arrive as Intents, and the Intent action picks the work in onStartCommand. A grid
 * tap fetches one device's state through GetSingleDeviceStateTask, a switch tap sends a control
 * command chosen by the device's main_type and sub_type, and the close button brings the device
 * grid back. State from either path is written into the per-home device list in SharePrefUtil,
 * then updateWidgetView redraws the widget and re-arms every click PendingIntent so the next tap
 * carries the current list position. The RemoteViews in widgetViews is rebuilt at each start and
 * is shared by every method that redraws.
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
import com.sylarex.newthinker.appwidget.DeviceCtrlWidgetProvider;
import com.sylarex.newthinker.appwidget.control.ACPanelCtrlTask;
import com.sylarex.newthinker.appwidget.control.AirConditionCtrlTask;
import com.sylarex.newthinker.appwidget.control.ColorBulbCtrlTask;
import com.sylarex.newthinker.appwidget.control.CustomCtrlTask;
import com.sylarex.newthinker.appwidget.control.FbCurtainCtrlTask;
import com.sylarex.newthinker.appwidget.control.FbSwitchCtrlTask;
import com.sylarex.newthinker.appwidget.control.GetSingleDeviceStateTask;
import com.sylarex.newthinker.appwidget.control.ManipulatorCtrlTask;
import com.sylarex.newthinker.appwidget.control.SocketCtrlTask;
import com.sylarex.newthinker.appwidget.control.TVSTBCtrlTask;
import com.sylarex.newthinker.appwidget.control.WifiCurtainCtrlTask;
import com.sylarex.newthinker.appwidget.control.RoadCtrlTask;
import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.bean.GetDeviceResult;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started, not bound, service: onBind returns null, so it is reached only through Intents such as
 * the PendingIntents built in updateWidgetView. Each control or state task is started with execute
 * and reports through a callback, and the redraw happens inside that callback rather than in
 * onStartCommand.
 */
public class DeviceActionExcuteService extends Service {

    /**
     * List position of the device last acted on. It is overwritten on every item-click or switch
     * Intent and falls back to 0 when the Intent lacks the extra.
     */
    private int currentPosition = 0;
    /**
     * Layout for the whole widget, recreated in each onStartCommand. A callback that runs later
     * redraws with whichever instance is current at that time, and one instance is pushed for
     * every widget id in the loop of updateWidgetView.
     */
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
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Dispatches on the Intent action. The checks are separate ifs, but each action string matches
     * only one of them, so at most one branch runs per start. Every branch reads its position from
     * extras set on the PendingIntents built in updateWidgetView.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("DeviceActionExcute", "onStartCommand: ");
        // A fresh RemoteViews holds no earlier actions, so updateWidgetView must set visibilities
        // and click targets again in full on each redraw.
        widgetViews = new RemoteViews(getPackageName(), R.layout.widget_quick_control);
        final Context context = DeviceActionExcuteService.this;
        final String currentHomeId = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
        // Grid item taps. The template PendingIntent set in updateWidgetView carries no position,
        // so COLLECTION_VIEW_EXTRA has to come from the tapped item's fill-in Intent; without it
        // the position falls back to 0, the first device.
        if (intent != null && intent.getAction().equals("com.sylarex.newthinker.ACTION_ITEM_CLICK")) {
            currentPosition = intent.getIntExtra("COLLECTION_VIEW_EXTRA", 0);
            fetchDeviceState(this, currentPosition);
        }

        // The four switch actions differ only in the key index passed to sendCtrl: ACTION_SWITCH_1
        // uses keyInfos element 0 and ACTION_SWITCH_4 uses element 3. The extra name "postion"
        // must stay spelled exactly as in updateWidgetView, or every tap reads position 0.
        if (intent != null && intent.getAction().equals("com.sylarex.newthinker.ACTION_SWITCH_1")) {
            currentPosition = intent.getIntExtra("postion", 0);
            // The stored list is read again on each tap, so the command uses the device data last
            // saved by saveDeviceInfo. List.get throws IndexOutOfBoundsException for a position
            // outside the list.
            final WidgetDevInfo widgetDevInfo = WidgetUtil.getQuickCtrlDevList(context).get(currentPosition);
            sendCtrl(context, widgetDevInfo, 0, currentPosition);
        }
        if (intent != null && intent.getAction().equals("com.sylarex.newthinker.ACTION_SWITCH_2")) {
            currentPosition = intent.getIntExtra("postion", 0);
            final WidgetDevInfo widgetDevInfo = WidgetUtil.getQuickCtrlDevList(context).get(currentPosition);
            sendCtrl(context, widgetDevInfo, 1, currentPosition);
        }
        if (intent != null && intent.getAction().equals("com.sylarex.newthinker.ACTION_SWITCH_3")) {
            currentPosition = intent.getIntExtra("postion", 0);
            final WidgetDevInfo widgetDevInfo = WidgetUtil.getQuickCtrlDevList(context).get(currentPosition);
            sendCtrl(context, widgetDevInfo, 2, currentPosition);
        }
        if (intent != null && intent.getAction().equals("com.sylarex.newthinker.ACTION_SWITCH_4")) {
            currentPosition = intent.getIntExtra("postion", 0);
            final WidgetDevInfo widgetDevInfo = WidgetUtil.getQuickCtrlDevList(context).get(currentPosition);
            sendCtrl(context, widgetDevInfo, 3, currentPosition);
        }
        // Close button: redraws with isClose true, which shows the device grid again and hides the
        // switch bar. The position 0 passed here is not used for the switch bar in that mode, but
        // it is written into the switch PendingIntents.
        if (intent != null && intent.getAction().equals("com.sylarex.newthinker.ACTION_CLOSE_NOTIFICATION")) {
            Log.e("DeviceActionExcute", "onStartCommand: NotificationConstant.ACTION_CLOSE_NOTIFICATION" );
            updateWidgetView(this, 0, true);
        }

        // Returns Service's default start mode. Nothing in this class calls stopSelf, so the
        // service stays started after a command's task has been launched.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 获取某一设备信息、状态
     */
    private void fetchDeviceState(final Context context, final int position) {
        // Refreshes one device from the server and saves it at the same list position. Only the
        // devInfo of the stored entry goes to GetSingleDeviceStateTask, and the reply comes back
        // as a raw JSON string in onResult. Any failure ends with no toast and no redraw.
        final WidgetDevInfo widgetDevInfo = WidgetUtil.getQuickCtrlDevList(context).get(position);
        final CloundDevInfo devInfo = widgetDevInfo.devInfo;
        GetSingleDeviceStateTask getSingleDeviceStateTask = new GetSingleDeviceStateTask(context, devInfo, new GetSingleDeviceStateTask.GetSingleDeviceStateCallback() {
            @Override
            public void onResult(String result) {
                Log.e("DeviceActionExcute", "getSingleDeviceStateTask: result = " + result);
                // A null result or the literal "Fail" marks a failed request. Returning here keeps
                // the old stored state and leaves the widget as it is.
                if (result == null || TextUtils.equals(result, "Fail")) {
                    //请求设备状态信息失败
                    return;
                }
                GetDeviceResult getDeviceResult = new Gson().fromJson(result, GetDeviceResult.class);
                // Besides a null parse, any ack other than "ok" counts as failure, including a
                // missing ack, because TextUtils.equals treats null and "ok" as unequal.
                if (getDeviceResult == null || !TextUtils.equals(getDeviceResult.ack, "ok")) {
                    //请求设备状态信息失败
                    return;
                }
                //请求到设备的状态信息，更新设备、更新UI
                List<CloundDevInfo> deviceList = getDeviceResult.devices;
                // Only the first device is used, since the request names a single device. An empty
                // or missing list is treated like a failure.
                if (deviceList != null && !deviceList.isEmpty()) {
                    saveDeviceInfo(context, deviceList.get(0), position);
                }
            }
        });
        getSingleDeviceStateTask.execute("");
    }

    /**
     * 更新设备信息
     */
    private void saveDeviceInfo(final Context context, final CloundDevInfo devInfo, final int position) {
        // Writes the updated device back into the stored list, then redraws. The whole list is
        // read, the devInfo of one entry is replaced, and the full list is serialized again, so
        // the other entries keep their stored values.
        final List<WidgetDevInfo> widgetDevInfos = WidgetUtil.getQuickCtrlDevList(context);
        widgetDevInfos.get(position).devInfo = devInfo;

        final String currentHomeId = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
        final String userAccount = SharePrefUtil.getString(context, "account", "");

        String widgetDevListJsonArr = new Gson().toJson(widgetDevInfos);
        // The key is WIDGET_DEV_LIST followed by the chosen home id, so each home keeps its own
        // widget list, and the list read back by WidgetUtil for this home reflects the change.
        SharePrefUtil.putString(context, "WIDGET_DEV_LIST" + currentHomeId, widgetDevListJsonArr);
        //更新widget
        updateWidgetView(context, position, false);
    }

    /**
     * 更新widget
     */
    private void updateWidgetView(final Context context, final int position, boolean isClose) {
        // Rebuilds every click target and the visible section for all placed instances of
        // DeviceCtrlWidgetProvider, then pushes widgetViews. Login state chooses between the login
        // button and the device views. When isClose is false, position picks the device the switch
        // bar shows.
        boolean hasLogin = SharePrefUtil.getBoolean(context, "HAS_LOGIN", false);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, DeviceCtrlWidgetProvider.class));

        if (appWidgetIds == null) {
            return;
        }
        Log.e("DeviceActionExcute", "updateWidgetView: appWidgetIds != null");

        // Each pass sets the same click targets on the shared widgetViews. Only the grid adapter
        // Intent changes with appWidgetId.
        for (final int appWidgetId : appWidgetIds) {
            ComponentName provider = new ComponentName(context, DeviceCtrlWidgetProvider.class);
            //设置打开APP的点击事件
            Intent startAppIntent = new Intent(context, StartAppService.class);
            startAppIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            // Every PendingIntent here uses request code 0 with FLAG_UPDATE_CURRENT. Android tells
            // them apart by action and target component, not by extras, so each distinct action or
            // service keeps its own PendingIntent, and its extras are replaced on every redraw.
            PendingIntent pendingStartApp = PendingIntent.getService(context, 0, startAppIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setOnClickPendingIntent(R.id.none_login_btn, pendingStartApp);


            // Refresh targets DeviceCtrlService, a different component from StartAppService. The
            // two PendingIntents therefore stay separate, although both use request code 0 and
            // neither has an action.
            Intent refreshIntent = new Intent(context, DeviceCtrlService.class);
            refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            PendingIntent pendingRefresh = PendingIntent.getService(context, 0, refreshIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setOnClickPendingIntent(R.id.refresh, pendingRefresh);


            // Because FLAG_UPDATE_CURRENT swaps in the new extras, the "postion" on all four
            // switch buttons always equals the position of the latest redraw. Example: after
            // saveDeviceInfo for position 2, tapping switch 3 sends postion 2, and onStartCommand
            // calls sendCtrl with index 2 and position 2.
            Intent actionIntent = new Intent(context, DeviceActionExcuteService.class);
            actionIntent.setAction("com.sylarex.newthinker.ACTION_SWITCH_1");
            actionIntent.putExtra("postion", position);
            actionIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            PendingIntent pi = PendingIntent.getService(context, 0, actionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setOnClickPendingIntent(R.id.switch1_img, pi);

            actionIntent = new Intent(context, DeviceActionExcuteService.class);
            actionIntent.setAction("com.sylarex.newthinker.ACTION_SWITCH_2");
            actionIntent.putExtra("postion", position);
            actionIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            pi = PendingIntent.getService(context, 0, actionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setOnClickPendingIntent(R.id.switch2_img, pi);

            actionIntent = new Intent(context, DeviceActionExcuteService.class);
            actionIntent.setAction("com.sylarex.newthinker.ACTION_SWITCH_3");
            actionIntent.putExtra("postion", position);
            actionIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            pi = PendingIntent.getService(context, 0, actionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setOnClickPendingIntent(R.id.switch3_img, pi);

            actionIntent = new Intent(context, DeviceActionExcuteService.class);
            actionIntent.setAction("com.sylarex.newthinker.ACTION_SWITCH_4");
            actionIntent.putExtra("postion", position);
            actionIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            pi = PendingIntent.getService(context, 0, actionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setOnClickPendingIntent(R.id.switch4_img, pi);

            // The close Intent carries no position; onStartCommand redraws with position 0 for it.
            actionIntent = new Intent(context, DeviceActionExcuteService.class);
            actionIntent.setAction("com.sylarex.newthinker.ACTION_CLOSE_NOTIFICATION");
            actionIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            pi = PendingIntent.getService(context, 0, actionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setOnClickPendingIntent(R.id.close, pi);


            /*列表数据内容初始化-当列表没有数据时显示EmptyView**/
            Intent gridviewIntent = new Intent(context, DeviceCtrlWidgetGridService.class);
            gridviewIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // This adapter Intent is the only part of widgetViews that changes per widget
            // instance, because it carries that instance's appWidgetId.
            widgetViews.setRemoteAdapter(R.id.gridview, gridviewIntent);

            // widget_empty_view is shown in place of the grid whenever the adapter reports no
            // items.
            widgetViews.setEmptyView(R.id.gridview, R.id.widget_empty_view);

            /*列表item点击事件初始化**/
            Intent gridviewClickIntent = new Intent(context, DeviceActionExcuteService.class);
            // Template for grid taps. The ACTION_ITEM_CLICK action routes them to the item-click
            // branch of onStartCommand. When an item is tapped, that item's fill-in extras are
            // merged into this template, as setPendingIntentTemplate does.
            gridviewClickIntent.setAction("com.sylarex.newthinker.ACTION_ITEM_CLICK");
            gridviewClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            PendingIntent gridviewClickPendingIntent = PendingIntent.getService(context, 0, gridviewClickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            widgetViews.setPendingIntentTemplate(R.id.gridview, gridviewClickPendingIntent);

            // Logged in: the login button is hidden and the grid is told to reload, so entries
            // changed by saveDeviceInfo show up.
            if (hasLogin) {
                widgetViews.setViewVisibility(R.id.none_login_btn, View.GONE);
                widgetViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                List<WidgetDevInfo> widgetDevInfos = WidgetUtil.getQuickCtrlDevList(context);
                // Makes the grid's remote adapter reload its data for all ids. The call is
                // repeated on each loop pass.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.gridview);
                //设置底部switch控制按钮
                if (isClose) {
                    // With isClose true, the grid is shown and the fb1 switch bar is hidden.
                    // Otherwise setUpSwitchView fills fb1 for the device at position and the grid
                    // is hidden, so only one of the two is visible at a time.
                    widgetViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                    widgetViews.setViewVisibility(R.id.fb1, View.GONE);
                } else {
                    // Reads the list that saveDeviceInfo has just stored, so the switch bar
                    // reflects the new state of that device.
                    WidgetUtil.setUpSwitchView(context, widgetDevInfos.get(position), widgetViews);
                    widgetViews.setViewVisibility(R.id.data_layout, View.GONE);
                    widgetViews.setViewVisibility(R.id.fb1, View.VISIBLE);
                }
            } else {
                // Logged out: only the login button, wired to StartAppService above, stays
                // visible.
                widgetViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
                widgetViews.setViewVisibility(R.id.data_layout, View.GONE);
                widgetViews.setViewVisibility(R.id.fb1, View.GONE);
            }

            // Updating by the provider ComponentName replaces the views of every instance of
            // DeviceCtrlWidgetProvider at once, not only appWidgetId.
            appWidgetManager.updateAppWidget(provider, widgetViews);
        }

    }

    /**
     * 发送设备控制命令
     */
    private void sendCtrl(final Context context, final WidgetDevInfo widgetDevInfo, int index, final int position) {
        // Sends one control command for key index of the device at position and handles the reply.
        // Dispatch has two levels: main_type picks a family and sub_type picks the task. A
        // main_type or sub_type not listed here runs no command and shows no toast. A null entry
        // or devInfo only shows a toast.
        if (widgetDevInfo == null || widgetDevInfo.devInfo == null) {
            ToastUtils.show(context, "devInfo == null");
            return;
        }
        final CloundDevInfo devInfo = widgetDevInfo.devInfo;

        Log.e("DeviceActionExcute", "sendCtrl: devInfo.name = " + devInfo.name + "; postion =  " + position);

        // Replies are handled in one of three ways: refetching state with fetchDeviceState,
        // copying fields from the reply's data into devInfo and saving it, or only showing the
        // result toast.
        switch (devInfo.main_type) {
            case "sylarex":
                switch (devInfo.sub_type) {
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                        // Sub types 17 to 20 pass the road of the tapped key. On ack ok the device
                        // is refetched instead of being updated from the reply, so the redraw
                        // waits for a second request.
                        RoadCtrlTask roadCtrlTask = new RoadCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(index).road, new RoadCtrlTask.RoadCtrlCallback() {
                            @Override
                            public void onResult(String result) {
                                showOperateToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        // isNull is true both for a missing ack and for a JSON
                                        // null, so either one skips the refetch. A JSONException
                                        // from a reply that is not JSON is caught and only
                                        // printed.
                                        if (!object.isNull("ack") && TextUtils.equals(object.getString("ack"), "ok")) {
                                            fetchDeviceState(context, position);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        roadCtrlTask.execute("");
                        break;
                    case 14:
                    case 16:
                        Log.e("DeviceActionExcute", "sendCtrl: ColorBulbCtrlTask devInfo.property.model =" + devInfo.property.model.toString());
                        // Sub types 14 and 16 send the tapped key's keyType. The reply's data
                        // object holds the full new light state, which is copied field by field
                        // into devInfo.property.
                        ColorBulbCtrlTask colorBulbCtrlTask = new ColorBulbCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(index).keyType, new ColorBulbCtrlTask.ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                Log.e("DeviceActionExcute", "ColorBulbCtrlTask: result = " + result);
                                showOperateToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        if (!object.isNull("ack") && TextUtils.equals(object.getString("ack"), "ok")) {
                                            if (!object.isNull("data")) {
                                                // data is read with getString and then parsed again.
                                                // This works whether the server sends data as a JSON
                                                // object, where getString returns its JSON text, or
                                                // as a string that contains JSON.
                                                JSONObject object1 = new JSONObject(object.getString("data"));
                                                if (!object1.isNull("switch")) {
                                                    // Only switch is checked for presence. If any of the
                                                    // other six keys is missing, getInt throws, the
                                                    // catch below runs and nothing is saved;
                                                    // showOperateToast has already shown its message by
                                                    // then.
                                                    int mSwitch = object1.getInt("switch");
                                                    int model = object1.getInt("model");
                                                    int white = object1.getInt("white");
                                                    int red = object1.getInt("red");
                                                    int green = object1.getInt("green");
                                                    int blue = object1.getInt("blue");
                                                    int bightness = object1.getInt("bightness");
                                                    devInfo.property.Switch = mSwitch;
                                                    devInfo.property.model = String.valueOf(model);
                                                    devInfo.property.white = white;
                                                    devInfo.property.red = red;
                                                    devInfo.property.green = green;
                                                    devInfo.property.blue = blue;
                                                    devInfo.property.bightness = bightness;
                                                    // saveDeviceInfo also redraws the widget with the
                                                    // switch bar for this position.
                                                    saveDeviceInfo(context, devInfo, position);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        colorBulbCtrlTask.execute("");
                        break;
                    case 3:
                    case 7:
                        Log.e("DeviceActionExcute", "onSocketCtrlResult sendCtrl: devInfo.property.sw = " + devInfo.property.sw);
                        // Sub types 3 and 7 send no key: the task gets only devInfo, so any of the
                        // four switch buttons leads to the same call. The reply's data.switch is
                        // stored in property.sw.
                        SocketCtrlTask socketCtrlTask = new SocketCtrlTask(context, devInfo, new SocketCtrlTask.SocketCtrlCallback() {
                            @Override
                            public void onResult(String result) {
                                Log.e("DeviceActionExcute", "onSocketCtrlResult: result = " + result);
                                showOperateToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        if (!object.isNull("ack") && TextUtils.equals(object.getString("ack"), "ok")) {
                                            if (!object.isNull("data")) {
                                                JSONObject object1 = new JSONObject(object.getString("data"));
                                                if (!object1.isNull("switch")) {
                                                    int mSwitch = object1.getInt("switch");
                                                    devInfo.property.sw = mSwitch;
                                                    saveDeviceInfo(context, devInfo, position);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        socketCtrlTask.execute("");
                        break;
                    case 12:
                        // Sub type 12 passes the key's road. The reply only drives the toast, so
                        // the stored state and the widget are not updated.
                        WifiCurtainCtrlTask wifiCurtainCtrlTask = new WifiCurtainCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(index).road, new WifiCurtainCtrlTask.WifiCurtainCtrlCallback() {
                            @Override
                            public void onResult(String result) {
                                Log.e("DeviceActionExcute", "WifiCurtainCtrlTask: result = " + result);
                                showOperateToast(context, result);
                            }
                        });
                        wifiCurtainCtrlTask.execute("");
                        break;
                }
                break;
            case "database":
                switch (devInfo.sub_type) {
                    case 1:
                        // Under database, sub type 1 sends the key's keyType. On ack ok, the new
                        // state comes either from a data array of attr/value pairs or, when data
                        // is absent, from a local step that follows the key pressed. Either way
                        // the device is saved afterward.
                        AirConditionCtrlTask airConditionCtrlTask = new AirConditionCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(index).keyType, new AirConditionCtrlTask.ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                Log.e("DeviceActionExcute", "AirConditionCtrlTask2 onCtrlCallback: result = " + result);
                                // keyType is read again inside the callback from the same key
                                // entry the command was built from, and it decides the local step
                                // below.
                                int keyType = widgetDevInfo.keyInfos.get(index).keyType;
                                showOperateToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        // A missing ack or any ack other than ok leaves devInfo
                                        // untouched and saves nothing; only the failure toast
                                        // appears.
                                        if (!object.isNull("ack")) {
                                            if (TextUtils.equals(object.getString("ack"), "ok")) {
                                                if (!object.isNull("data")) {
                                                    // Each element names one attribute in attr together
                                                    // with its value. switch, model, speed and dir are
                                                    // stored as strings, temp as a double, and other
                                                    // attr names are ignored. An empty array still leads
                                                    // to a save with unchanged fields.
                                                    JSONArray dataArray = object.getJSONArray("data");
                                                    for (int i = 0; i < dataArray.length(); i++) {
                                                        JSONObject jsonObject = dataArray.getJSONObject(i);
                                                        Log.e("DeviceActionExcute", "onCtrlCallback: jsonObject.getString(\"attr\") = " + jsonObject.getString("attr"));
                                                        if (jsonObject.getString("attr").equals("switch")) {
                                                            devInfo.property.Switch = jsonObject.getString("value");
                                                        } else if (jsonObject.getString("attr").equals("model")) {
                                                            devInfo.property.model = jsonObject.getString("value");
                                                        } else if (jsonObject.getString("attr").equals("speed")) {
                                                            devInfo.property.speed = jsonObject.getString("value");
                                                        } else if (jsonObject.getString("attr").equals("dir")) {
                                                            devInfo.property.dir = jsonObject.getString("value");
                                                        } else if (jsonObject.getString("attr").equals("temp")) {
                                                            devInfo.property.temp = jsonObject.getDouble("value");
                                                        }
                                                    }
                                                } else {
                                                    // No data: the state is advanced locally from the
                                                    // key pressed. keyType 1 toggles switch, turning on
                                                    // into off and any other value into on.
                                                    if (keyType == 1) {
                                                        if (devInfo.property.Switch.equals("on")) {
                                                            devInfo.property.Switch = "off";
                                                        } else {
                                                            devInfo.property.Switch = "on";
                                                        }
                                                    } else if (keyType == 2) {
                                                        // keyType 2 cycles model through auto, cold,
                                                        // dehumidification, airsupply, heat and back to
                                                        // auto, and any unknown value becomes auto. Example:
                                                        // cold becomes dehumidification, and heat becomes
                                                        // auto.
                                                        if (devInfo.property.model.equals("auto")) {
                                                            devInfo.property.model = "cold";
                                                        } else if (devInfo.property.model.equals("cold")) {
                                                            devInfo.property.model = "dehumidification";
                                                        } else if (devInfo.property.model.equals("dehumidification")) {
                                                            devInfo.property.model = "airsupply";
                                                        } else if (devInfo.property.model.equals("airsupply")) {
                                                            devInfo.property.model = "heat";
                                                        } else {
                                                            devInfo.property.model = "auto";
                                                        }
                                                    } else if (keyType == 3) {
                                                        // keyType 3 cycles dir through auto, d1, d2, d3, d4
                                                        // and back to auto; an unknown value resets to auto.
                                                        if (devInfo.property.dir.equals("auto")) {
                                                            devInfo.property.dir = "d1";
                                                        } else if (devInfo.property.dir.equals("d1")) {
                                                            devInfo.property.dir = "d2";
                                                        } else if (devInfo.property.dir.equals("d2")) {
                                                            devInfo.property.dir = "d3";
                                                        } else if (devInfo.property.dir.equals("d3")) {
                                                            devInfo.property.dir = "d4";
                                                        } else {
                                                            devInfo.property.dir = "auto";

                                                        }
                                                    } else if (keyType == 4) {
                                                        // keyType 4 applies the same auto, d1 to d4 cycle to
                                                        // speed.
                                                        if (devInfo.property.speed.equals("auto")) {
                                                            devInfo.property.speed = "d1";
                                                        } else if (devInfo.property.speed.equals("d1")) {
                                                            devInfo.property.speed = "d2";
                                                        } else if (devInfo.property.speed.equals("d2")) {
                                                            devInfo.property.speed = "d3";
                                                        } else if (devInfo.property.speed.equals("d3")) {
                                                            devInfo.property.speed = "d4";
                                                        } else {
                                                            devInfo.property.speed = "auto";
                                                        }
                                                    } else if (keyType == 5) {
                                                        // keyType 5 raises temp by 1, for example from 26.0
                                                        // to 27.0. Any keyType outside 1 to 5 lowers it by
                                                        // 1. No upper or lower bound is applied.
                                                        devInfo.property.temp = devInfo.property.temp + 1;
                                                    } else {
                                                        devInfo.property.temp = devInfo.property.temp - 1;
                                                    }
                                                }
                                                // Runs for every ack ok reply, after either the
                                                // array copy or the local step.
                                                saveDeviceInfo(context, devInfo, position);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        });
                        airConditionCtrlTask.execute("");
                        break;
                    case 2:
                    case 3:
                    case 7:
                        // Sub types 2, 3 and 7 under database send the key's keyType as the key
                        // id. Only the toast reflects the result, so the stored state stays as it
                        // was.
                        int keyId = widgetDevInfo.keyInfos.get(index).keyType;
                        TVSTBCtrlTask tvCtrlTask= new TVSTBCtrlTask(context, devInfo,keyId , new TVSTBCtrlTask.TVSTBCtrlCallback() {
                            @Override
                            public void onResult(String result) {
                                Log.e("DeviceActionExcute", "TVSTBCtrlTask onCtrlCallback: result = " + result);

                                showOperateToast(context, result);
                            }
                        });
                        tvCtrlTask.execute("");
                        break;
                }
                break;
            case "custom":
                // Every custom device uses CustomCtrlTask whatever its sub_type, sending the key's
                // keyType; the result only drives the toast.
                CustomCtrlTask customCtrlTask = new CustomCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(index).keyType, new CustomCtrlTask.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        Log.e("DeviceActionExcute", "CustomCtrlTask onCtrlCallback: result = " + result);
                        showOperateToast(context, result);
                    }
                });
                customCtrlTask.execute("");
                break;
            case "slave":
                switch (devInfo.sub_type){

                    case 49:
                    case 50:
                    case 51:
                    case 52:

                    case 55:
                    case 56:
                    case 57:
                    case 58:

                    case 65:
                    case 66:
                    case 67:
                    case 68:

                        // Sub types 49 to 52, 55 to 58 and 65 to 68 share FbSwitchCtrlTask with
                        // the key's road. As with sylarex sub types 17 to 20, they refetch the
                        // device on ack ok.
                        FbSwitchCtrlTask fbSwitchCtrlTask = new FbSwitchCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(index).road, new FbSwitchCtrlTask.ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                Log.e("DeviceActionExcute", "FbSwitchCtrlTask onCtrlCallback: result = " + result);
                                showOperateToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        if (!object.isNull("ack") && TextUtils.equals(object.getString("ack"), "ok")) {
                                            fetchDeviceState(context, position);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        fbSwitchCtrlTask.execute("");

                        break;
                    case 48:
                        // Sub type 48 sends no key, so all four switch buttons lead to the same
                        // call. The reply's data.switch goes into property.sw, as for sub types 3
                        // and 7 under sylarex.
                        new ManipulatorCtrlTask(context, devInfo, new ManipulatorCtrlTask.ManipulatorCtrlCallback() {
                            @Override
                            public void onResult(String result) {
                                Log.e("DeviceActionExcute", "onManipulatorCtrlResult: result = " + result);
                                showOperateToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        if (!object.isNull("ack") && TextUtils.equals(object.getString("ack"), "ok")) {
                                            if (!object.isNull("data")) {
                                                JSONObject object1 = new JSONObject(object.getString("data"));
                                                if (!object1.isNull("switch")) {
                                                    int mSwitch = object1.getInt("switch");
                                                    devInfo.property.sw = mSwitch;
                                                    saveDeviceInfo(context, devInfo, position);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).execute("");
                        break;
                    case 97:
                        // Sub type 97 passes the key's road and only shows the result toast.
                        FbCurtainCtrlTask fbCurtainCtrlTask = new FbCurtainCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(index).road, new FbCurtainCtrlTask.ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                Log.e("DeviceActionExcute", "FbCurtainCtrlTask: result = " + result);
                                showOperateToast(context, result);
                            }
                        });
                        fbCurtainCtrlTask.execute("");
                        break;
                    case 145:
                        // Sub type 145 sends the key's keyType. The reply's data holds switch,
                        // model and speed as strings and temp as an int, and all four are copied
                        // before saving.
                        ACPanelCtrlTask acPanelCtrlTask = new ACPanelCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(index).keyType, new ACPanelCtrlTask.ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                Log.e("DeviceActionExcute", "ACPanelCtrlTask: result = " + result);
                                showOperateToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        if (!object.isNull("ack") && TextUtils.equals(object.getString("ack"), "ok")) {
                                            if (!object.isNull("data")) {
                                                JSONObject jsonObject = new JSONObject(object.getString("data"));
                                                if (!jsonObject.isNull("switch")) {
                                                    String Switch = jsonObject.getString("switch");
                                                    String settingsModel = jsonObject.getString("model");
                                                    String speed = jsonObject.getString("speed");
                                                    // getInt also accepts a numeric string. A missing
                                                    // model, speed or temp throws instead, which skips
                                                    // the save.
                                                    int temp = jsonObject.getInt("temp");

                                                    devInfo.property.Switch = Switch;
                                                    devInfo.property.model = settingsModel;
                                                    devInfo.property.speed = speed;
                                                    devInfo.property.temp = temp;
                                                    saveDeviceInfo(context, devInfo, position);
                                                }

                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        acPanelCtrlTask.execute("");
                        break;
                }

                break;
        }
    }

    /**
     * 显示操作结果Toast
     */
    private void showOperateToast(final Context context, String result) {
        // Shows success only when ack equals ok and failure for any other ack value. A null
        // result, text that is not JSON, or a reply without ack shows nothing.
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (!object.isNull("ack")) {
                    if (TextUtils.equals(object.getString("ack"), "ok")) {
                        ToastUtils.show(context, R.string.text_operate_success, 1000);
                    } else {
                        ToastUtils.show(context, R.string.text_operate_fail, 1000);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
