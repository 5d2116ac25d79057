/*
 * Scans for a water-leak sub-device under the host in GlobalData.addSlaveHost, which
 * AddSlaveHostChoose sets when a host is picked. Pressing scan sends a request, shows a cancelable
 * loading dialog and schedules dismissTask six seconds later on this class's own Handler. A
 * broadcast from the hub stops that timer, closes the dialog, and then finishes the screen on
 * success or shows a toast explaining the failure. Cancelling the dialog by hand sends the request
 * again with a different last argument.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.progress.CustomDialog;

public class AddWaterLeakSensorAty extends BaseActivity {

    private Dialog loadingDialog;
    /**
     * This Handler is used only for posting and removing dismissTask.
     */
    Handler delayHandler = new Handler();
    /**
     * Closes the dialog after the timeout with dismiss, not cancel, so the cancel listener's extra
     * request is not sent on a timeout.
     */
    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View p1) {
        switch (p1.getId()) {
            case R.id.scanf_btn:
                // Created lazily on the first scan and reused afterwards, together with its cancel
                // listener.
                if (loadingDialog == null) {
                    loadingDialog = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true, false, true);
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Stops the pending timeout, then sends the request for the same home,
                            // host and room with 5 as the last argument.
                            delayHandler.removeCallbacks(dismissTask);
                            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                                    GlobalData.addSlaveHost.mDeviceId,
                                    GlobalData.currentRoom.mRoomId,
                                    false, (byte) 5);
                        }
                    });
                }
                // Each press sends a request with 0 as the last argument before showing the dialog
                // again.
                GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                        GlobalData.addSlaveHost.mDeviceId,
                        GlobalData.currentRoom.mRoomId,
                        false, (byte) 0);
                loadingDialog.show();
                delayHandler.postDelayed(dismissTask, 6000L);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_water_leak_sensor_aty);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        filter.addAction("homeMemberSetFail");
        setBroadcastRegister(filter);
        // The button is wired here since initView is empty and is not called.
        findViewById(R.id.scanf_btn).setOnClickListener(this);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every registered action stops the timeout and closes the dialog first, if a prior scan
        // click has created it.
        delayHandler.removeCallbacks(dismissTask);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                this.finish();
                break;
            // Apart from success, each result shows a toast and leaves the screen open so the user
            // can scan again.
            case "thinkerSubSetRepeat":
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, R.string.text_add_fail);
                break;
            case "thinkerSubSetFull":
                ToastUtils.show(context, R.string.text_device_full);
                break;
            default:
                break;
        }
    }

}
