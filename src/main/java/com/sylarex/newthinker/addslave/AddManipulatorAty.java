/*
 * Starts a scan for a new slave device on the current home's add-slave host and shows the outcome
 * to the user. onCreate registers four broadcast actions and binds the scan button. A button press
 * sends a scan request whose last byte is 0, shows a cancelable loading dialog and posts
 * dismissTask for six seconds. Cancelling the dialog sends the same request with last byte 5.
 * onMyReceive stops the timer, hides the dialog, then either finishes on success or shows a toast.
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

public class AddManipulatorAty extends BaseActivity {

    /**
     * Created lazily on the first scan press and reused afterwards, so the cancel listener is
     * attached only once.
     */
    private Dialog loadingDialog;

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        findViewById(R.id.scanf_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scanf_btn:
                if (loadingDialog == null) {
                    loadingDialog = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true, false, true);
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Removes the pending auto-dismiss so it cannot close a dialog shown
                            // again by a later scan.
                            handler.removeCallbacks(dismissTask);
                            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, false, (byte) 5);
                        }
                    });
                }
                GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, false, (byte) 0);
                loadingDialog.show();
                // If no broadcast arrives within 6000 ms, dismissTask hides the dialog; the screen
                // stays open for another try.
                handler.postDelayed(dismissTask, 6000);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_manipulator);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        filter.addAction("homeMemberSetFail");
        // The actions registered here are exactly the ones the switch in onMyReceive handles.
        setBroadcastRegister(filter);
        initView();
    }

    /**
     * The isShowing check makes this a no-op when a result or a cancel has already closed the
     * dialog.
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
    public void onMyReceive(Intent intent) {
        // Clearing the timer first keeps a stale task from closing the dialog of a scan started
        // after this result.
        handler.removeCallbacks(dismissTask);
        // loadingDialog is only created by the scan button, so it may not exist yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        switch (intent.getAction()) {
            // Only success closes the screen; the other cases leave it open so the user can scan
            // again.
            case "thinkerSubSetOk":
                finish();
                break;
            case "thinkerSubSetFull":
                ToastUtils.show(context, R.string.text_device_full);
                break;
            case "thinkerSubSetRepeat":
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, R.string.text_add_fail);
                break;
        }
    }
}
