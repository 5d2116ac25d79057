/*
 * Serves one scan-to-add screen for several device kinds. initView picks the guide text, toolbar
 * title and picture from the devType extra, then wires up the scan button. A tap sends a scan
 * request with the checkbox state and byte 0, shows a reusable loading dialog and posts
 * dismissTask for 6000 ms; cancelling the dialog sends byte 5 instead. onCreate registers four
 * result actions, and onMyReceive clears the timer, closes the dialog, and either shows a toast or
 * finishes on success. The layout must be set before initView, since every view it touches is
 * looked up in aty_fb1_scanf.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.progress.CustomDialog;

public class AddFB1ScanfAty extends BaseActivity {

    private CommonToolbar toolbar;

    private Dialog loadingDialog;
    private CheckBox checkBox;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.checkLayout);

        checkBox = (CheckBox) findViewById(R.id.checkBox);
        // The box is ticked by default; both the start and the cancel request read it when they
        // are sent.
        checkBox.setChecked(true);

        // The extra is an AddDevType ordinal and defaults to 1 when absent. A value outside
        // values() throws ArrayIndexOutOfBoundsException before the scan button gets its listener.
        AddDevType devType = AddDevType.values()[getIntent().getIntExtra("devType", 1)];
        TextView textView1 = (TextView) findViewById(R.id.textView1);
        // Each case sets the guide text, title and image together. A kind with no case keeps the
        // layout's own text and image and gets no main title from this code.
        switch (devType) {
            case IOModel:
                textView1.setText(getResources().getString(R.string.text_add_io_guide));
                toolbar.setMainTitle(getResources().getString(R.string.text_add_IO));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.addiotips_m);
                break;
            case FeedbackSwitch:
                textView1.setText(getResources().getString(R.string.fb1_scanf_warm_prompt));
                toolbar.setMainTitle(getResources().getString(R.string.text_add_fb1));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.add_img_fb1);
                break;
            case RegulateSwitch:
                textView1.setText(getResources().getString(R.string.text_light_switch_tip));
                toolbar.setMainTitle(getResources().getString(R.string.text_feedback_socket));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.kaiguanfacility_add_pic);
                break;
            case FbSocket:
                textView1.setText(getResources().getString(R.string.feedback_socket_tip));
                toolbar.setMainTitle(getResources().getString(R.string.text_feedback_socket));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.socket_add_guide);
                break;
            case FbCurtain:
                textView1.setText(getResources().getString(R.string.text_add_curtian_guide));
                toolbar.setMainTitle(getResources().getString(R.string.text_slave_curtain));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.add_feekback_curtain_guide);
                break;
            case ACPanel:
                textView1.setText(getResources().getString(R.string.text_add_ac_panel_guide));
                toolbar.setMainTitle(getResources().getString(R.string.text_slave_acpanel));
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.add_feekback_acpanel_guide);
                break;
            case CardModule:
                // This case uses literal strings instead of string resources, so its text does not
                // change with the device language.
                textView1.setText("接通电源，取下盖子之后，按住小孔里面的按键3秒，待开关打开之后，在App上点击扫描添加");
                toolbar.setMainTitle("添加插卡分机");
                ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.icon_card_module);
                break;
            default:
                break;
        }
        // The listener is attached after the switch, so the button only responds once the view
        // setup above has finished without throwing.
        findViewById(R.id.fb1_scanf_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb1_scanf_btn:
                // The dialog and its cancel listener are made once, on the first tap, and reused
                // by later taps.
                if (loadingDialog == null) {
                    loadingDialog = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true, false, true);
                    // Android fires this only on cancel, not on dismiss(), so closing by the timer
                    // or by a result broadcast sends no byte-5 request.
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handler.removeCallbacks(dismissTask);
                            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, checkBox.isChecked(), (byte) 5);
                        }
                    });
                }
                // GlobalData.currentHome, addSlaveHost and currentRoom must be set, or the tap
                // throws NullPointerException.
                GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, checkBox.isChecked(), (byte) 0);
                loadingDialog.show();

                // Without a reply within 6000 ms, the dialog closes silently and the screen stays
                // open for another tap.
                handler.postDelayed(dismissTask, 6000L);
                break;
            default:
                break;
        }
    }

    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            // Does nothing if the dialog is already closed.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_fb1_scanf);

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
        // Removing callbacks clears every pending dismissTask, including those queued by repeated
        // taps.
        handler.removeCallbacks(dismissTask);
        // A broadcast may arrive before any tap has created the dialog.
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
                // Success is the only result that leaves the screen; the others let the user scan
                // again.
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
