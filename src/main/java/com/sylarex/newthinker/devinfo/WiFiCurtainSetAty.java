/*
 * Controls the curtain device in GlobalData.editHost for the current home. The open and close
 * buttons send a position command at once, while the reverse button first asks for confirmation
 * and then sends a rollback command. waitingResult marks a pending rollback, so the
 * thinkerSubStateOk and thinkerSubStateFail broadcasts show a toast only while it is set.
 * timeoutTask clears the flag and shows a timeout message instead.
 */
package com.sylarex.newthinker.devinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;

public class WiFiCurtainSetAty extends BaseActivity {
    /**
     * Set only by the confirmed reverse command, and cleared by the first result that gets a toast
     * or by timeoutTask, so each rollback produces at most one message.
     */
    private boolean waitingResult;

    @Override
    public void initView() {

    }


    /**
     * Every received broadcast removes this task from handler before handling the result.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            waitingResult = false;
            SimpleHUD.showInfoMessage(context, getString(R.string.text_net_out_time), false);
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Open sends 0 and close sends 100 to curtainCtrl. Neither sets waitingResult, so
            // their results produce no toast.
            case R.id.cutain_open:
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 0);
                break;
            case R.id.curtain_close:
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 100);
                break;
            case R.id.curtain_change_dir:
                DialogUtils.showTypedDialog(context, R.string.text_is_overturn, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        waitingResult = true;
                        GlobalData.soLib.singleHandle.curtainRollback(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_curtain_set_aty);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("thinkerSubStateFail");
        setBroadcastRegister(intentFilter);

        findViewById(R.id.cutain_open).setOnClickListener(this);
        findViewById(R.id.curtain_close).setOnClickListener(this);
        findViewById(R.id.curtain_change_dir).setOnClickListener(this);
    }


    @Override
    public void onMyReceive(Intent intent) {
        // Each action handled here cancels the timeout and dismisses the HUD before the result is
        // examined.
        handler.removeCallbacks(timeoutTask);
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // A success counts only when it is for the edited device, and a missing deviceId
                // extra reads as 0. Failures are not checked against the device id.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    if (waitingResult) {
                        waitingResult = false;
                        ToastUtils.show(context, R.string.text_operate_success);
                    }
                }
                break;
            case "thinkerSubStateFail":
                if (waitingResult) {
                    waitingResult = false;
                    ToastUtils.show(context, R.string.text_operate_fail);
                }
                break;
            default:
                break;
        }
    }
}
