/*
 * Lists the devices returned by DeviceUtils.getSimilarDevices for the edited host, each with the
 * sound-and-light alarm icon. Tapping one sends a DOORBELL macro panel request that binds it to
 * the road passed in, shows a loading HUD and posts a 3-second timeout. The
 * "thinkerMacroPanelSetOk" broadcast dismisses the HUD, cancels the timeout and closes the screen.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.TopSpacingDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;

import java.util.List;

public class SylarexSoundAlarmAty extends BaseActivity {

    private RecyclerView recyclerView;
    private int road;

    private List<DeviceInfo> devices;
    private NetTimeoutNotifier timeoutTask;

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.listView);
        // The same list feeds the adapter and is indexed by position in the click handler, so the
        // two stay aligned.
        devices = DeviceUtils.getSimilarDevices(GlobalData.editHost, 2);
        CommonAdapter<DeviceInfo> adapter = new CommonAdapter<DeviceInfo>(context, R.layout.home_member_item, devices) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
                holder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_shengguangbaojingqi_normal);
                holder.setText(R.id.mamber_name, deviceInfo.mName);
            }
        };
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // RecyclerView分割线
        TopSpacingDecoration devider = new TopSpacingDecoration(2);
        recyclerView.addItemDecoration(devider);
        // 设置Adapter
        recyclerView.setAdapter(adapter);
        // 设置item及item中控件的点击、长按事件
        recyclerView.addOnItemTouchListener(
                new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        MacroPanelInfo panelInfo;
                        // mSubType is used as an index into GlDevType's values, so it must lie
                        // within the enum's range. Thinker mini and pro devices are sent with
                        // sub-id 0; every other device uses its own mSubId.
                        if ((devices.get(position).mMainType == DeviceMainType.SYLAREX && GlDevType.values()[devices.get(position).mSubType] == GlDevType.THINKER_MINI) ||
                                (devices.get(position).mMainType == DeviceMainType.SYLAREX && GlDevType.values()[devices.get(position).mSubType] == GlDevType.THINKER_PRO)) {
                            // A DOORBELL action carries an empty value string.
                            panelInfo = new MacroPanelInfo(road, MacroPanelType.DOORBELL, 0, "");
                        } else {
                            panelInfo = new MacroPanelInfo(road, MacroPanelType.DOORBELL, devices.get(position).mSubId, "");
                        }
                        Log.e("thinkerMacroPanelSetReq", "onItemClick: panelInfo.mSubId = " + panelInfo.mSubId + "  ; GlobalData.editHost.mDeviceId = " + GlobalData.editHost.mDeviceId);
                        // The request goes out before the HUD is shown; its success reply is
                        // handled in onMyReceive.
                        GlobalData.soLib.slaveHandle.thinkerMacroPanelSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, panelInfo);
                        // Created on the first tap and reused for later taps.
                        if (timeoutTask == null) {
                            timeoutTask = new NetTimeoutNotifier(context);
                        }
                        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
                        handler.postDelayed(timeoutTask, 3000);
                    }
                })
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sylarex_sound_alarm_aty);
        // Read before initView because the click handler uses road; it is 1 if absent.
        road = getIntent().getIntExtra("road", 1);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerMacroPanelSetOk");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "thinkerMacroPanelSetOk":
                SimpleHUD.dismiss();
                // Cancels the pending timeout so that it does not fire after the screen has
                // closed.
                handler.removeCallbacks(timeoutTask);
                finish();
                break;
            default:
                break;
        }
    }
}
