/*
 * Runs a second door-lock adding screen. A tap sends a scan request with false and byte 0, shows a
 * reusable loading dialog and arms dismissTask for 6000 ms. Cancelling the dialog sends byte 5
 * with the current checkbox state. The four broadcast actions registered in onCreate end the wait
 * in onMyReceive, which clears the timer, closes the dialog, and then shows a toast or finishes.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.progress.CustomDialog;

public class AddDoorLockV2Aty extends BaseActivity {

    private CommonToolbar toolbar;

    private Dialog loadingDialog;
    private CheckBox checkBox;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(getResources().getString(R.string.text_add_door_lock));
        findViewById(R.id.scanf_btn).setOnClickListener(this);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.checkLayout);

        checkBox = (CheckBox) findViewById(R.id.checkBox);
        // The box starts ticked; only the cancel listener passes its state on.
        checkBox.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanf_btn:
                // The dialog is created on the first tap and reused afterwards, so the cancel
                // listener is attached only once.
                if (loadingDialog == null) {
                    loadingDialog = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true, false, true);
                    // This runs on cancel only. A dismiss() from the timer or from onMyReceive
                    // does not trigger it, so byte 5 is sent only when the dialog is cancelled.
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Clears any pending dismissTask so it cannot fire after the dialog
                            // has already been cancelled.
                            handler.removeCallbacks(dismissTask);
                            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, checkBox.isChecked(), (byte) 5);
                        }
                    });
                }
                // This start request passes false and byte 0 whatever the checkbox shows.
                // GlobalData.currentHome, addSlaveHost and currentRoom must already be set, or the
                // call throws NullPointerException.
                GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, false, (byte) 0);
                loadingDialog.show();

                // Each tap posts its own timer; onMyReceive and the cancel listener remove all of
                // them at once.
                handler.postDelayed(dismissTask, 6000L);
                break;
            default:
                break;
        }
    }

    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes ahead
        // of setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_doorlock_v2_aty);

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("thinkerSubSetOk");
        mFilter.addAction("thinkerSubSetFull");
        mFilter.addAction("thinkerSubSetRepeat");
        mFilter.addAction("homeMemberSetFail");
        setBroadcastRegister(mFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // A result ends the wait, so the timeout is cancelled before the dialog is closed.
        handler.removeCallbacks(dismissTask);
        // The dialog does not exist yet if a broadcast arrives before the first tap.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        switch (intent.getAction()) {
            case "thinkerSubSetRepeat":
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
            case "thinkerSubSetFull":
                ToastUtils.show(context, R.string.text_device_full);
                break;
            case "thinkerSubSetOk":
                finish();
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, R.string.text_add_fail);
                break;
            default:
                break;
        }
    }

}
