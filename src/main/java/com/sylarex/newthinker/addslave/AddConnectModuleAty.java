/*
 * Starts a slave-device scan on GlobalData.addSlaveHost from the scan button and shows a
 * cancellable loading dialog while waiting. The dialog closes on a 6000 ms timeout posted on the
 * handler inherited from BaseActivity, on a user cancel, or on one of the four result broadcasts
 * registered in onCreate. A cancel removes the timeout and sends the scan request again with 5 as
 * the last argument instead of 0. onMyReceive turns the action into a code: success finishes the
 * activity and the repeat, failure and full results each show a toast. The current home, add-slave
 * host and current room in GlobalData must be set before a press.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.progress.CustomDialog;

public class AddConnectModuleAty extends BaseActivity {

    /**
     * Created on the first press only and reused afterwards, so the cancel listener is registered
     * once.
     */
    private Dialog loadingDialog;

    /**
     * Guards on isShowing, so the timeout is harmless if the dialog was already closed by a result
     * or a cancel.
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
        CommonToolbar toobar = (CommonToolbar) findViewById(R.id.title);
        // onClick handles only this id; any other view id falls through to the default case and
        // does nothing.
        findViewById(R.id.scanf_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanf_btn:
                if (loadingDialog == null) {
                    loadingDialog = CustomDialog.createLoadingDialog(context,
                            getString(R.string.text_scanf_device), true, false, true);
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Removes the pending timeout before anything else, so it cannot fire
                            // after the cancel.
                            handler.removeCallbacks(dismissDialogTask);
                            // The same request used to start the scan, with 5 in place of 0 as the
                            // last argument.
                            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId,
                                    GlobalData.currentRoom.mRoomId, false, (byte) 5);
                        }
                    });
                }
                GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId,
                        GlobalData.currentRoom.mRoomId, false, (byte) 0);
                loadingDialog.show();
                // Each press posts a new 6000 ms timeout on the inherited handler.
                handler.postDelayed(dismissDialogTask, 6000);

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_connect_module_aty);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("thinkerSubSetOk");
        myIntentFilter.addAction("thinkerSubSetFull");
        myIntentFilter.addAction("thinkerSubSetRepeat");
        myIntentFilter.addAction("homeMemberSetFail");
        this.setBroadcastRegister(myIntentFilter);
        // initView runs after setContentView, because it looks up views in that layout.
        initView();
    }

    /**
     * loadingDialog is only created by a press, so a broadcast before that finds no dialog to
     * close.
     */
    @Override
    public void onMyReceive(Intent i) {
        // Every result first cancels the timeout and closes the dialog.
        handler.removeCallbacks(dismissDialogTask);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Actions other than the four listed leave -1, which matches no outcome below.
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
                // Success finishes the screen; the other outcomes only show a toast and leave it
                // open.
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
