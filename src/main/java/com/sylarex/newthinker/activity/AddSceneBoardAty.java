/*
 * Adds a scene panel of the type passed in the "devType" extra, under the host stored in
 * GlobalData.addSlaveHost, into the current room. Pressing the scan button sends a slave scan
 * request and shows a cancelable loading dialog that a delayed task closes after 6 seconds.
 * Cancelling the dialog sends the same request with a different last argument. Each registered
 * broadcast clears the wait, then success finishes the screen and the repeat, full and fail
 * results show a toast.
 */
package com.sylarex.newthinker.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.progress.CustomDialog;

public class AddSceneBoardAty extends BaseActivity {

    private ImageView boardImage;
    /**
     * Decoded from the "devType" extra in onCreate; it only chooses the panel picture shown.
     */
    private AddDevType devType;
    private Dialog loadingDialog;

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.board_scanf_btn:
                // The dialog and its cancel listener are created once and reused on later presses.
                if (loadingDialog == null) {
                    loadingDialog = CustomDialog.createLoadingDialog(context,
                            getString(R.string.text_scanf_device), true, false, true);
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling drops the 6 second timer and sends the scan request again
                            // with 5 as the last argument, where the start request sends 0.
                            handler.removeCallbacks(dismissLoadingTask);
                            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId,
                                    GlobalData.currentRoom.mRoomId, false, (byte) 5);
                        }
                    });
                }
                GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId,
                        GlobalData.currentRoom.mRoomId, false, (byte) 0);
                loadingDialog.show();
                // If no broadcast arrives within 6000 ms the dialog closes quietly; no request is
                // sent and no message is shown.
                handler.postDelayed(dismissLoadingTask, 6000);
                break;
        }
    }

    /**
     * Dismisses only when the dialog exists and is still showing, so it does nothing when a
     * broadcast already closed it.
     */
    Runnable dismissLoadingTask = new Runnable() {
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
        setContentView(R.layout.scene_board_aty);

        IntentFilter intent = new IntentFilter();
        intent.addAction("thinkerSubSetOk");
        intent.addAction("thinkerSubSetFull");
        intent.addAction("thinkerSubSetRepeat");
        intent.addAction("homeMemberSetFail");
        setBroadcastRegister(intent);

        boardImage = (ImageView) findViewById(R.id.relativeLayout1);

        findViewById(R.id.board_scanf_btn).setOnClickListener(this);
        // A missing extra defaults to ordinal 0; types other than the three panels keep the
        // layout's default image.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        switch (devType) {
            case MacroPanel_1:
                boardImage.setImageResource(R.drawable.icon_1_gang_scene_panel);
                break;
            case MacroPanel_4:
                boardImage.setImageResource(R.drawable.icon_4_gang_scene_panel);
                break;
            case Wall_MacroPanel:
                boardImage.setImageResource(R.drawable.icon_wall_scene_panel);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any registered broadcast ends the wait, so the timer is cancelled and the dialog closed
        // before the action is checked.
        handler.removeCallbacks(dismissLoadingTask);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Maps the action to a code: 0 success, 1 repeat, 2 fail, 3 full, and -1 for anything
        // else; e.g. "thinkerSubSetRepeat" gives 1, which shows the repeat toast and keeps the
        // screen open.
        int result = -1;
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                result = 0;
                break;
            case "homeMemberSetFail":
                result = 2;
                break;
            case "thinkerSubSetRepeat":
                result = 1;
                break;
            case "thinkerSubSetFull":
                result = 3;
                break;
            default:
                break;
        }
        switch (result) {
            case 0:
                finish();
                break;
            case 2:
                // 添加失败
                ToastUtils.show(context, R.string.text_add_fail);
                break;
            case 1:
                // 设备重复
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
            case 3:
                ToastUtils.show(context, R.string.text_device_full);
                break;
        }
    }
}
