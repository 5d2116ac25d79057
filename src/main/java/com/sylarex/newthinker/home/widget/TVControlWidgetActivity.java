/*
 * Shows a TV remote panel for the device in GlobalData.editHost and turns each button press into a
 * key send. onCreate registers for the library broadcasts and calls initView, which decides once
 * whether the device is a CUSTOM remote. A custom remote sends through a KeyStudyController that
 * is created on first use and looks the key type up in keyList, which is reloaded from the native
 * handle whenever a key get or key set completes. Any other remote sends a database key code
 * through LibRcCodeUtil, together with the current remote state. The detail button opens the
 * device detail screen and closes this one.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.ctrl.KeyStudyController;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.gl.DbTvKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

public class TVControlWidgetActivity extends BaseActivity {

    private Button detailBtn;
    private ImageView itemIcon;
    private TextView itemName;
    private ImageView okBtn, upBtn, downBtn, leftBtn, rightBtn, switchBtn, volumeUpBtn, volumeDownBtn, channelUpBtn, channelDownBtn, avtvBtn, menuBtn, backBtn, homeBtn;
    /**
     * Set once in initView from the device main type, and selects the send path for every remote
     * button in onClick.
     */
    private boolean isCustomRemote = false;
    /**
     * Created on the first custom key press and reused after that; learning broadcasts reach it
     * only once it exists.
     */
    private KeyStudyController remoteKeyLearner;
    /**
     * Starts empty and is replaced, never appended to, by each getKeyList call.
     */
    private List<KeyInfo> keyList = new ArrayList<>();

    /* 发送按键 */
    private void sendKey(int key) {
        // The remote state is read again on each press, so the database helper always gets the
        // current state along with the key code.
        RcStateInfo mRcStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        LibRcCodeUtil.handleDataBaseKeyOperate(context, key, GlobalData.editHost, GlobalData.currentHome.mHomeId, mRcStateInfo);
    }

    private void bindHostInfo() {
        itemIcon.setImageDrawable(DeviceUtils.getDeviceIcon(this, GlobalData.editHost));
        itemName.setText(GlobalData.editHost.mName);
    }

    /**
     * Every close, including the one after opening device detail, plays the slide_right_in and
     * dialog_exit pair instead of the default transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }

    @Override
    public void initView() {
        detailBtn = (Button) findViewById(R.id.btn_detail);
        itemIcon = (ImageView) findViewById(R.id.item_icon);
        itemName = (TextView) findViewById(R.id.item_name);
        okBtn = (ImageView) findViewById(R.id.ok_btn);
        upBtn = (ImageView) findViewById(R.id.direc_up_btn);
        downBtn = (ImageView) findViewById(R.id.direc_down_btn);
        leftBtn = (ImageView) findViewById(R.id.direc_left_btn);
        rightBtn = (ImageView) findViewById(R.id.direc_right_btn);
        switchBtn = (ImageView) findViewById(R.id.switch_imgv);
        volumeUpBtn = (ImageView) findViewById(R.id.volumu_up_btn);
        volumeDownBtn = (ImageView) findViewById(R.id.volumu_down_btn);
        channelUpBtn = (ImageView) findViewById(R.id.channel_up_btn);
        channelDownBtn = (ImageView) findViewById(R.id.channel_down_btn);
        avtvBtn = (ImageView) findViewById(R.id.avtv_btn);
        menuBtn = (ImageView) findViewById(R.id.menu_btn);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        homeBtn = (ImageView) findViewById(R.id.home_btn);
        detailBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        upBtn.setOnClickListener(this);
        downBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        switchBtn.setOnClickListener(this);
        volumeUpBtn.setOnClickListener(this);
        volumeDownBtn.setOnClickListener(this);
        channelUpBtn.setOnClickListener(this);
        channelDownBtn.setOnClickListener(this);
        avtvBtn.setOnClickListener(this);
        menuBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        // Decided only here, so a change of main type while the screen is open is not picked up.
        this.isCustomRemote = GlobalData.editHost.mMainType == DeviceMainType.CUSTOM;
        if (isCustomRemote) {
            // keyList is read right after the request and read again when thinkerKeyGetOk arrives,
            // so a press before that broadcast uses whatever list the handle held at start.
            GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
        bindHostInfo();
    }

    @Override
    public void onClick(View view) {
        // Each remote button maps to two codes, a KeyType for custom remotes and a DbTvKeyType for
        // the others; for example switch_imgv sends CTL_SWITCH or TV_POWER.
        switch (view.getId()) {
            case R.id.ok_btn:
                if (isCustomRemote) {
                    sendCustomKey(KeyType.CTL_OK);
                } else {
                    // The database code sent is the enum ordinal, so reordering DbTvKeyType
                    // changes which code each button sends.
                    sendKey(DbTvKeyType.TV_DONE.ordinal());
                }
                break;
            case R.id.direc_up_btn:
                if (isCustomRemote) {
                    sendCustomKey(KeyType.CTL_UP);
                } else {
                    sendKey(DbTvKeyType.TV_UP.ordinal());
                }
                break;
            case R.id.direc_down_btn:
                if (isCustomRemote) {
                    sendCustomKey(KeyType.CTL_DOWN);
                } else {
                    sendKey(DbTvKeyType.TV_DOWN.ordinal());
                }
                break;
            case R.id.direc_left_btn:
                if (isCustomRemote) {
                    sendCustomKey(KeyType.CTL_LEFT);
                } else {
                    sendKey(DbTvKeyType.TV_LEFT.ordinal());
                }
                break;
            case R.id.direc_right_btn:
                if (isCustomRemote) {
                    sendCustomKey(KeyType.CTL_RIGHT);
                } else {
                    sendKey(DbTvKeyType.TV_RIGHT.ordinal());
                }
                break;
            case R.id.switch_imgv:
                if (isCustomRemote) {
                    sendCustomKey(KeyType.CTL_SWITCH);
                } else {
                    sendKey(DbTvKeyType.TV_POWER.ordinal());
                }
                break;
            case R.id.volumu_up_btn:
                if (isCustomRemote) {
                    sendCustomKey(KeyType.CTL_VOL_UP);
                } else {
                    sendKey(DbTvKeyType.TV_SOUNDPLUS.ordinal());
                }
                break;
            case R.id.volumu_down_btn:
                if (isCustomRemote) {
                    sendCustomKey(KeyType.CTL_VOL_DOWN);
                } else {
                    sendKey(DbTvKeyType.TV_SOUNDMINES.ordinal());
                }
                break;
            case R.id.channel_up_btn:
                if (isCustomRemote) {
                    sendCustomKey(KeyType.CTL_CH_UP);
                } else {
                    sendKey(DbTvKeyType.TV_CHPLUS.ordinal());
                }
                break;
            case R.id.channel_down_btn:
                if (isCustomRemote) {
                    sendCustomKey(KeyType.CTL_CH_DOWN);
                } else {
                    sendKey(DbTvKeyType.TV_CHMINUS.ordinal());
                }
                break;
            case R.id.avtv_btn:
                if (isCustomRemote) {
                    sendCustomKey(KeyType.CTL_AVTV);
                } else {
                    sendKey(DbTvKeyType.TV_AVTV.ordinal());
                }
                break;
            case R.id.menu_btn:
                if (isCustomRemote) {
                    sendCustomKey(KeyType.CTL_MENU);
                } else {
                    sendKey(DbTvKeyType.TV_MENU.ordinal());
                }
                break;
            case R.id.back_btn:
                if (isCustomRemote) {
                    sendCustomKey(KeyType.CTL_RETURN);
                } else {
                    sendKey(DbTvKeyType.TV_BACK.ordinal());
                }
                break;
            case R.id.home_btn:
                if (isCustomRemote) {
                    sendCustomKey(KeyType.CTL_HOME);
                } else {
                    sendKey(DbTvKeyType.TV_HOME.ordinal());
                }
                break;
            // Hands off to the device detail screen and finishes this panel, so back does not
            // return to it.
            case R.id.btn_detail:
                DeviceUtils.openDeviceDetail(this, false);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_tv_control);
        IntentFilter filter = new IntentFilter();
        // The library actions are matched by these plain strings, and onMyReceive below acts on
        // three of them.
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);
        // initView must run after setContentView because it looks up views in that layout.
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerKeyGetOk":
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "thinkerKeySetOk":
                // A finished key set is reported to the learner first, then keyList is reloaded so
                // later presses find the new key.
                if (remoteKeyLearner != null) {
                    remoteKeyLearner.onOperateSuccess();
                }
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "onThinkerStudyResponse":
                // Learning results go only to an existing learner; if no custom key has been
                // pressed yet, the result is dropped.
                if (remoteKeyLearner != null) {
                    remoteKeyLearner.onStudyResult(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * On first use this creates the learner with this activity's context and handler and binds it
     * to the edited device. It then asks the learner to find the key of the given type in keyList
     * and handle it.
     */
    private void sendCustomKey(KeyType type) {
        if (remoteKeyLearner == null) {
            remoteKeyLearner = new KeyStudyController(context, handler);
            remoteKeyLearner.setDevice(GlobalData.editHost);
        }
        remoteKeyLearner.findKeyIndexAndHandle(keyList, type, false);
    }
}
