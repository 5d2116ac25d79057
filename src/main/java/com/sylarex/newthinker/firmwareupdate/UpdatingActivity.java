/*
 * Follows a firmware update of the device in GlobalData.editDiscDevInfo by running device
 * discovery while the screen is shown and watching two broadcasts. onResume starts discovery for
 * the current home and clears discoverPaused; when the screen was opened with IS_IN_UPDATE false
 * it also arms needDownloadUpdate. Discovery replies whose md5 matches the edited device decide
 * the next step from their DiscoverType: go to UpdateGoReadyActivity, send the download request
 * with a 2-minute retry, show a bound-elsewhere dialog, or open DeviceBindActivity.
 * onDeviceUpdateResponse changes the progress text or shows a failure dialog. finish is overridden
 * to stop discovery and the retry, so each way out of the screen that calls finish also cleans up.
 */
package com.sylarex.newthinker.firmwareupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.gl.UpdateHintFlag;

public class UpdatingActivity extends BaseActivity {

    private TextView progressText;
    private ImageView thinkerIcon;
    /**
     * Starts true so discovery replies that come before onResume are dropped; each exit path sets
     * it again so that late replies cannot start a second screen.
     */
    private boolean discoverPaused = true;
    /**
     * The index order matches the cases in initView: 0 THINKER, 1 the plug types, 2 THINKER_MINI,
     * 3 RGBW_BULB, 4 THINKER_PRO, 5 THINKER_485, 6 THINKER_MINI_86.
     */
    private int[] iconResIds = new int[]{R.drawable.room_thinker, R.drawable.room_wifichazuo_new, R.drawable.icon_thinker_mini,
            R.drawable.icon_color_bulb, R.drawable.icon_thinker_pro, R.drawable.room_thinker_485, R.drawable.icon_thinker_mini_86};
    private boolean isInUpdate = false;
    /**
     * One-shot flag: onResume sets it when not in update, and the first OLD_NEED_UPDATE reply
     * clears it after sending the download request, so later replies do not send the request
     * again.
     */
    private boolean needDownloadUpdate = false;

