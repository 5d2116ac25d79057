/*
 * Shows the discovered device in GlobalData.editDiscDevInfo and, when the user taps add, asks the
 * native library to place it in the current home and room. initView picks the icon from the main
 * type and device type, and shows a pre-checked checkbox only for some device types; its value is
 * sent with the request. The request's result comes back as three broadcasts, registered in
 * onCreate and handled in onMyReceive, and every branch there cancels the 5-second timeout that
 * bindDevice posts. On success, a Thinker-family host in a home with no control center goes on to
 * HomeCenterSetActivity, a SMART_PI goes to AddYKBControlDevActivity, and other devices just close
 * with RESULT_OK.
 */
package com.sylarex.newthinker.firmwareupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.sylarex.newthinker.ykbmini.AddYKBControlDevActivity;
import com.gl.DeviceMainType;
import com.gl.GlDevType;

public class DeviceBindActivity extends BaseActivity {

    private RelativeLayout checkLayout;
    private CheckBox checkBox;
    private Button addButton;
    private ImageView deviceIcon;
    /**
     * Runnable posted 5000 ms after each bind request and removed by every broadcast branch in
     * onMyReceive; it is built in onCreate, so it exists before the add button can be tapped.
     */
    private NetTimeoutNotifier timeoutTask;
    /**
     * Set on the first deviceHomeSetOk so a repeated success broadcast cannot start the next
     * screen or call finish a second time; the failure branches never set it.
     */
    private boolean handled = false;

