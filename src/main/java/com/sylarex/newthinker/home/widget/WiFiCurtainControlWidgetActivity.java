/*
 * Controls a Wi-Fi curtain held in GlobalData.editHost through open, close and stop buttons and a
 * position seek bar. The buttons and the released seek bar send commands through the native
 * single-device handle. Each send first checks whether the device is online and shows a toast if
 * it is offline. The displayed position comes from getWifiCurtainState, read once when the view is
 * built and again on each thinkerSubStateOk broadcast for this device. curtainProgress tracks the
 * bar, so the value sent on release matches what is displayed.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.SeekBarListenerImpl;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DevConnectState;

public class WiFiCurtainControlWidgetActivity extends BaseActivity {

    private ImageView openBtn, stopBtn, closeBtn, itemIcon;
    private Button detailBtn;
    private TextView itemName, progressText;
    private SeekBar curtainProgressBar;
    /**
     * Latest seek bar value, on the same percent scale shown in progressText; both user drags and
     * setProgress calls update it.
     */
    private int curtainProgress;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }

    @Override
    public void initView() {
        openBtn = (ImageView) findViewById(R.id.open_btn);
        stopBtn = (ImageView) findViewById(R.id.stop_btn);
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        detailBtn = (Button) findViewById(R.id.btn_detail);
        itemIcon = (ImageView) findViewById(R.id.item_icon);
        itemName = (TextView) findViewById(R.id.item_name);
        curtainProgressBar = (SeekBar) findViewById(R.id.curtain_progress);
        progressText = (TextView) findViewById(R.id.progress_text);
        TextView textDark = (TextView) findViewById(R.id.text_dark);
        TextView textBright = (TextView) findViewById(R.id.text_bright);
        GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        detailBtn.setOnClickListener(this);
        openBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);

        // Commands are sent only on release, so a drag produces one curtainCtrl call with the
        // final position rather than one call per step.
        curtainProgressBar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also runs for setProgress calls made from state updates, because fromUser
                // is not checked, which keeps curtainProgress in step with the device.
                curtainProgress = progress;
                progressText.setText(curtainProgress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("WiFiCurtainControl", "onStopTrackingTouch: ");
                //获取设备当前的在线状态
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    // The offline check only warns, and the command that follows is sent in both
                    // cases.
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                // The cast to byte keeps the low eight bits, so positions 0 to 127 pass unchanged.
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) curtainProgress);
            }
        });
        bindCurtainState();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.open_btn:
                //获取设备当前的在线状态
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                // The open button sends position 0 and the close button sends 100, the two ends of
                // the percent scale the bar shows.
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 0);
                break;
            case R.id.close_btn:
                //获取设备当前的在线状态
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 100);
                break;
            case R.id.stop_btn:
                //获取设备当前的在线状态
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                // Stop uses its own call and sends no position; the bar moves only when a later
                // state broadcast arrives.
                GlobalData.soLib.singleHandle.curtainStop(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case R.id.btn_detail:
                DeviceUtils.openDeviceDetail(this, false);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_curtain_control);
        IntentFilter filter = new IntentFilter();
        // Only sub-device state broadcasts are subscribed; they carry the position updates.
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // Broadcasts name their device in the deviceId extra, which reads as 0 when
                // missing; only updates for the edited device move the bar.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    int mCurtainState = GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    Log.e("WiFiCurtainControl", "onMyReceive: thinkerSubStateOk   mCurtainState = " + mCurtainState);
                    progressText.setText(mCurtainState + "%");
                    // setProgress fires onProgressChanged but not onStopTrackingTouch, so showing
                    // the device state does not send a command back.
                    curtainProgressBar.setProgress(mCurtainState);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills in the icon, name and current position from the native state. It runs at the end of
     * initView after the listener is set, so the first setProgress also seeds curtainProgress.
     */
    private void bindCurtainState() {
        itemIcon.setImageDrawable(DeviceUtils.getDeviceIcon(this, GlobalData.editHost));
        itemName.setText(GlobalData.editHost.mName);
        int mCurtainState = GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        progressText.setText(mCurtainState + "%");
        curtainProgressBar.setProgress(mCurtainState);
    }
}
