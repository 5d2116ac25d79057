/*
 * Shows a set-top-box remote as a widget popup that sends each button press for the device held in
 * GlobalData.editHost. initView wires the buttons and decides once, from the device's main type,
 * which of two paths every remote key takes. A custom remote sends learned KeyType keys through a
 * lazily built KeyStudyController that looks the key up in keyList. Any other device sends a
 * DbStbKeyType ordinal through LibRcCodeUtil together with the current RC state. Broadcasts
 * registered in onCreate reload keyList and pass study and save replies to the controller once it
 * exists, and the detail button opens the device page and closes the popup.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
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
import com.gl.DbStbKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视机盒Widget窗口界面
 */
public class STBControlWidgetActivity extends BaseActivity {

    /**
     * Built on the first custom-remote key press and kept for the life of the activity; it stays
     * null while only database keys are sent, so the broadcast handlers check it before use.
     */
    private KeyStudyController remoteKeyController;

    private Button detailBtn;
    private ImageView okBtn, upBtn, downBtn, leftBtn, rightBtn;
    private ImageView switchBtn, volumeUpBtn, volumeDownBtn, channelUpBtn, channelDownBtn;
    private ImageView backBtn, menuBtn;
    private ImageView itemIcon;
    private TextView itemName;

    /**
     * Set once in initView from the device's main type and read by every remote key press to
     * choose between the learned-key path and the code-database path.
     */
    private boolean customRemote = false;
    /**
     * Starts empty so a press before any list has loaded still passes a non-null list; it is
     * replaced rather than edited on each load, so a press uses whichever list was fetched last.
     */
    private List<KeyInfo> keyList = new ArrayList<>();

