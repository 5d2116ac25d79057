/*
 * Shows the current home's widget quick-control devices and widget scenes in two four-column
 * grids, after checking the lists saved in shared preferences against what the home currently has.
 * onCreate builds the views, stores the home id for the editing screens and starts two background
 * fetches. Each fetch callback filters its saved list, writes it back, and refreshes its grid. The
 * loading HUD closes once both callbacks have run. The two editors are opened with request codes
 * 1101 and 1102; on RESULT_OK the cached response JSON is applied again, so the grid shows the
 * editor's new saved list without a second fetch.
 */
package com.sylarex.newthinker.appwidget.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.appwidget.control.GetAllDevicesTask;
import com.sylarex.newthinker.appwidget.control.GetScenesTask;
import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.bean.GetDeviceResult;
import com.sylarex.newthinker.appwidget.bean.GetSceneResult;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.CompanyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WidgetManageActivity extends BaseActivity {

    private LinearLayout homeSelectLayout;
    private LinearLayout addQuickCtrlLayout;
    private LinearLayout addSceneLayout;
    private RecyclerView quickCtrlRecycler;
    private RecyclerView sceneRecycler;

    /**
     * Visible while the device grid holds fewer than four entries, which is less than one full row
     * of the 4-column grid; applyDevResult toggles it.
     */
    private View devTempView;
    private View sceneTempView;

    private CommonAdapter<WidgetDevInfo> devAdapter;
    private CommonAdapter<CloundSceneInfo> sceneAdapter;

    private String homeId = "";

    /**
     * This same list object is passed to devAdapter in setupGrids, and it is cleared and refilled
     * in place rather than reassigned; sceneList is handled the same way.
     */
    private List<WidgetDevInfo> devList = new ArrayList<>();
    private List<CloundSceneInfo> sceneList = new ArrayList<>();

    /**
     * The last raw fetch responses, kept so onActivityResult can run the filtering again against
     * an edited saved list. They stay empty until a fetch callback stores a non-null result.
     */
    private String devResultJson = "", sceneResultJson = "";
    /**
     * Each flag is set by its own callback, even when the result is null, so whichever callback
     * finishes second dismisses the HUD.
     */
    private boolean isDeviceDataLoaded = false, isSceneDataLoaded = false;

    @Override
    public void initView() {
        TextView homeNameTv = (TextView) findViewById(R.id.home_name);
        // GlobalData.currentHome must already be set when this screen opens; initData also reads
        // its id.
        homeNameTv.setText(GlobalData.currentHome.mName);
        homeSelectLayout = (LinearLayout) findViewById(R.id.home_select);
        addQuickCtrlLayout = (LinearLayout) findViewById(R.id.add_quick_ctrl);
        addSceneLayout = (LinearLayout) findViewById(R.id.add_scene);
        devTempView = findViewById(R.id.dev_temp_view);
        sceneTempView = findViewById(R.id.scene_temp_view);

        // The activity itself is the listener. onClick handles add_quick_ctrl and add_scene;
        // home_select falls through to default and only gets super.onClick.
        homeSelectLayout.setOnClickListener(this);
        addQuickCtrlLayout.setOnClickListener(this);
        addSceneLayout.setOnClickListener(this);

        quickCtrlRecycler = (RecyclerView) findViewById(R.id.quick_ctrl_gridview);
        sceneRecycler = (RecyclerView) findViewById(R.id.scene_gridview);

        setupGrids();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_main);

        // Order matters: initView creates the adapters and views that the fetch callbacks started
        // in initData update.
        initView();
        initData();
    }

    private void initData() {
        homeId = GlobalData.currentHome.mHomeId;
        // WidgetSceneSetActivity reads the home id back from this preference key rather than from
        // an intent extra.
        SharePrefUtil.putString(context, "WIDGET_EDIT_HOME_ID", this.homeId);

        loadDevices(GlobalData.currentHome.mHomeId);
        loadScenes(GlobalData.currentHome.mHomeId);
        // Shown after both tasks have started; closed by whichever callback sees both loaded flags
        // true.
        SimpleHUD.showLoadingMessage(this.context, this.context.getString(R.string.loading), true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_quick_ctrl:
                // The request codes 1101 and 1102 are matched again in onActivityResult.
                startActivityForResult(new Intent(this.context, WidgetDevSetActivity.class), 1101);
                break;
            case R.id.add_scene:
                startActivityForResult(new Intent(this.context, WidgetSceneSetActivity.class), 1102);
                break;
            default:
                break;
        }
    }

    private void setupGrids() {
        devAdapter = new CommonAdapter<WidgetDevInfo>(this.context, R.layout.item_widget_manage_view, this.devList) {
            @Override
            public void convert(ViewHolder holder, WidgetDevInfo devInfo, int position) {
                holder.setImageResource(R.id.icon, WidgetUtil.getDevDrawable(WidgetManageActivity.this.context, devInfo.devInfo));

                // The status badge appears only for this company type: a getDevStatus result of 1
                // picks the online drawable, and any other value picks the offline one. For other
                // types the icon background is translucent and the badge is hidden.
                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                    holder.setBackgroundRes(R.id.icon, R.drawable.corner_rc_white_select);
                    holder.setImageResource(R.id.state_icon, WidgetUtil.getDevStatus(WidgetManageActivity.this.context, devInfo.devInfo) == 1 ? R.drawable.widget_dev_online : R.drawable.widget_dev_offline);
                    holder.getView(R.id.state_icon).setVisibility(View.VISIBLE);
                } else {
                    holder.setBackgroundRes(R.id.icon, R.drawable.translucent);
                    holder.getView(R.id.state_icon).setVisibility(View.GONE);
                }

                holder.setText(R.id.name, devInfo.devInfo.name);
            }
        };

        // Four columns, which matches the threshold of 4 used for the temp views in applyDevResult
        // and applySceneResult.
        this.quickCtrlRecycler.setLayoutManager(new GridLayoutManager(this.context, 4));
        this.quickCtrlRecycler.setAdapter(devAdapter);

        sceneAdapter = new CommonAdapter<CloundSceneInfo>(this.context, R.layout.item_widget_manage_view, this.sceneList) {
            @Override
            public void convert(ViewHolder holder, CloundSceneInfo sceneInfo, int position) {
                holder.setImageResource(R.id.icon, WidgetUtil.getSceneIcon(sceneInfo));
                holder.setText(R.id.name, sceneInfo.name);
            }
        };

        this.sceneRecycler.setLayoutManager(new GridLayoutManager(this.context, 4));
        this.sceneRecycler.setAdapter(sceneAdapter);
    }

    private void loadDevices(String homeId) {

        GetAllDevicesTask getAllDevicesTask = new GetAllDevicesTask(context, homeId, new GetAllDevicesTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                // A null result skips applyDevResult, so the grid and the saved preference stay
                // unchanged, but the loaded flag is still set.
                if (result != null)
                    applyDevResult(result);

                isDeviceDataLoaded = true;
                if (isDeviceDataLoaded && isSceneDataLoaded) {
                    SimpleHUD.dismiss();
                }

                Log.e("WidgetManageActivity", "getDevicesData result = " + result);
            }
        });
        getAllDevicesTask.execute("");
    }

    private void loadScenes(String homeId) {
        GetScenesTask getScenesTask = new GetScenesTask(context, homeId, new GetScenesTask.GetScenesCallback() {
            @Override
            public void onResult(final String result) {
                Log.e("WidgetManageActivity", "getSceneDate result = " + result);
                if (result != null) {
                    applySceneResult(result);
                }

                isSceneDataLoaded = true;
                if (isDeviceDataLoaded && isSceneDataLoaded) {
                    SimpleHUD.dismiss();
                }
            }
        });
        getScenesTask.execute("");
    }

    /**
     * Keeps each saved widget device whose devInfo.device_id appears in the response, in saved
     * order, and keeps the saved object rather than the fresh one. Example: saved [A(1), B(2),
     * C(3)] and response ids {3, 1} give [A, C]. An empty or "Fail" response leaves newDevices
     * empty, so no saved entry survives and the preference is cleared.
     */
    private void applyDevResult(String result) {
        List<WidgetDevInfo> newDevices = new ArrayList<>();
        List<CloundDevInfo> devices = new ArrayList<>();
        List<WidgetDevInfo> widgetDevices = new ArrayList<>();

        this.devResultJson = result;
        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            GetDeviceResult getDevicesResult = new Gson().fromJson(result, GetDeviceResult.class);
            if (getDevicesResult != null) {
                if ((getDevicesResult.devices != null) && (!getDevicesResult.devices.isEmpty())) {
                    // Converting the response devices into WidgetDevInfo lets both sides be
                    // compared through devInfo.device_id.
                    newDevices.addAll(WidgetUtil.buildWidgetDevInfos(context, getDevicesResult.devices));
                }
            }
        }

        // keep only the saved widget devices that still exist in the home
        String devStr = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + homeId, "");
        if (!TextUtils.isEmpty(devStr)) {
            List<WidgetDevInfo> devList = new Gson().fromJson(devStr, new TypeToken<List<WidgetDevInfo>>() {
            }.getType());

            for (WidgetDevInfo s : devList) {
                for (WidgetDevInfo n : newDevices) {
                    // The break stops at the first match, so each saved entry is added at most
                    // once; the cost is saved count times fetched count.
                    if (s.devInfo.device_id == n.devInfo.device_id) {
                        widgetDevices.add(s);
                        break;
                    }
                }
            }
        }

        // Writing the filtered list back removes stale ids from storage, not just from the screen.
        // An empty list is stored as "", which every reader here treats as none through
        // TextUtils.isEmpty.
        if (widgetDevices.size() == 0) {
            SharePrefUtil.putString(this.context, "WIDGET_DEV_LIST" + homeId, "");
        } else {
            String json = new Gson().toJson(widgetDevices);
            SharePrefUtil.putString(this.context, "WIDGET_DEV_LIST" + homeId, json);
        }

        devList.clear();
        devList.addAll(widgetDevices);

        this.devAdapter.notifyDataSetChanged();
        this.devTempView.setVisibility(devList.size() >= 4 ? View.GONE : View.VISIBLE);
    }

    /**
     * Same filtering as applyDevResult, but for scenes: response macros are used as they are, and
     * entries are matched on macro_id.
     */
    private void applySceneResult(String result) {
        List<CloundSceneInfo> scenes = new ArrayList<>();
        List<CloundSceneInfo> newScenes = new ArrayList<>();

        this.sceneResultJson = result;
        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            GetSceneResult getSceneResult = new Gson().fromJson(result, GetSceneResult.class);
            if (getSceneResult != null && getSceneResult.macros != null && !getSceneResult.macros.isEmpty()) {
                scenes.addAll(getSceneResult.macros);
            }
        }

        // keep only the saved widget scenes that still exist in the home
        String sceneStr = SharePrefUtil.getString(context, "WIDGET_SCENE_LIST" + this.homeId, "");
        if (!TextUtils.isEmpty(sceneStr)) {
            List<CloundSceneInfo> stringSceneList = new Gson().fromJson(sceneStr, new TypeToken<List<CloundSceneInfo>>() {
            }.getType());
            for (CloundSceneInfo s : stringSceneList) {
                for (CloundSceneInfo n : scenes) {
                    if (s.macro_id == n.macro_id) {
                        newScenes.add(s);
                        break;
                    }
                }
            }
        }

        // An empty list is stored as "", the same as for devices.
        if (newScenes.size() == 0) {
            SharePrefUtil.putString(this.context, "WIDGET_SCENE_LIST" + this.homeId, "");
        } else {
            String json = new Gson().toJson(newScenes);
            SharePrefUtil.putString(this.context, "WIDGET_SCENE_LIST" + this.homeId, json);
        }

        sceneList.clear();
        sceneList.addAll(newScenes);

        this.sceneAdapter.notifyDataSetChanged();
        // The scene temp view is hidden once the saved scenes fill a row of four.
        this.sceneTempView.setVisibility(sceneList.size() >= 4 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filters the cached device JSON again against the list that WidgetDevSetActivity saved.
        // It then starts DeviceCtrlService only if the "WIDGET_DEVICE_AVIRABLE" flag is true,
        // which defaults to false.
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {
            applyDevResult(this.devResultJson);
            if (SharePrefUtil.getBoolean(this.context, "WIDGET_DEVICE_AVIRABLE", false)) {
                this.context.startService(new Intent(this.context, DeviceCtrlService.class));
            }


        }
        // No service is started here for scenes; WidgetSceneSetActivity starts SceneCtrlService
        // itself when it saves.
        if (requestCode == 1102 && resultCode == Activity.RESULT_OK) {
            applySceneResult(this.sceneResultJson);
        }
    }
}
