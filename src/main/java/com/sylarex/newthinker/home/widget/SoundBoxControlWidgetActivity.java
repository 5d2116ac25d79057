/*
 * Shows a speaker remote popup for GlobalData.editHost in which every key is sent as a learned
 * KeyType through a KeyStudyController, with no code-database path. initView wires each button,
 * requests the device's key list and reads whatever list is stored at once. The thinkerKeyGetOk
 * and thinkerKeySetOk broadcasts registered in onCreate reload that list later. The controller is
 * created on the first key press, and study and save replies reach it only after that.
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
import com.gl.KeyInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

/**
 * 音响Widget窗口界面
 */
public class SoundBoxControlWidgetActivity extends BaseActivity {

    private ImageView upBtn, downBtn, leftBtn, rightBtn, switchBtn;
    private ImageView repeatBtn, randomBtn, moveOutBtn, volumeUpBtn, volumeDownBtn, okBtn;
    private TextView itemName;
    private ImageView itemIcon;
    private Button detailBtn;

    /**
     * Null until the first key press; each broadcast use checks it first.
     */
    private KeyStudyController remoteKeyController;
    /**
     * Starts empty so an early press passes a non-null list; each reload swaps in the list
     * returned by getKeyList.
     */
    private List<KeyInfo> keyList = new ArrayList<>();

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish so the detail button's close also
        // animates.
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }

    @Override
    public void initView() {
        detailBtn = (Button) findViewById(R.id.btn_detail);
        itemIcon = (ImageView) findViewById(R.id.item_icon);
        itemName = (TextView) findViewById(R.id.item_name);
        okBtn = (ImageView) findViewById(R.id.ok_btn);
        upBtn = (ImageView) findViewById(R.id.up_btn);
        downBtn = (ImageView) findViewById(R.id.down_btn);
        leftBtn = (ImageView) findViewById(R.id.left_btn);
        rightBtn = (ImageView) findViewById(R.id.right_btn);

        switchBtn = (ImageView) findViewById(R.id.switch_imgv);
        repeatBtn = (ImageView) findViewById(R.id.repeat_btn);
        randomBtn = (ImageView) findViewById(R.id.random_btn);
        moveOutBtn = (ImageView) findViewById(R.id.moveout_btn);
        volumeUpBtn = (ImageView) findViewById(R.id.volplus_btn);
        volumeDownBtn = (ImageView) findViewById(R.id.volminus_btn);

        detailBtn.setOnClickListener(this);
        upBtn.setOnClickListener(this);
        downBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        switchBtn.setOnClickListener(this);
        repeatBtn.setOnClickListener(this);
        randomBtn.setOnClickListener(this);
        moveOutBtn.setOnClickListener(this);
        volumeUpBtn.setOnClickListener(this);
        volumeDownBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        // The list is requested for every device type; the value read right after is what is
        // stored now and may be empty until thinkerKeyGetOk arrives.
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        setupView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each button maps to one KeyType, for example the repeat button sends CTL_REPEAT and the
        // move-out button sends CTL_MOVE_OUT.
        switch (v.getId()) {
            case R.id.up_btn:
                sendCtlKey(KeyType.CTL_UP);
                break;
            case R.id.down_btn:
                sendCtlKey(KeyType.CTL_DOWN);
                break;
            case R.id.left_btn:
                sendCtlKey(KeyType.CTL_LEFT);
                break;
            case R.id.right_btn:
                sendCtlKey(KeyType.CTL_RIGHT);
                break;
            case R.id.switch_imgv:
                sendCtlKey(KeyType.CTL_SWITCH);
                break;
            case R.id.volplus_btn:
                sendCtlKey(KeyType.CTL_VOL_UP);
                break;
            case R.id.volminus_btn:
                sendCtlKey(KeyType.CTL_VOL_DOWN);
                break;
            case R.id.ok_btn:
                sendCtlKey(KeyType.CTL_OK);
                break;
            case R.id.repeat_btn:
                sendCtlKey(KeyType.CTL_REPEAT);
                break;
            case R.id.random_btn:
                sendCtlKey(KeyType.CTL_RANDOM);
                break;
            case R.id.moveout_btn:
                sendCtlKey(KeyType.CTL_MOVE_OUT);
                break;
            case R.id.btn_detail:
                // The popup is finished after opening the detail page, so only the detail page
                // stays open.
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
        setContentView(R.layout.activity_widget_soundbox_control);

        // The filter names the four actions onMyReceive handles, and it is registered before
        // initView sends its key-list request.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);

        // Setup the window
        initView();
    }

    private void setupView() {
        itemIcon.setImageDrawable(DeviceUtils.getDeviceIcon(this, GlobalData.editHost));
        itemName.setText(GlobalData.editHost.mName);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            // Reloading on both key-list actions lets the next press use newly learned or saved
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
                // Study replies are dropped until a key press has built the controller.
                if(remoteKeyController != null) {
                    remoteKeyController.onStudyResult(intent);
                }
                break;
        }
    }

    private void sendCtlKey(KeyType ctlKey) {
        // The controller is bound to editHost only when created, so it keeps that device for the
        // rest of this activity.
        if(remoteKeyController == null) {
            remoteKeyController = new KeyStudyController(context, handler);
            remoteKeyController.setDevice(GlobalData.editHost);
        }
        // The current keyList and the requested KeyType are handed over; finding the key's index
        // and acting on it are left to the controller.
        remoteKeyController.findKeyIndexAndHandle(keyList, ctlKey, false);
    }
}
