/*
 * Starts a scan for new sub-devices under the host in GlobalData.addSlaveHost, which
 * AddSlaveHostChoose sets when a host is picked, and waits for the hub's answer by broadcast. The
 * scan button sends a scan request, shows a cancelable loading dialog and schedules dismissTask
 * six seconds later. onMyReceive stops that timer, closes the dialog, and then either finishes on
 * success or shows a toast with the failure reason. Cancelling the dialog sends the same request
 * with a different last argument.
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

public class AddSmokeSensorAty extends BaseActivity {

    private Dialog loadingDialog;
    /**
     * This Handler is used only to post and remove dismissTask.
     */
    Handler delayHandler = new Handler();
    /**
     * Closes the dialog when the six seconds run out. It calls dismiss rather than cancel, so the
     * cancel listener and its follow-up request do not run on a timeout.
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
                // The dialog and its cancel listener are built on the first click and reused on
                // later ones.
                if (loadingDialog == null) {
                    loadingDialog = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true, false, true);
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Drops the pending timeout and sends the scan request again for the
                            // same home, host and room, with 5 as the last argument.
                            delayHandler.removeCallbacks(dismissTask);
                            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                                    GlobalData.addSlaveHost.mDeviceId,
                                    GlobalData.currentRoom.mRoomId,
                                    false, (byte) 5);
                        }
                    });
                }
                // Every click sends a fresh request with 0 as the last argument, then shows the
                // dialog again.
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
        setContentView(R.layout.add_somke_sensor_aty);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        filter.addAction("homeMemberSetFail");
        setBroadcastRegister(filter);
        // The scan button is wired here because initView does nothing.
        findViewById(R.id.scanf_btn).setOnClickListener(this);
    }

    @Override
    public void onMyReceive(Intent intent) {
        delayHandler.removeCallbacks(dismissTask);
        // loadingDialog is null until the scan button has been pressed once, so it is only
        // closed when it exists.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                this.finish();
                break;
            // Failure cases only show a toast and keep the screen open for another scan.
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
