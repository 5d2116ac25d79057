/*
 * Lists the ways to add a camera and opens the matching page for each tapped row: smart config,
 * manual entry, an Ezviz login, or the door bell page in camera mode. The Ezviz row starts a login
 * and refuses repeat taps for up to one minute through isGettingLoginInfo and the loginWait timer.
 * A broadcast that a camera, door bell or other device was added closes this page.
 */
package com.sylarex.newthinker.config;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.FastDoubleClickUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SystemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.ixretro.ui.AddDoorBellActivity;
import com.videogo.EzvizApplication;
import com.videogo.ui.util.ActivityUtils;

public class AddCameraGuideAty extends BaseActivity {
    private boolean isGettingLoginInfo;

    @Override
    public void initView() {
        findViewById(R.id.rl_add_config).setOnClickListener(this);
        findViewById(R.id.add_by_other).setOnClickListener(this);
        findViewById(R.id.rl_add_ying_shi).setOnClickListener(this);
        findViewById(R.id.rl_add_tosee_camera).setOnClickListener(this);
        // The ToSee row is always shown. The Ezviz row is shown when supported and then hidden for
        // any non-Chinese locale, so the second check wins; for example, a supported build in
        // English hides it.
        findViewById(R.id.rl_add_tosee_camera).setVisibility(View.VISIBLE);
        if (OemUtils.isEzvizSupported()) {
            findViewById(R.id.rl_add_ying_shi).setVisibility(View.VISIBLE);
        }
        if (!SystemUtils.isChineseLocale()) {
            findViewById(R.id.rl_add_ying_shi).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.rl_add_config:
                intent.setClass(context, SmartConfigCameraAndGuideAty.class);
                startActivity(intent);
                break;
            case R.id.add_by_other:
                intent.setClass(context, AddCameraDeviceActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_add_ying_shi:
                //萤石摄像机
                if (FastDoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(EzvizApplication.AppKey)) {
                    ToastUtils.show(context, R.string.text_inspect_fail);
                    return;
                }
                if (isGettingLoginInfo) {
                    ToastUtils.show(context, R.string.text_getting_login_info);
                    return;
                }
                // Sets the guard that refuses further taps; it is cleared when loginWait finishes
                // after 60 s or when the page pauses.
                loginWait.start();
                isGettingLoginInfo = true;
                GlobalData.isFromAddPage = true;
                ActivityUtils.goToLoginAgain(context);
                break;
            case R.id.rl_add_tosee_camera:
                Intent intent1 = new Intent(context, AddDoorBellActivity.class);
                intent1.putExtra("IS_TOSEE_CAMERA", true);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_camera_guide_aty);
        IntentFilter filter = new IntentFilter();
        filter.addAction("SuccessAddDevice");
        filter.addAction("CameraAddOk");
        filter.addAction("DoorBellAddOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        // Each of the three success actions registered in onCreate closes this menu once a
        // sub-flow reports an added device.
        switch (action) {
            case "CameraAddOk":
            case "SuccessAddDevice":
            case "DoorBellAddOk":
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Counts 60,000 ms with a tick every 1,000 ms; the ticks do nothing and only the end clears
     * the guard.
     */
    private CountDownTimer loginWait = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            isGettingLoginInfo = false;
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page cancels the timer and drops the guard, so the Ezviz row can be tapped
        // again on return.
        if (isGettingLoginInfo) {
            loginWait.cancel();
            isGettingLoginInfo = false;
        }
    }
}
