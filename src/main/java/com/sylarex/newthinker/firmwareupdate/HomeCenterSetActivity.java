/*
 * Lets the user make the host that was just bound the control center of the current home. onCreate
 * reads the host md5 and device type from the intent before initView, because initView uses the
 * type to pick the guide image. The set button writes the md5 into the shared
 * GlobalData.currentHome and sends it to the native home handle as an UPDATE. A homeSetOk
 * broadcast refreshes the control center and closes the screen, and homeSetFail only shows a
 * toast.
 */
package com.sylarex.newthinker.firmwareupdate;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.GlDevType;

public class HomeCenterSetActivity extends BaseActivity {

    private ImageView hostImage;
    private Button addButton, cancelButton;
    /**
     * Raw GlDevType ordinal taken from the DEV_TYPE extra; 0 when the extra is missing.
     */
    private int devType;
    /**
     * Replaced in onCreate by getStringExtra, which returns null when CHOOSED_HOST_MD5 is missing.
     */
    private String hostMd5 = "";
    private NetTimeoutNotifier timeoutTask;

    @Override
    public void initView() {
        hostImage = (ImageView) findViewById(R.id.hostImv);
        cancelButton = (Button) findViewById(R.id.cancelBtn);
        addButton = (Button) findViewById(R.id.setBtn);
        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Only the four named host types have their own image; THINKER and any other type fall to
        // the default thinker_guide_center image.
        GlDevType glDevType = GlDevType.values()[devType];
        switch (glDevType) {
            case THINKER_MINI:
                hostImage.setImageResource(R.drawable.thinker_mini_guide_center);
                break;
            case THINKER_PRO:
                hostImage.setImageResource(R.drawable.thinker_pro_guide_center);
                break;
            case THINKER_MINI_86:
                hostImage.setImageResource(R.drawable.thinker_mini_86_guide_center);
                break;
            case THINKER_485:
                hostImage.setImageResource(R.drawable.thinker_485_guide_center);
                break;
            default:
                hostImage.setImageResource(R.drawable.thinker_guide_center);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancelBtn:
                finish();
                break;
            case R.id.setBtn:
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_adding), false, false);
                // The HUD and the 5-second timeout are set up before the request is sent, so a
                // reply that comes back at once still finds the timeout there to remove.
                handler.postDelayed(timeoutTask, 5000);
                // mCtrlCenter is changed on the shared GlobalData.currentHome object itself, so
                // the new value stays in memory whether or not the request succeeds.
                GlobalData.currentHome.mCtrlCenter = hostMd5;
                GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, GlobalData.currentHome);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_home_center);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeSetFail");
        setBroadcastRegister(filter);
        Intent intent = getIntent();
        hostMd5 = intent.getStringExtra("CHOOSED_HOST_MD5");
        devType = intent.getIntExtra("DEV_TYPE", 0);
        initView();
        timeoutTask = new NetTimeoutNotifier(context);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "homeSetOk":
                // The control center is refreshed before the screen closes, so the screens behind
                // it read the new center.
                DeviceUtils.refreshControlCenter();
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                finish();
                break;
            case "homeSetFail":
                // Failure only shows a toast; the screen stays open and mCtrlCenter keeps the md5
                // set on the tap.
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
        }
    }

}
