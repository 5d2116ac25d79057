/*
 * Host detail screen that passes nearly all its work to a DeviceDetailCallback chosen from the
 * host's device sub-type. The helper gets this activity as listener, supplies the broadcast
 * filter, and receives clicks, activity results, other broadcasts, resume refreshes and finish.
 * The activity itself handles only deviceHomeSetOk: it clears the home's control center if this
 * host was it, broadcasts devicedelete and closes.
 */
package com.sylarex.newthinker.devinfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.host.HostDetailHelper;
import com.sylarex.newthinker.devinfo.host.HostDevicePanel;
import com.sylarex.newthinker.devinfo.host.ThinkerDetailHelper;
import com.sylarex.newthinker.devinfo.settings.DeviceDetailCallback;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.ActionFullType;
import com.gl.GlDevType;

/**
 * 主机详情页面
 */
public class HostDetialInfoAty extends BaseActivity {

    /**
     * Pull-to-refresh only spins for two seconds; no reload is started from it.
     */
    private SwipeRefreshLayout refreshLayout;

    private DeviceDetailCallback infoHandler;

    @Override
    public void finish() {
        // infoHandler is set in initView, so this needs initView to have run; the helper is
        // finished before the activity.
        infoHandler.finish();
        super.finish();
    }

    @Override
    public void initView() {
        // mSubType is used as a GlDevType ordinal; any type not listed falls to HostDetailHelper,
        // which, unlike the other two helpers, is not given handler.
        switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
           case THINKER:
           case THINKER_PRO:
           case THINKER_485:
                Log.e("THINKER_485", "initView: ");
               infoHandler = new ThinkerDetailHelper(context,
                        GlobalData.editHost, GlobalData.currentHome, handler);
               break;
           case THINKER_MINI:
           case THINKER_MINI_86:
                infoHandler = new HostDevicePanel(context, GlobalData.editHost, GlobalData.currentHome, handler);
            break;
            default:
                infoHandler = new HostDetailHelper(context,
                        GlobalData.editHost, GlobalData.currentHome);
                break;
        }

        infoHandler.setListener(this);
        IntentFilter filter = infoHandler.createFilter();
        // A null filter means nothing is registered, so only the helper's own broadcasts reach
        // onMyReceive.
        if (filter != null) {
            setBroadcastRegister(filter);
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        infoHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        infoHandler.onViewClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sylarex_item_aty);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        if (intent.getAction().equals("deviceHomeSetOk")) {
            // Only when this host was the home's control center, compared ignoring case, is that
            // field cleared on currentHome, sent with homeSetReq as an UPDATE, and cleared in the
            // matching homeInfoList entry.
            if (GlobalData.editHost.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                for (int i = 0; i < GlobalData.homeInfoList.size(); i++) {
                    if (TextUtils.equals(GlobalData.homeInfoList.get(i).mHomeId, GlobalData.currentHome.mHomeId)) {
                        GlobalData.currentHome.mCtrlCenter = "";
                        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, GlobalData.currentHome);
                        GlobalData.homeInfoList.get(i).mCtrlCenter = "";
                        break;
                    }
                }
                SharePrefUtil.getBoolean(context, "WIDGET_SCURITY_AVIRABLE", false);
                SharePrefUtil.getBoolean(context, "WIDGET_DEVICE_AVIRABLE", false);
                // SecurityService is started only when the scene widget flag is set; the flag
                // defaults to false.
                boolean isSceneWidgetUsable = SharePrefUtil.getBoolean(context, "WIDGET_SCENE_AVIRABLE", false);
                if (isSceneWidgetUsable) {
                    context.startService(new Intent(context, SecurityService.class));
                }
            }
            // devicedelete is sent whether or not the host was the control center, and the page
            // then closes.
            sendBroadcast(new Intent("devicedelete"));
            finish();
        } else {
            // Every other action goes to the helper.
            infoHandler.handleReceive(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the page, including the first start after onCreate, asks the helper to
        // refresh the device.
        infoHandler.refreshDevice();
    }

}
