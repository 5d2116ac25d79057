/*
 * Runs the screen for adding a door lock. A tap on the scan button sends a scan request through
 * GlobalData.soLib.slaveHandle with the checkbox state and byte 6, shows a reusable loading dialog
 * and posts dismissTask for 6000 ms. Cancelling the dialog sends the same request with byte 5
 * instead. The four actions registered in onCreate end the wait in onMyReceive, which clears the
 * timer, closes the dialog, and then either shows a toast or finishes. initView must run after
 * setContentView, because every view it looks up comes from that layout.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.progress.CustomDialog;

public class AddDoorLockAty extends BaseActivity {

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
        // The box starts ticked, so both the start and the cancel request pass true until the user
        // clears it; each request reads the state at the moment it is sent.
        checkBox.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanf_btn:
                // The dialog is built on the first tap and kept in the field, so later taps reuse
                // it and the listener already attached to it.
                if (loadingDialog == null) {
                    loadingDialog = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true, false, true);
                    // Android calls this only when the dialog is cancelled, not when dismiss()
                    // closes it, so neither the timeout nor onMyReceive sends the byte-5 request.
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handler.removeCallbacks(dismissTask);
                            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, checkBox.isChecked(),(byte) 5);
                        }
                    });
                }
                // GlobalData.currentHome, addSlaveHost and currentRoom must be non-null here, or
                // the tap throws NullPointerException.
                GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, checkBox.isChecked(), (byte) 6);
                loadingDialog.show();

                // If no reply comes within 6000 ms, the dialog closes with no toast and the user
                // can tap again.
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_doorlock_aty);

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
        // removeCallbacks drops every pending post of dismissTask, including the ones left by
        // earlier taps.
        handler.removeCallbacks(dismissTask);
        // The scan dialog exists only after the first tap; a broadcast may arrive before it.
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
                // Only a success reply closes the screen; the other three results keep it open for
                // another scan.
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
