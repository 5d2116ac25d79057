/*
 * Supplies the cells of the scene widget's grid. The factory loads the scene list for the home
 * stored under CHOOSE_HOME_ID when created and on each onDataSetChanged, which SceneCtrlService
 * triggers after a good reply. Each cell shows a scene's icon and name and carries its macro_id as
 * a fill-in extra for the SceneExcuteService click template.
 */
package com.sylarex.newthinker.appwidget.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneCtrlWidgetGridService extends RemoteViewsService {

    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new SceneGridRemoteViewsFactory(this, intent);
    }

    private class SceneGridRemoteViewsFactory implements RemoteViewsFactory {

        private Context context;
        /**
         * Owned by this factory: filled only by loadScenes and emptied in onDestroy.
         */
        private List<CloundSceneInfo> scenes = new ArrayList<>();

        private int appWidgetId;

        public SceneGridRemoteViewsFactory(Context context, Intent intent) {
            Log.e("GridRemoteViewsFactory", "GridRemoteViewsFactory: ");
            this.context = context;
            // The instance id from the adapter intent that SceneCtrlService builds;
            // INVALID_APPWIDGET_ID if the extra is missing.
            appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            Log.e("GridRemoteViewsFactory", "GridRemoteViewsFactory mAppWidgetId:" + appWidgetId);

        }

        private void loadScenes() {
            // Cleared first so a reload replaces the list instead of appending to it.
            scenes.clear();
            // The home is reread on every load, so choosing another home takes effect at the next
            // data-change signal without a new factory.
            String homeId = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            List<CloundSceneInfo> list = WidgetUtil.getSceneList(context, homeId);
            scenes.addAll(list);
            Log.e("GridRemoteViewsFactory", "initGridViewData: datas.size() = " + scenes.size());
        }

        @Override
        public int getCount() {
            Log.e("GridRemoteViewsFactory", "getCount: ");
            return scenes.size();
        }

        @Override
        public long getItemId(int position) {
            Log.e("GridRemoteViewsFactory", "getItemId: ");
            // The position serves as the id and is reported stable.
            return position;
        }

        @Override
        public RemoteViews getLoadingView() {
            Log.e("GridRemoteViewsFactory", "getLoadingView: ");
            // Null leaves the loading view to the host's default.
            return null;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Log.e("GridRemoteViewsFactory", "getViewAt: ");
            RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                    R.layout.item_widget_grid_view);
            // position is below getCount and indexes the list as last loaded.
            CloundSceneInfo sceneInfo = scenes.get(position);
            remoteView.setImageViewResource(R.id.icon, WidgetUtil.getSceneIcon(sceneInfo));
            remoteView.setTextViewText(R.id.name, sceneInfo.name);

            // 填充intent，填充数据
            Intent fillInIntent = new Intent();
            // The cell carries its scene's id, so SceneExcuteService runs the scene shown here even
            // if the list has changed since.
            fillInIntent.putExtra("COLLECTION_VIEW_EXTRA", sceneInfo.macro_id);
            remoteView.setOnClickFillInIntent(R.id.itemLayout, fillInIntent);

            return remoteView;
        }

        @Override
        public int getViewTypeCount() {
            Log.e("GridRemoteViewsFactory", "getViewTypeCount: ");
            // All cells share item_widget_grid_view.
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            Log.e("GridRemoteViewsFactory", "hasStableIds: ");
            return true;
        }

        @Override
        public void onCreate() {
            // The first load happens here, before the host asks for getCount.
            loadScenes();
        }

        @Override
        public void onDataSetChanged() {
            Log.e("GridRemoteViewsFactory", "onDataSetChanged: ");

            loadScenes();
        }

        @Override
        public void onDestroy() {
            // 刪除數據源
            scenes.clear();
        }

    }


}
