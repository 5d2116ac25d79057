/*
 * Shows a remote-control panel for the device held in GlobalData.editHost and turns each button
 * tap into a key send for that device. onCreate registers for key-list and study broadcasts and
 * then calls initView, which binds the buttons and, for a custom device, requests a fresh key list
 * while taking the one already held. Each tap follows one of two paths. A custom device goes
 * through a lazily built KeyStudyController that looks the key up in keyInfoList. Any other device
 * sends a DbIptvKeyType ordinal through LibRcCodeUtil along with the device's current RcStateInfo.
 * Broadcasts reload keyInfoList and pass set and study results on to the controller.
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
import com.gl.DbIptvKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

public class IPTVControlWidgetActivity extends BaseActivity {

    private Button detailButton;
    private ImageView itemIcon;
    private TextView itemName;
    private ImageView okButton, upButton, downButton, leftButton, rightButton, switchImage, volumeUpButton, volumeDownButton;
    private ImageView settingButton, menuButton, exitButton, backButton;

    /**
     * Created on the first custom-key tap and reused afterwards; it stays null for non-custom
     * devices, so the broadcast handlers check for null before using it.
     */
    private KeyStudyController keyController;
    /**
     * Set once in initView from the device main type, and it chooses the send path for every
     * button in onClick.
     */
    private boolean isCustomDevice = false;
    /**
     * Learned keys of a custom device. It starts empty and is replaced each time the list is read
     * again, so a tap sent before a reload searches whatever list was read last.
     */
    private List<KeyInfo> keyInfoList = new ArrayList<>();


    /**
     * keyType is a database key index such as DbIptvKeyType.IPTV_OK.ordinal(); the rc state is
     * read again on every tap rather than cached.
     */
    private void sendDatabaseKey(int keyType) {
        Log.e("STBControlWidgetActivit", "handleDataBaseKeyOperate: keyType = " + keyType);
        //发送对应的按键码
        RcStateInfo rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        // Hands the key index, the edited device, the home id and the state just read to the
        // shared database-key sender.
        LibRcCodeUtil.handleDataBaseKeyOperate(context, keyType, GlobalData.editHost, GlobalData.currentHome.mHomeId, rcState);
    }

    private void updateDeviceInfo() {
        itemIcon.setImageDrawable(DeviceUtils.getDeviceIcon(this, GlobalData.editHost));
        itemName.setText(GlobalData.editHost.mName);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after the activity is marked finishing, so every call to finish, including the one
        // from the detail button, leaves with this animation pair.
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }

    @Override
    public void initView() {
        detailButton = (Button) findViewById(R.id.btn_detail);
        itemIcon = findViewById(R.id.item_icon);
        itemName = findViewById(R.id.item_name);
        okButton = findViewById(R.id.ok_btn);
        upButton = findViewById(R.id.direc_up_btn);
        downButton = findViewById(R.id.direc_down_btn);
        leftButton = findViewById(R.id.direc_left_btn);
        rightButton = findViewById(R.id.direc_right_btn);
        switchImage = findViewById(R.id.switch_imgv);
        volumeUpButton = findViewById(R.id.volumu_up_btn);
        volumeDownButton = findViewById(R.id.volumu_down_btn);
        settingButton = findViewById(R.id.tv_setting_btn);
        menuButton = findViewById(R.id.menu_btn);
        exitButton = findViewById(R.id.exist_btn);
        backButton = findViewById(R.id.back_btn);

        detailButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        switchImage.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);
        volumeDownButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Only devices whose main type is CUSTOM use learned keys; every other type uses the
        // database key indexes.
        isCustomDevice = GlobalData.editHost.mMainType == DeviceMainType.CUSTOM;
        if (isCustomDevice) {
            // Asks for the device's key list. The reply arrives as the "thinkerKeyGetOk"
            // broadcast, which reloads keyInfoList in onMyReceive.
            GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
            // Takes the list already held right away, so taps made before the reply still have
            // keys to search.
            keyInfoList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId);
        }
        updateDeviceInfo();
    }

    @Override
    public void onClick(View v) {
        // Each control case sends a learned KeyType for a custom device and returns early;
        // otherwise it sends the matching IPTV database key. Nothing follows the switch, so the
        // return acts the same as the break.
        switch (v.getId()) {
            case R.id.btn_detail:
                // Opens the device detail screen and closes this panel, so the user does not come
                // back to it.
                DeviceUtils.openDeviceDetail(IPTVControlWidgetActivity.this, false);
                finish();
                break;
            case R.id.ok_btn:
                if (isCustomDevice) {
                    sendRemoteKey(KeyType.CTL_OK);
                    return;
                }
                sendDatabaseKey(DbIptvKeyType.IPTV_OK.ordinal());
                break;
            case R.id.direc_up_btn:
                if (isCustomDevice) {
                    sendRemoteKey(KeyType.CTL_UP);
                    return;
                }
                sendDatabaseKey(DbIptvKeyType.IPTV_UP.ordinal());
                break;
            case R.id.direc_down_btn:
                if (isCustomDevice) {
                    sendRemoteKey(KeyType.CTL_DOWN);
                    return;
                }
                sendDatabaseKey(DbIptvKeyType.IPTV_DOWN.ordinal());
                break;
            case R.id.direc_left_btn:
                if (isCustomDevice) {
                    sendRemoteKey(KeyType.CTL_LEFT);
                    return;
                }
                sendDatabaseKey(DbIptvKeyType.IPTV_LEFT.ordinal());
                break;
            case R.id.direc_right_btn:
                if (isCustomDevice) {
                    sendRemoteKey(KeyType.CTL_RIGHT);
                    return;
                }
                sendDatabaseKey(DbIptvKeyType.IPTV_RIGHT.ordinal());
                break;
            case R.id.switch_imgv:
                if (isCustomDevice) {
                    // The switch image sends CTL_SWITCH on the custom path but the IPTV_POWER
                    // index on the database path.
                    sendRemoteKey(KeyType.CTL_SWITCH);
                    return;
                }
                sendDatabaseKey(DbIptvKeyType.IPTV_POWER.ordinal());
                break;
            case R.id.volumu_up_btn:
                if (isCustomDevice) {
                    sendRemoteKey(KeyType.CTL_VOL_UP);
                    return;
                }
                sendDatabaseKey(DbIptvKeyType.IPTV_VOLPLUSE.ordinal());
                break;
            case R.id.volumu_down_btn:
                if (isCustomDevice) {
                    sendRemoteKey(KeyType.CTL_VOL_DOWN);
                    return;
                }
                sendDatabaseKey(DbIptvKeyType.IPTV_VOLMINUS.ordinal());
                break;
            case R.id.tv_setting_btn:
                if (isCustomDevice) {
                    sendRemoteKey(KeyType.CTL_SET);
                    return;
                }
                sendDatabaseKey(DbIptvKeyType.IPTV_STEEING.ordinal());
                break;
            case R.id.menu_btn:
                if (isCustomDevice) {
                    sendRemoteKey(KeyType.CTL_MENU);
                    return;
                }
                sendDatabaseKey(DbIptvKeyType.IPTV_MENU.ordinal());
                break;
            case R.id.exist_btn:
                if(isCustomDevice){
                    // The exit button maps to a home key on both paths: CTL_HOME and IPTV_HOME.
                    sendRemoteKey(KeyType.CTL_HOME);
                    return;
                }
                sendDatabaseKey(DbIptvKeyType.IPTV_HOME.ordinal());
                break;

            case R.id.back_btn:
                if(isCustomDevice){
                    sendRemoteKey(KeyType.CTL_RETURN);
                    return;
                }
                sendDatabaseKey(DbIptvKeyType.IPTV_BACK.ordinal());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_iptv_control);

        // Registration happens before initView, which issues the key-list request whose reply
        // arrives as one of these actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);

        initView();


    }

    @Override
    public void onMyReceive(Intent intent) {
        // Actions without a case fall through the switch and do nothing.
        switch (intent.getAction()) {
            case "thinkerKeyGetOk":
                keyInfoList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                break;
            case "thinkerKeySetOk":
                // The controller is null until a custom key has been tapped, so a set result that
                // arrives before that only reloads the list.
                if (keyController != null) {
                    keyController.onOperateSuccess();
                }
                // Reloads after a successful set so the next lookup sees the newly stored key.
                keyInfoList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                break;
            case "onThinkerStudyResponse":
                // Study results are dropped when no controller exists yet.
                if (keyController != null)
                    keyController.onStudyResult(intent);
                break;
        }
    }

    /**
     * Builds the controller on first use with this activity's context and handler and binds it to
     * the host being edited. The binding happens only once, so the controller keeps the host that
     * was current at the first custom tap.
     */
    private void sendRemoteKey(KeyType keyType) {
        if(keyController == null){
            keyController = new KeyStudyController(context, handler);
            keyController.setDevice(GlobalData.editHost);
        }
        Log.e("STBControlWidgetActivit", " keyType::" + keyType);
        // Searches the current keyInfoList for keyType and lets the controller act on the entry it
        // finds.
        keyController.findKeyIndexAndHandle(keyInfoList, keyType, false);
    }
}
