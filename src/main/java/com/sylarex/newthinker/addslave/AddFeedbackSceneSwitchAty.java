/*
 * Runs a scan-to-add screen on the aty_large_board_switch_scanf layout. A tap sends a scan request
 * with the checkbox state and byte 0, shows a reusable loading dialog and posts dismissTask for
 * 6000 ms; cancelling the dialog sends the same request with byte 5. The four actions registered
 * in onCreate arrive in onMyReceive, which clears the timer, closes the dialog, and shows a toast
 * or finishes. No title or guide text is set from code, so the layout supplies them.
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
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.progress.CustomDialog;

/**
 * 添加大版面反馈的触发开关
 * AddFeedbackSceneSwitchAty
 */
public class AddFeedbackSceneSwitchAty extends BaseActivity {


    private Dialog loadingDialog;
    private CheckBox checkBox;

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.checkLayout);

        checkBox = (CheckBox) findViewById(R.id.checkBox);
        // The box starts ticked; the start and cancel requests each read it when they are sent.
        checkBox.setChecked(true);

        // The devType extra must be a valid AddDevType ordinal and defaults to 1. An out-of-range
        // value throws before the scan button gets its listener.
        AddDevType devType = AddDevType.values()[getIntent().getIntExtra("devType", 1)];
        TextView textView1 = (TextView) findViewById(R.id.textView1);
        findViewById(R.id.fb1_scanf_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb1_scanf_btn:
                // The dialog is built on the first tap only, so the cancel listener is attached
                // once.
                if (loadingDialog == null) {
                    loadingDialog = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true, false, true);
                    // Android calls this on cancel, never on dismiss(), so a timeout or a result
                    // broadcast that closes the dialog sends no byte-5 request.
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handler.removeCallbacks(dismissTask);
                            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, checkBox.isChecked(), (byte) 5);
                        }
                    });
                }
                // GlobalData.currentHome, addSlaveHost and currentRoom must be non-null when the
                // button is tapped, or this throws NullPointerException.
                GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, checkBox.isChecked(), (byte) 0);
                loadingDialog.show();

                // If no result arrives within 6000 ms, the dialog closes with no message and the
                // screen stays open for another tap.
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
        setContentView(R.layout.aty_large_board_switch_scanf);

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
        // Clears all pending dismissTask posts at once, however many taps queued them.
        handler.removeCallbacks(dismissTask);
        // The dialog exists only after the first tap.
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
                // Only success ends the screen; the other results leave it open.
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
