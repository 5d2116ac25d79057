/*
 * Starts a slave-device scan on GlobalData.addSlaveHost from the scan button and shows a
 * cancellable loading dialog. The dialog is closed after 6000 ms by a task on this activity's own
 * timeoutHandler, by a cancel, or by a result broadcast. A cancel removes the timeout and resends
 * the scan request with 5 as the last argument instead of 0. onMyReceive maps the four registered
 * actions to outcomes: success finishes the activity and the others show a toast. The click
 * listener is attached directly in onCreate because initView is empty.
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

public class AddCallBackDoorAty extends BaseActivity {

    /**
     * Built lazily on the first scan press and kept for later presses, so the cancel listener is
     * set only once.
     */
    private Dialog loadingDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, and
     * the timeout and its removal both go through it.
     */
    Handler timeoutHandler = new Handler();

    /**
     * Dismisses only if the dialog exists and is still showing, so a late timeout after a result
     * or cancel has no effect.
     */
    Runnable dismissDialogTask = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    };

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scanf_btn) {
            if (loadingDialog == null) {
                loadingDialog = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true, false, true);
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Removes the timeout from the same handler it was posted on, so it cannot
                        // fire after the cancel.
                        timeoutHandler.removeCallbacks(dismissDialogTask);
                        // Repeats the request sent when scanning starts, with 5 in place of 0 as
                        // the last argument.
                        GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId,
                                GlobalData.currentRoom.mRoomId, false, (byte) 5);
                    }
                });
            }
            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId,
                    GlobalData.currentRoom.mRoomId, false, (byte) 0);
            loadingDialog.show();
            // Each press posts a fresh 6000 ms timeout.
            timeoutHandler.postDelayed(dismissDialogTask, 6000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_callback_door_aty);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("thinkerSubSetOk");
        myIntentFilter.addAction("thinkerSubSetFull");
        myIntentFilter.addAction("thinkerSubSetRepeat");
        myIntentFilter.addAction("homeMemberSetFail");
        this.setBroadcastRegister(myIntentFilter);
        // The listener is attached here because initView has no body.
        findViewById(R.id.scanf_btn).setOnClickListener(this);
    }

    /**
     * loadingDialog is only created by a press, so a broadcast before that finds no dialog to
     * close.
     */
    @Override
    public void onMyReceive(Intent i) {
        // Any result stops the timeout and closes the dialog before the action is mapped.
        timeoutHandler.removeCallbacks(dismissDialogTask);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Actions outside the four below keep -1 and trigger nothing more.
        int para = -1;
        switch (i.getAction()) {
            case "thinkerSubSetOk":
                para = 0;
                break;
            case "homeMemberSetFail":
                para = 2;
                break;
            case "thinkerSubSetFull":
                para = 3;
                break;
            case "thinkerSubSetRepeat":
                para = 1;
                break;
            default:
                break;
        }
        switch (para) {
            case 0:
                // Success ends the activity; the failure codes keep it open for another scan.
                finish();
                break;
            case 1:
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
            case 2:
                ToastUtils.show(context, R.string.text_add_fail);
                break;
            case 3:
                ToastUtils.show(context, R.string.text_device_full);
                break;
            default:
                break;
        }
    }
}