    private Runnable retryUpdateTask = new Runnable() {
        @Override
        public void run() {
            // Re-sends the download request with the latest discovered info, since discovery
            // replies replace GlobalData.editDiscDevInfo.
            GlobalData.soLib.guideHandle.deviceGoUpdate(GlobalData.editDiscDevInfo);
            // Reposts itself every 2 * 60 * 1000 = 120000 ms until an OLD_IN_UPDATE reply or
            // finish removes it.
            handler.postDelayed(retryUpdateTask, 2 * 60 * 1000);
            Log.e("UpdatingActivity", "run: 重新請求下載固件");
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Stopping discovery and removing the retry here covers the dialog listeners and every
        // explicit finish call in this class.
        discoverPaused = true;
        GlobalData.soLib.guideHandle.stopDiscoverDevice();
        handler.removeCallbacks(retryUpdateTask);
    }

    @Override
    public void initView() {
        this.progressText = (TextView) findViewById(R.id.progressTv);
        this.thinkerIcon = (ImageView) findViewById(R.id.icon_thinker);
        // Non-SYLAREX devices and device types that are not listed keep the layout's icon.
        if (GlobalData.editDiscDevInfo.mMainType == DeviceMainType.SYLAREX) {
            GlDevType devType = GlDevType.values()[GlobalData.editDiscDevInfo.mType];
            switch (devType) {
                case THINKER:
                    thinkerIcon.setImageResource(iconResIds[0]);
                    break;
                case PLUG_FOUR:
                case PLUG:
                case PLUG_POWER:
                    thinkerIcon.setImageResource(iconResIds[1]);
                    break;
                case THINKER_MINI:
                    thinkerIcon.setImageResource(iconResIds[2]);
                    break;
                case RGBW_BULB:
                    thinkerIcon.setImageResource(iconResIds[3]);
                    break;
                case THINKER_PRO:
                    thinkerIcon.setImageResource(iconResIds[4]);
                    break;
                case THINKER_485:
                    thinkerIcon.setImageResource(iconResIds[5]);
                    break;
                case THINKER_MINI_86:
                    thinkerIcon.setImageResource(iconResIds[6]);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updating);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDeviceUpdateResponse");
        filter.addAction("deviceDiscoverNewResp");
        setBroadcastRegister(filter);
        // Read before onResume runs, which decides from it whether to arm needDownloadUpdate.
        isInUpdate = getIntent().getBooleanExtra("IS_IN_UPDATE", false);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "onDeviceUpdateResponse":
                // The same int is used as an ordinal into UpdateHintFlag for the log and compared
                // raw in the switch below; values other than 2, 3 and 4 are only logged.
                Log.e("UpdatingActivity", "onMyReceive: onDeviceUpdateResponse" + UpdateHintFlag.values()[intent.getIntExtra("hintFlag", 0)].name() );
                switch (intent.getIntExtra("hintFlag", 0)) {
                    case 2:
                        // For value 2 a text_firmware_download_fail dialog is shown, and its
                        // listener closes the screen, which also stops discovery and the retry.
                        DialogUtils.showTypedDialog(context, R.string.text_firmware_download_fail, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                finish();
                            }
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                        break;
                    case 3:
                        // For value 3 only the progress text changes, and discovery and any retry
                        // keep running.
                        progressText.setText(R.string.text_download_ok_updating);
                        break;
                    case 4:
                        // For value 4 a text_download_need_net dialog is shown, and closing it
                        // ends the screen in the same way as value 2.
                        DialogUtils.showTypedDialog(context, R.string.text_download_need_net, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                finish();
                            }
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                        break;
                }
                break;
            case "deviceDiscoverNewResp":
                if (discoverPaused) {
                    // Replies are ignored until onResume has started discovery and after an exit
                    // has begun.
                    return;
                }
                Log.e("UpdatingActivity", "onMyReceive: deviceDiscoverNewResp");
                // Bundle getters return 0 or null for missing keys, so a missing mMainType or
                // mType becomes ordinal 0.
                Bundle bundle = intent.getExtras();
                int mainType = bundle.getInt("mMainType");
                String mMd5 = bundle.getString("mMd5");
                int mType = bundle.getInt("mType");
                short mToken = bundle.getShort("mToken");
                String mIp = bundle.getString("mIp");
                String mName = bundle.getString("mName");
                String mBtMac = bundle.getString("mBtMac");
                DiscoverType discoverType = DiscoverType.values()[bundle.getInt("discoverType")];
                // The discovered info is built before the main type is checked, so that only
                // SYLAREX devices go on.
                DiscoverDeviceInfo discoverInfo = new DiscoverDeviceInfo(mName, DeviceMainType.values()[mainType], mType, mMd5, mIp, mToken, discoverType, mBtMac);
                if (DeviceMainType.values()[mainType] != DeviceMainType.SYLAREX) {
                    return;
                }
                GlDevType devType = GlDevType.values()[mType];
                // Only the device types listed here are matched against the device being
                // updated.
                switch (devType) {
                    case THINKER:
                    case PLUG:
                    case PLUG_FOUR:
                    case PLUG_POWER:
                    case THINKER_MINI:
                    case RGBW_BULB:
                    case THINKER_PRO:
                    case THINKER_485:
                    case THINKER_MINI_86:
                        // 匹配上mMd5
                        if (TextUtils.equals(discoverInfo.mMD5, GlobalData.editDiscDevInfo.mMD5)) {
                            Log.e("UpdatingActivity", "onMyReceive: 找到升级的设备  md5 = " + discoverInfo.mMD5 + " ; " +
                                    "GlobalData.editDiscDevInfo.mMd5 = " + GlobalData.editDiscDevInfo.mMD5 + " ; discoverType = " + discoverType);
                            // Storing the fresh info makes later deviceGoUpdate calls, including
                            // those from retryUpdateTask, and DeviceBindActivity use this device's
                            // current address and token.
                            GlobalData.editDiscDevInfo = discoverInfo;
                            switch (discoverType) {
                                case OLD_IN_UPDATE:
                                    Log.e("UpdatingActivity", "onMyReceive:  OLD_IN_UPDATE: " +
                                            "---------------------->旧架构设备正在更新最新旧架构固件");
                                    progressText.setText(R.string.text_download_ok_updating);
                                    // When the download was requested from this screen, seeing the
                                    // device already updating means the request worked, so the
                                    // 2-minute retry is stopped; with isInUpdate true this path
                                    // never posted it.
                                    if (!isInUpdate) {
                                        handler.removeCallbacks(retryUpdateTask);
                                    }
                                    break;
                                case OLD_NEED_UPDATE:
                                    Log.e("UpdatingActivity", "onMyReceive:  OLD_NEED_UPDATE: " +
                                            "---------------------->旧架构需要升级到新架构");
                                    // With isInUpdate true, the device still needs the upgrade, so
                                    // the user is sent to UpdateGoReadyActivity, whose update
                                    // button reopens this screen with isInUpdate false.
                                    if (isInUpdate) {
                                        Log.e("UpdatingActivity", "onMyReceive: isInUpdate");
                                        discoverPaused = true;
                                        GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                        Intent goReadyIntent = new Intent(context, UpdateGoReadyActivity.class);
                                        startActivity(goReadyIntent);
                                        finish();
                                    } else {
                                        // Example: after the tap on update, onResume sets the
                                        // flag, the first OLD_NEED_UPDATE reply sends
                                        // deviceGoUpdate and posts the retry for 120 s, and a
                                        // second reply finds the flag false and does nothing.
                                        if (needDownloadUpdate) {
                                            Log.e("UpdatingActivity", "onMyReceive: isNeedDownloadUpdate");
                                            needDownloadUpdate = false;
                                            GlobalData.soLib.guideHandle.deviceGoUpdate(GlobalData.editDiscDevInfo);
                                            //超时机制检测
                                            handler.postDelayed(retryUpdateTask, 2 * 60 * 1000);
                                        }
                                    }
                                    break;
                                // No action: discovery keeps running and the screen waits for the
                                // next reply.
                                case OLD_NEED_NETWORK_TO_UPDATE:
                                    //旧固件并且需要连接通网络进行更新
                                    break;
                                case MY_HOME:
                                    // Discovery stops at once, but the screen closes only when the
                                    // dialog listener runs.
                                    discoverPaused = true;
                                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                    DialogUtils.showTypedDialog(context, R.string.text_binded_by_my_home, DialogType.Common, new OnDialogBtnClickListenerImp() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                            finish();
                                        }
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                                    break;
                                case OTHER_HOME:
                                    // Same handling as MY_HOME, with the text for a device bound
                                    // to another home.
                                    discoverPaused = true;
                                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                    DialogUtils.showTypedDialog(context, R.string.text_binded_by_others_tips, DialogType.Common, new OnDialogBtnClickListenerImp() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                            finish();
                                        }
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                                    break;
                                default: {
                                    // Any other DiscoverType ends the update flow and opens
                                    // DeviceBindActivity, which reads the
                                    // GlobalData.editDiscDevInfo stored above.
                                    discoverPaused = true;
                                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                    Intent intent1 = new Intent(context, DeviceBindActivity.class);
                                    startActivity(intent1);
                                    finish();
                                }
                            }
                        }
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both branches resume discovery, so it restarts each time the screen comes back to the
        // front; only the not-in-update branch arms a new download request.
        if (isInUpdate) {
            discoverPaused = false;
            Log.e("UpdatingActivity", "onResume isInUpdate: startDiscoverDevice");
            GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
        } else {
            discoverPaused = false;
            Log.e("UpdatingActivity", "onResume ! isInUpdate: startDiscoverDevice");
            GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
            needDownloadUpdate = true;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
