/*
 * Lets the user turn remote assistance for the device in GlobalData.editHost on or off and shows
 * the port it reports. initView asks the device for its current state, and each switch click sends
 * the requested state, shows a loading HUD and starts a 60 s timeout. Replies arrive as broadcasts
 * in onMyReceive, which ends the wait, sets the switch and port from the reply, and stores the
 * confirmed state in remoteOn. A failure reply restores that state.
 */
package com.sylarex.newthinker.debug;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.CheckSetOnOff;

public class HostRemoteDebugAty extends BaseActivity {

    private Switch debugSwitch;
    private TextView portText;
    private CardView portView;
    /**
     * Last state confirmed by a "fromDeviceRemoteAssistOk" reply, and false until one arrives; a
     * failure reply puts the switch back to this value.
     */
    private boolean remoteOn;

    @Override
    public void initView() {
        debugSwitch = findViewById(R.id.debug_switch);
        portView = findViewById(R.id.port_view);
        portText = findViewById(R.id.text_port);
        // CHECK only queries the state; its answer comes back through onMyReceive, which sets the
        // switch and the port. No HUD or timeout is started for this query.
        GlobalData.soLib.deviceHandle.toDeviceRemoteAssist(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, CheckSetOnOff.CHECK);
        debugSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // By the time the click listener runs the Switch has already toggled, so isChecked() is
        // the state being requested, not the old one.
        if (debugSwitch.isChecked()) {
            Log.e("HostRemoteDebugAty", " SET_ON++++++++++++++++++++++++++++++++++++++ name:" + GlobalData.editHost.mName + " id:" + GlobalData.editHost.mDeviceId);
            GlobalData.soLib.deviceHandle.toDeviceRemoteAssist(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, CheckSetOnOff.SET_ON);
        } else {
            GlobalData.soLib.deviceHandle.toDeviceRemoteAssist(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, CheckSetOnOff.SET_OFF);
        }
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
        // The same Runnable is posted on every click, so the single removeCallbacks in onMyReceive
        // cancels every pending timeout from repeated clicks.
        handler.postDelayed(requestTimeoutTask, 60000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_remote_debug_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceRemoteAssistOk");
        filter.addAction("fromDeviceRemoteAssistFail");
        // The reply actions are registered before initView sends the CHECK request.
        setBroadcastRegister(filter);
        initView();
    }

    // No answer from the device in time: undo the switch change
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.dismiss();
            ToastUtils.show(context, R.string.text_request_time_out);
            // The timeout is posted only from onClick, so this flip only undoes a user toggle,
            // never the initial query.
            debugSwitch.setChecked(!debugSwitch.isChecked());
        }
    };

    @Override
    public void onMyReceive(Intent intent) {
        // Any reply, success or failure, ends the wait: the HUD goes and the pending timeout is
        // cancelled.
        SimpleHUD.dismiss();
        handler.removeCallbacks(requestTimeoutTask);
        switch (intent.getAction()) {
            case "fromDeviceRemoteAssistOk": {
                // A missing "onOff" extra counts as off, which hides the port card.
                remoteOn = intent.getBooleanExtra("onOff", false);
                debugSwitch.setChecked(remoteOn);
                if (remoteOn) {
                    if (portView.getVisibility() == View.INVISIBLE) {
                        portView.setVisibility(View.VISIBLE);
                    }
                    // A missing "port" extra shows "0"; a port of 5555 is shown as the text
                    // "5555".
                    portText.setText("" + intent.getIntExtra("port", 0));
                } else {
                    if (portView.getVisibility() == View.VISIBLE) {
                        portView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            break;
            case "fromDeviceRemoteAssistFail": {
                debugSwitch.setChecked(remoteOn);
                // Only a nonzero "action" extra shows a toast; with 0 or no extra the switch is
                // reset silently.
                if (intent.getIntExtra("action", 0) != 0) {
                    ToastUtils.show(context, R.string.text_operate_fail);
                }
            }
            break;
            default:
                break;

        }

    }
}