    @Override
    public void finish() {
        // The transition is set right after super.finish so every close uses the slide and
        // dialog-exit animations, including when the detail button closes the popup.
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
        backBtn = (ImageView) findViewById(R.id.back_btn);
        menuBtn = (ImageView) findViewById(R.id.menu_btn);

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
        backBtn.setOnClickListener(this);
        menuBtn.setOnClickListener(this);

        GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // Any main type other than CUSTOM falls through to the code-database path, and no key list
        // is fetched for it.
        customRemote = GlobalData.editHost.mMainType == DeviceMainType.CUSTOM;
        if(customRemote) {
            // The request goes out first and the list is read straight after, so keyList holds
            // whatever is stored at this moment, possibly empty; the thinkerKeyGetOk broadcast
            // reads it again later.
            GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
        refreshDeviceInfo();
    }

    @Override
    public void onClick(View v) {
        // Each remote key has a learned KeyType for custom remotes and a DbStbKeyType for database
        // devices; for example channel up sends CTL_CH_UP through the controller, or the ordinal
        // of STB_CHPLUS through handleDatabaseKey.
        switch (v.getId()) {
            case R.id.channel_up_btn:
                if(customRemote) {
                    sendCtlKey(KeyType.CTL_CH_UP);
                } else {
                    handleDatabaseKey(DbStbKeyType.STB_CHPLUS.ordinal());
                }
                break;
            case R.id.channel_down_btn:
                if(customRemote) {
                    sendCtlKey(KeyType.CTL_CH_DOWN);
                } else {
                    handleDatabaseKey(DbStbKeyType.STB_CHMINUS.ordinal());
                }
                break;
            case R.id.ok_btn:
                if(customRemote) {
                    sendCtlKey(KeyType.CTL_OK);
                } else {
                    handleDatabaseKey(DbStbKeyType.STB_OK.ordinal());
                }
                break;
            case R.id.back_btn:
                if(customRemote) {
                    sendCtlKey(KeyType.CTL_RETURN);
                } else {
                    handleDatabaseKey(DbStbKeyType.STB_RETURN.ordinal());
                }
                break;
            case R.id.menu_btn:
                if(customRemote) {
                    sendCtlKey(KeyType.CTL_MENU);
                } else {
                    handleDatabaseKey(DbStbKeyType.STB_MENU.ordinal());
                }
                break;
            case R.id.direc_up_btn:
                if(customRemote) {
                    sendCtlKey(KeyType.CTL_UP);
                } else {
                    handleDatabaseKey(DbStbKeyType.STB_UP.ordinal());
                }
                break;
            case R.id.direc_down_btn:
                if(customRemote) {
                    sendCtlKey(KeyType.CTL_DOWN);
                } else {
                    handleDatabaseKey(DbStbKeyType.STB_DOWN.ordinal());
                }
                break;
            case R.id.direc_left_btn:
                if(customRemote) {
                    sendCtlKey(KeyType.CTL_LEFT);
                } else {
                    handleDatabaseKey(DbStbKeyType.STB_LEFT.ordinal());
                }
                break;
            case R.id.direc_right_btn:
                if(customRemote) {
                    sendCtlKey(KeyType.CTL_RIGHT);
                } else {
                    handleDatabaseKey(DbStbKeyType.STB_RIGHT.ordinal());
                }
                break;
            case R.id.volumu_up_btn:
                if(customRemote) {
                    sendCtlKey(KeyType.CTL_VOL_UP);
                } else {
                    handleDatabaseKey(DbStbKeyType.STB_SOUNDPLUS.ordinal());
                }
                break;
            case R.id.volumu_down_btn:
                if(customRemote) {
                    sendCtlKey(KeyType.CTL_VOL_DOWN);
                } else {
                    handleDatabaseKey(DbStbKeyType.STB_SOUNDMINUS.ordinal());
                }
                break;
            case R.id.switch_imgv:
                if(customRemote) {
                    sendCtlKey(KeyType.CTL_SWITCH);
                } else {
                    // On the database path the power button maps to STB_WAIT rather than to a
                    // power-named key.
                    handleDatabaseKey(DbStbKeyType.STB_WAIT.ordinal());
                }
                break;
            case R.id.btn_detail:
                // The popup is finished after opening the detail page, so only the detail page
                // stays open and the exit animation from finish plays.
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
        setContentView(R.layout.activity_widget_stb_control);

        // The filter names the four actions onMyReceive handles, and it is registered before
        // initView sends its key-list request.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);

        // Setup the window
        initView();
    }

    private void handleDatabaseKey(int keyType) {
        // The tag is cut to 23 characters, the length Android allows for log tags on older API
        // levels.
        Log.e("STBControlWidgetActivit", "handleDataBaseKeyOperate: keyType = " + keyType);
        // The RC state is read fresh on every press rather than cached, so each database key is
        // sent with the device's current state.
        RcStateInfo rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        LibRcCodeUtil.handleDataBaseKeyOperate(context, keyType, GlobalData.editHost, GlobalData.currentHome.mHomeId, rcState);
    }

    private void refreshDeviceInfo() {
        itemIcon.setImageDrawable(DeviceUtils.getDeviceIcon(this, GlobalData.editHost));
        itemName.setText(GlobalData.editHost.mName);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            // Both key-list actions reload keyList so the next press sees newly learned or saved
            // keys; thinkerSubStateOk is accepted but changes nothing here.
            case "thinkerKeyGetOk":
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "thinkerKeySetOk":
                // The controller is told of a successful save before the list is reloaded.
                if(remoteKeyController != null) {
                    remoteKeyController.onOperateSuccess();
                }
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "thinkerSubStateOk":
                break;
            case "onThinkerStudyResponse":
                // Study replies are dropped until a custom key press has built the controller.
                if(remoteKeyController != null) {
                    remoteKeyController.onStudyResult(intent);
                }
                break;
        }
    }

    private void sendCtlKey(KeyType ctlKey) {
        // The controller is bound to editHost only when it is created, so it keeps that device for
        // the rest of this activity.
        if(remoteKeyController == null) {
            remoteKeyController = new KeyStudyController(context, handler);
            remoteKeyController.setDevice(GlobalData.editHost);
        }
        // The key list at press time and the requested KeyType are handed over; finding the key's
        // index and acting on it are left to the controller.
        remoteKeyController.findKeyIndexAndHandle(keyList, ctlKey, false);
    }

}
