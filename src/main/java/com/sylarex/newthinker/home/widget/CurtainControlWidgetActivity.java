/*
 * Shows the device selected in GlobalData.editHost either as a curtain panel or, when its sub-type
 * maps to a dimmer switch, as a light panel, and sends control requests through the native library
 * handles. onCreate loads the layout, registers for the state-update broadcast and then calls
 * initView. initView caches slaveState, adapts the views to the device kind, wires the listeners
 * and calls refreshViews. Slider drags update currentProgress, and buttons or a slider release
 * send curtain or light requests. Each "thinkerSubStateOk" broadcast re-reads slaveState and
 * redraws the slider, the percentage and, for dimmers, the toggle.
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
import com.gl.LightSwitchState;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;

public class CurtainControlWidgetActivity extends BaseActivity {

    private ImageView openBtn;
    private ImageView stopBtn;
    private ImageView closeBtn;
    private TextView stopText;
    private Button detailBtn;
    private ImageView itemIcon;
    private TextView itemName;
    private SeekBar progressBar;
    private TextView progressText;
    private TextView darkText;
    private TextView brightText;
    /**
     * Last slider value, set by onProgressChanged both for user drags and for setProgress calls
     * that change the value; it is the level sent on slider release and by the dimmer toggle.
     */
    private int currentProgress;

    /**
     * Cached device state, read in initView and replaced on each state broadcast; the offline
     * checks and the dimmer toggle in onClick read this copy rather than querying again.
     */
    private SlaveStateInfo slaveState;

    @Override
    public void finish() {
        super.finish();
        // Android applies a transition override only when it is called right after finish, so the
        // exit animation for every way of leaving this screen is set here.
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
        progressBar = (SeekBar) findViewById(R.id.curtain_progress);
        progressText = (TextView) findViewById(R.id.progress_text);
        darkText = (TextView) findViewById(R.id.text_dark);
        brightText = (TextView) findViewById(R.id.text_bright);


        // The home id and the device id both come from global selection state, so
        // GlobalData.currentHome and editHost must be set before this screen opens.
        slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // Dimmer switches reuse the curtain layout: the open and close groups are hidden, and the
        // middle button becomes an on/off toggle with a text label.
        if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {
            Log.e("CurtainControlWidgetAct", "LIGHT_SWITCH");
            // stopText is looked up only for dimmers, and only the dimmer branches here and in
            // onMyReceive touch it.
            stopText = (TextView) findViewById(R.id.stop_tv);
            darkText.setVisibility(View.VISIBLE);
            brightText.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_cur_open).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_cur_close).setVisibility(View.INVISIBLE);
            // A level of 0 shows the off icon and the close label; any other level, such as 35,
            // shows the on icon and the open label.
            if (slaveState.mCurLight == 0) {
                stopText.setText(R.string.text_curtain_close);
                stopBtn.setImageResource(R.drawable.ui_icon_light_off_sel);
            } else {
                stopText.setText(R.string.text_curtain_open);
                stopBtn.setImageResource(R.drawable.ui_icon_light_on_sel);
            }
        } else {
            stopBtn.setImageResource(R.drawable.quick_btn_curtain_stop_selector);
        }
        detailBtn.setOnClickListener(this);
        openBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("CurtainControlWidgetAct", "onStopTrackingTouch: ");
                // Unlike onClick, this re-queries the online state at release time; the toast is
                // only a warning and the request below is still sent.
                if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {
                    // Dimmers get the slider level inside a LightSwitchState, so releasing the
                    // slider at 60 sends level 60.
                    LightSwitchState state = new LightSwitchState(false, true, currentProgress);
                    GlobalData.soLib.slaveControl.ctrlLightSwitchReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, state);
                } else
                    GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) currentProgress);
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                // The fromUser flag is ignored, so setProgress calls from refreshViews and
                // onMyReceive also overwrite currentProgress and the label.
                currentProgress = arg1;
                progressText.setText(currentProgress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });

        // This runs after the listener is attached, so when the device level differs from the
        // slider's current value, the first setProgress also seeds currentProgress.
        refreshViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_detail:
                // Opens the full device page, then leaves this screen with the transition set in
                // finish().
                DeviceUtils.openDeviceDetail(this, false);
                finish();
                break;
            case R.id.open_btn:
                if (slaveState.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                // The open button sends 0 and the close button sends 100 through the same curtain
                // request; the offline toast above stops neither.
                GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 0);
                break;
            case R.id.close_btn:
                if (slaveState.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 100);
                break;
            case R.id.stop_btn:
                if (slaveState.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                // Non-dimmers send -16 through the curtain request, the same value the curtain
                // grid in FbSwitchWidgetActivity sends for its third cell.
                if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) != SlaveType.DIMMER_SWITCH) {
                    GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, -16);
                } else {
                    LightSwitchState state;
                    // The toggle picks its second flag from the cached level: level 0 builds
                    // (true, true, level) and any other level builds (true, false, level), with
                    // the level taken from currentProgress.
                    if (slaveState.mCurLight == 0) {
                        state = new LightSwitchState(
                                true, true, currentProgress);
                    } else {
                        state = new LightSwitchState(
                                true, false, currentProgress);
                    }
                    GlobalData.soLib.slaveControl.ctrlLightSwitchReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, state);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById finds nothing until a
        // content view exists.
        setContentView(R.layout.activity_widget_curtain_control);

        IntentFilter filter = new IntentFilter();
        // This is the only action onMyReceive handles; it goes into the filter passed to the base
        // class.
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // 子设备状态更新成功
                slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

                // Mirrors refreshViews and also updates the toggle icon and label; setProgress
                // here also updates currentProgress through the slider listener when the value
                // changes.
                if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {
                    progressText.setText(slaveState.mCurLight + "%");
                    progressBar.setProgress(slaveState.mCurLight);
                    if (slaveState.mCurLight == 0) {
                        stopText.setText(R.string.text_curtain_close);
                        stopBtn.setImageResource(R.drawable.ui_icon_light_off_sel);
                    } else {
                        stopText.setText(R.string.text_curtain_open);
                        stopBtn.setImageResource(R.drawable.ui_icon_light_on_sel);
                    }
                } else {
                    // Curtains show mCurtainState directly as the percentage, so a state of 40
                    // gives "40%" and a slider position of 40.
                    progressText.setText(slaveState.mCurtainState + "%");
                    progressBar.setProgress(slaveState.mCurtainState);
                }

                break;
            default:
                break;
        }
    }

    private void refreshViews() {
        // Fills the header from editHost and sets the slider and label from the cached state once;
        // later updates come from onMyReceive.
        itemIcon.setImageDrawable(DeviceUtils.getDeviceIcon(this, GlobalData.editHost));
        itemName.setText(GlobalData.editHost.mName);
        if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {
            progressText.setText(slaveState.mCurLight + "%");
            progressBar.setProgress(slaveState.mCurLight);
        } else {
            progressText.setText(slaveState.mCurtainState + "%");
            progressBar.setProgress(slaveState.mCurtainState);
        }
    }

}