    private void bindDevice() {
        // The last argument is the checkbox state; for device types whose checkbox stays hidden it
        // is always false, because initView unchecks it before the switch.
        GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId, GlobalData.currentRoom.mRoomId, GlobalData.editDiscDevInfo, checkBox.isChecked());
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_adding), false, false);
        // 5000 ms, so the timeout fires 5 seconds after the tap unless a result broadcast removes
        // it first.
        handler.postDelayed(timeoutTask, 5000);
    }

    @Override
    public void initView() {
        addButton = (Button) findViewById(R.id.addBtn);
        deviceIcon = (ImageView) findViewById(R.id.icon_dev);
        addButton.setOnClickListener(this);
        checkLayout = (RelativeLayout) findViewById(R.id.checkLayout);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        // Start hidden and unchecked, so only the device types that turn it on below show the
        // option or send true.
        checkLayout.setVisibility(View.GONE);
        checkBox.setChecked(false);
        // GUOGEE devices get a fixed icon and no checkbox; a main type that is neither GUOGEE nor
        // SYLAREX keeps the layout's icon and the hidden, unchecked box.
        if (GlobalData.editDiscDevInfo.mMainType == DeviceMainType.GUOGEE) {
            deviceIcon.setImageResource(R.drawable.icon_hotel_music_panel);
        } else if (GlobalData.editDiscDevInfo.mMainType == DeviceMainType.SYLAREX) {
            // mType is used as an ordinal index into GlDevType, so it must lie between 0 and
            // values().length - 1; types with no case here keep the layout's icon.
            switch (GlDevType.values()[GlobalData.editDiscDevInfo.mType]) {
                case THINKER:
                    deviceIcon.setImageResource(R.drawable.room_thinker);
                    break;
                case THINKER_485:
                    deviceIcon.setImageResource(R.drawable.room_thinker_485);
                    break;
                case THINKER_MINI_86:
                    deviceIcon.setImageResource(R.drawable.icon_thinker_mini_86);
                    break;
                case PLUG_POWER:
                case PLUG_FOUR:
                case PLUG:
                    // This case and the ones below show the checkbox already checked, so unless
                    // the user clears it the request sends true.
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    deviceIcon.setImageResource(R.drawable.room_wifichazuo_new);
                    break;
                case SMART_PI:
                    deviceIcon.setImageResource(R.drawable.icon_ykbmini);
                    break;
                case THINKER_PRO:
                    deviceIcon.setImageResource(R.drawable.icon_thinker_pro);
                    break;
                case THINKER_MINI:
                    deviceIcon.setImageResource(R.drawable.icon_thinker_mini);
                    break;
                case LOCATION_HOST:
                    deviceIcon.setImageResource(R.drawable.location_base_detial_icon);
                    break;
                case GAS_GUARD:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    deviceIcon.setImageResource(R.drawable.icon_gogas);
                    break;
                case AC_MANAGE:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    deviceIcon.setImageResource(R.drawable.icn_ac_manager);
                    break;
                case RGBW_BULB:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    deviceIcon.setImageResource(R.drawable.icon_color_bulb);
                    break;
                case RGBW_LIGHT_STRIP:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    deviceIcon.setImageResource(R.drawable.light_trip_detial_icon);
                    break;
                case WIFI_CURTAIN:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    deviceIcon.setImageResource(R.drawable.room_curtain);
                    break;
                case FEEDBACK_SWITCH_1:
                case FEEDBACK_SWITCH_2:
                case FEEDBACK_SWITCH_3:
                case FEEDBACK_SWITCH_4:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    deviceIcon.setImageResource(R.drawable.room_fb2);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled, and each tap sends one more bind request and posts one
        // more timeout.
        switch (v.getId()) {
            case R.id.addBtn:
                bindDevice();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bind);
        // These action names must match the strings onMyReceive switches on; broadcasts with any
        // other action are not delivered to this screen.
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceHomeSetFail");
        filter.addAction("thinkerSubSetFull");
        setBroadcastRegister(filter);
        initView();
        // Created after initView because initView does not use it; bindDevice does, and it can
        // only run after onCreate has returned.
        timeoutTask = new NetTimeoutNotifier(context);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "deviceHomeSetOk":
                // A success broadcast that arrives after one was already handled is ignored.
                if (handled) {
                    return;
                }
                handled = true;
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                String mMd5 = intent.getStringExtra("mMd5");
                // Missing int extras default to 0, which then serves as an ordinal index into
                // DeviceMainType and GlDevType. If the main type is neither GUOGEE nor SYLAREX,
                // only the HUD is dismissed and handled is set; the screen stays open with no
                // result set.
                int type_int = intent.getIntExtra("mMainType", 0);
                int dtype_int = intent.getIntExtra("mType", 0);
                // 国基电器
                if (DeviceMainType.values()[type_int] == DeviceMainType.GUOGEE) {
                    Log.e("DeviceBindActivity", "onMyReceive: ");
                    setResult(RESULT_OK);
                    finish();
                } else if (DeviceMainType.values()[type_int] == DeviceMainType.SYLAREX) {
                    GlDevType dType = GlDevType.values()[dtype_int];
                    // The five Thinker host types need a control center, so if the current home
                    // has none the user is sent to pick this device as the center, with its md5
                    // and raw type int as extras.
                    if ((dType == GlDevType.THINKER || dType == GlDevType.THINKER_MINI
                            || dType == GlDevType.THINKER_PRO || dType == GlDevType.THINKER_485
                            || dType == GlDevType.THINKER_MINI_86)
                            && !GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
                        Intent homeCenterIntent = new Intent(context, HomeCenterSetActivity.class);
                        homeCenterIntent.putExtra("CHOOSED_HOST_MD5", mMd5);
                        homeCenterIntent.putExtra("DEV_TYPE", dtype_int);
                        startActivity(homeCenterIntent);
                        // RESULT_OK is set before finish so that the screen that started this one
                        // sees the bind as successful, even though the user moves on to center
                        // setup.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // 若为ykb mini 则需在配网过程中进行连接成功跳转
                        if (dType == GlDevType.SMART_PI) {
                            // The extras tell AddYKBControlDevActivity that this is a first add
                            // and which device (by md5) to connect to.
                            Intent addYkbIntent = new Intent(context, AddYKBControlDevActivity.class);
                            addYkbIntent.putExtra("PI_MINI_FIRST_ADD", true);  // 是否显示配网成功
                            addYkbIntent.putExtra("PI_MINI_MD5", mMd5); // ykb设备MD5
                            startActivity(addYkbIntent);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
                break;
            // Failure leaves this screen open and does not set handled, so the user can try
            // again.
            case "deviceHomeSetFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                // The dialog listener has no extra action, so after it closes the user stays here
                // and can tap add again.
                DialogUtils.showTypedDialog(context, R.string.text_bind_failed, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                break;
            case "thinkerSubSetFull":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                // When the host has no room for more sub-devices the dialog's listener closes this
                // screen without calling setResult, so the caller gets Android's default
                // RESULT_CANCELED.
                DialogUtils.showTypedDialog(context, R.string.text_device_full, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        finish();
                    }
                }, null, false, R.string.text_confirm, R.string.text_cancel);
                break;
        }

    }
}
