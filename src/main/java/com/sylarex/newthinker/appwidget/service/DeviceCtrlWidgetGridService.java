/*
 * Supplies the cells of the quick-control widget's device grid. The system binds to this service
 * and gets one factory per adapter intent. The factory fills its list from
 * WidgetUtil.getQuickCtrlDevList when created and on each onDataSetChanged, which
 * DeviceCtrlService triggers through notifyAppWidgetViewDataChanged. Each cell shows a device's
 * icon and name, plus an online/offline badge in one company build, and tags itself with its
 * position for the click template that DeviceCtrlService installs.
 */
package com.sylarex.newthinker.appwidget.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.CompanyType;

import java.util.ArrayList;
import java.util.List;

public class DeviceCtrlWidgetGridService extends RemoteViewsService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new DeviceGridRemoteViewsFactory(this, intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs only when the service is started rather than bound; it logs and returns
        // START_STICKY without calling super.
        Log.e("DeviceCtrlWidgetGridService", "GridRemoteViewsFactory onStartCommand: " + "---------------------------> ");
        return START_STICKY;
    }

    private class DeviceGridRemoteViewsFactory implements RemoteViewsFactory {

        private Context context;
        private List<WidgetDevInfo> devices = new ArrayList<>();
        private int appWidgetId;

        public DeviceGridRemoteViewsFactory(Context context, Intent intent) {
            Log.e("GridRemoteViewsFactory", "GridRemoteViewsFactory: ");
            this.context = context;
            // Taken from the adapter intent; INVALID_APPWIDGET_ID when the extra is absent.
            appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            Log.e("GridRemoteViewsFactory", "GridRemoteViewsFactory mAppWidgetId:" + appWidgetId);

        }

        private void loadDevices() {
            // Clearing first makes a reload replace the list rather than append; positions in
            // cells built earlier refer to the list as it was then.
            devices.clear();
            Log.e("GridRemoteViewsFactory", "initGridViewData: ");
            List<WidgetDevInfo> list = WidgetUtil.getQuickCtrlDevList(DeviceCtrlWidgetGridService.this);
            devices.addAll(list);
        }

        @Override
        public int getCount() {
            Log.e("GridRemoteViewsFactory", "getCount: " + devices.size());
            return devices.size();
        }

        @Override
        public long getItemId(int position) {
            Log.e("GridRemoteViewsFactory", "getItemId: ");
            // The position doubles as the id, which hasStableIds reports as stable.
            return position;
        }

        @Override
        public RemoteViews getLoadingView() {
            Log.e("GridRemoteViewsFactory", "getLoadingView: ");
            // Null lets the widget host use its default loading view.
            return null;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Log.e("GridRemoteViewsFactory", "getViewAt: ");
            RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                    R.layout.item_widget_dev_grid_view);
            // The host passes a position below getCount.
            WidgetDevInfo devInfo = devices.get(position);
            remoteView.setImageViewResource(R.id.icon, WidgetUtil.getDevDrawable(DeviceCtrlWidgetGridService.this, devInfo.devInfo));
            remoteView.setTextViewText(R.id.name, devInfo.devInfo.name);

            //判断 标准版的op状态
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                remoteView.setViewVisibility(R.id.state_icon, View.VISIBLE);
                remoteView.setImageViewResource(R.id.state_icon, WidgetUtil.getDevStatus(context, devInfo.devInfo) == 1 ? R.drawable.widget_dev_online: R.drawable.widget_dev_offline);
            } else {
                remoteView.setViewVisibility(R.id.state_icon, View.GONE);

            }

            // 填充intent，填充数据
            Intent fillInIntent = new Intent();
            // On a tap this merges into the ITEM_CLICK template, so the receiver gets the list
            // index, not a device id.
            fillInIntent.putExtra("COLLECTION_VIEW_EXTRA", position);
            remoteView.setOnClickFillInIntent(R.id.itemLayout, fillInIntent);


            return remoteView;
        }

        @Override
        public int getViewTypeCount() {
            Log.e("GridRemoteViewsFactory", "getViewTypeCount: ");
            // All cells use item_widget_dev_grid_view, so one view type is enough.
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            Log.e("GridRemoteViewsFactory", "hasStableIds: ");
            return true;
        }

        @Override
        public void onCreate() {
            Log.e("GridRemoteViewsFactory", "onCreate: ");

            loadDevices();
        }

        @Override
        public void onDataSetChanged() {
            Log.e("GridRemoteViewsFactory", "onDataSetChanged: ");
            loadDevices();
        }

        @Override
        public void onDestroy() {
            // 删除数据源
            devices.clear();
        }
    }


}
