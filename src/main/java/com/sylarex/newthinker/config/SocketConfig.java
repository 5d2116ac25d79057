/*
 * Hosts a two-page set-up wizard for adding a Wi-Fi device, then turns the native library's
 * discovery broadcasts into the next screen: binding, firmware update, or closing with a message.
 * discoverStopped gates every answer; it starts true, and only an "EspConfigDone" broadcast or the
 * delayed discoverRunnable clears it. hostIp latches the first device that answers, so only that
 * device's later answers are handled. Most routes stop discovery, store a DiscoverDeviceInfo in
 * GlobalData.editDiscDevInfo where one is built, and call finish(). finish() always stops
 * discovery and cancels a pending restart.
 */
package com.sylarex.newthinker.config;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.fragment.AirkissFrg;
import com.sylarex.newthinker.config.fragment.BoxAndSocketGuideFrg;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.UpdateGoReadyActivity;
import com.sylarex.newthinker.firmwareupdate.UpdatingActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

public class SocketConfig extends BaseActivity {

    public CommonViewPager viewPager;
    /**
     * Chosen from the intent's "devType" ordinal in onCreate; it picks both the pager's set-up and
     * the branch in onMyReceive that handles answers.
     */
    public AddDevType devType;

    private List<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter fragmentAdapter;

    private AirkissFrg airkissFrg;
    private DiscoverDeviceInfo discoverDeviceInfo;

    /**
     * Read from the intent before initView runs; when true the pager opens on the Airkiss page
     * instead of the guide page.
     */
    private boolean isFromReset;
    /**
     * Starts true, so discovery answers that arrive before the Wi-Fi details are sent are dropped.
     */
    private boolean discoverStopped = true;

    // IP of the first device that answered; later answers from other IPs are ignored
    private String hostIp;

    /**
     * Restarts discovery for the current home and reopens the answer gate; it is posted only from
     * the OLD_NEED_NETWORK_TO_UPDATE branch, with a 15 s delay.
     */
    private Runnable discoverRunnable = new Runnable() {
        @Override
        public void run() {
            discoverStopped = false;
            Log.e("SocketConfig", "run: startDiscoverDevice");
            GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
        }
    };

    /**
     * Makes sure the 15 s restart is scheduled at most once for the life of this screen, however
     * many OLD_NEED_NETWORK_TO_UPDATE answers arrive.
     */
    private boolean hasDiscoverDelay = false;

    /**
     * Every route out of the wizard goes through here. Removing discoverRunnable stops a scheduled
     * restart from reopening discovery after the screen has closed.
     */
    @Override
    public void finish() {
        super.finish();
        discoverStopped = true;
        GlobalData.soLib.guideHandle.stopDiscoverDevice();
        handler.removeCallbacks(discoverRunnable);
    }

    @Override
    public void initView() {
        viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        // The same AirkissFrg instance is page 1 and is also handed to the guide page, so both
        // pages work with one Airkiss object.
        airkissFrg = new AirkissFrg(viewPager, devType);
        fragments.add(new BoxAndSocketGuideFrg(airkissFrg));
        fragments.add(airkissFrg);

        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // A limit equal to the page count keeps both fragments alive while the user moves between
        // them.
        viewPager.setOffscreenPageLimit(fragments.size());
        if (isFromReset) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        viewPager.setScanScroll(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        // Coarse location is requested only on API 23 and later; a denial comes back through
        // onRequestPermissionsResult with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }

        // The extra is used as an index into AddDevType.values(). A missing extra gives index 0,
        // and an index outside the enum throws ArrayIndexOutOfBoundsException.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        GlDevType glDevType;
        isFromReset = getIntent().getBooleanExtra("isFromReset", false);
        switch (devType) {
            case ThinkerMini:
                glDevType = GlDevType.THINKER_MINI;
                break;
            case ThinkerMini86:
                glDevType = GlDevType.THINKER_MINI_86;
                break;
            case PM25:
                glDevType = GlDevType.PM25;
                break;
            case GasGuard:
                glDevType = GlDevType.GAS_GUARD;
                break;
            case SmartPI:
                glDevType = GlDevType.SMART_PI;
                break;
            case AcManage:
                glDevType = GlDevType.AC_MANAGE;
                break;
            case ColorBulb:
                glDevType = GlDevType.RGBW_BULB;
                break;
            case WiFiCurtain:
                glDevType = GlDevType.WIFI_CURTAIN;
                break;
            case WiFiSwitch:
                glDevType = GlDevType.FEEDBACK_SWITCH_1;
                break;
            case LightStrip:
                glDevType = GlDevType.RGBW_LIGHT_STRIP;
                break;
            default:
                break;
        }
        // Both actions land in onMyReceive. initView is called last because it reads devType and
        // isFromReset, which are set above.
        IntentFilter intent = new IntentFilter();
        intent.addAction("deviceDiscoverNewResp");
        intent.addAction("EspConfigDone");
        setBroadcastRegister(intent);
        this.initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("SocketConfig", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            // The Wi-Fi details have been sent, so discovery answers are handled from this point
            // on.
            case "EspConfigDone":
                discoverStopped = false;
                break;
            case "deviceDiscoverNewResp":
                if (discoverStopped) {
                    return;
                }
                Bundle extras = intent.getExtras();
                int devType = extras.getInt("mType");
                String md5 = extras.getString("mMd5");
                String ip = extras.getString("mIp");
                // Worked case: IP A answers first and is stored. A later answer from IP B fails
                // the equality check below and is ignored, while further answers from A go on.
                if (TextUtils.isEmpty(hostIp)) {
                    hostIp = ip;
                }
                if (!TextUtils.equals(ip, hostIp)) {
                    return;
                }
                Log.e("SocketConfig", "deviceDiscoverNewResp:--------------------------------> ");
                // The switch is on the field this.devType, which the user chose. The local devType
                // above is the device's own "mType" value, and that one is passed to the
                // DiscoverDeviceInfo constructor.
                switch (this.devType) {
                    case GasGuard:
                    case SmartPI:
                    case AcManage:
                    case WiFiCurtain:
                    case WiFiSwitch:
                        // These types skip the discover-state check: discovery stops at once, and
                        // binding starts 3 s later. The runnable captures this intent's extras, so
                        // the binding uses the answer that passed the IP check.
                        discoverStopped = true;
                        GlobalData.soLib.guideHandle.stopDiscoverDevice();
                        Log.e("SocketConfig", "找到配对的设备: ip = " + ip);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startBind(extras, devType);
                            }
                        }, 3000);
                        break;
                    case ThinkerMini:
                    case ThinkerMini86:
                    case WiFiSocket:
                    case EUWiFiSocket:
                    case USWiFiSocket:
                    case RelayWiFiSocket:
                    case WallWiFiSocket:
                    case ColorBulb:
                    case LightStrip:
                        // mainType and "discoverType" are used as enum ordinals in the same way as
                        // devType in onCreate, so an out-of-range value throws.
                        int mainType = extras.getInt("mMainType");
                        String hostName = extras.getString("mName");
                        String mEncMac = extras.getString("mBtMac");
                        DiscoverType type = DiscoverType.values()[extras.getInt("discoverType")];
                        short token = extras.getShort("mToken");
                        DeviceMainType mType = DeviceMainType.values()[mainType];
                        discoverDeviceInfo = new DiscoverDeviceInfo(hostName, mType, devType, md5, ip, token, type, mEncMac);
                        GlobalData.editDiscDevInfo = discoverDeviceInfo;
                        Log.e("SocketConfig", "onMyReceive: deviceInfo.mDiscover Enum = " + discoverDeviceInfo.mDiscoverEnum.name());
                        // The discover state read from the new DiscoverDeviceInfo decides the next
                        // screen. Every case except OLD_NEED_NETWORK_TO_UPDATE stops discovery,
                        // closes the HUD and finishes.
                        switch (discoverDeviceInfo.mDiscoverEnum) {
                            // The device is already updating, so the update screen opens with
                            // IS_IN_UPDATE set to true.
                            case OLD_IN_UPDATE:
                                discoverStopped = true;
                                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                Intent updateintent = new Intent(context, UpdatingActivity.class);
                                updateintent.putExtra("IS_IN_UPDATE", true);
                                startActivity(updateintent);
                                finish();
                                break;
                            case OLD_NEED_UPDATE:
                                discoverStopped = true;
                                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                startActivity(new Intent(context, UpdateGoReadyActivity.class));
                                finish();
                                break;
                            // The device belongs to another home; the user is told so and the
                            // wizard closes without binding.
                            case OTHER_HOME:
                                discoverStopped = true;
                                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                ToastUtils.show(context, R.string.text_binded_by_others_tips);
                                finish();
                                return;
                            case MY_HOME:
                                discoverStopped = true;
                                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                // GlobalData.isReConfig only changes the toast text; in both cases
                                // the screen closes.
                                if (GlobalData.isReConfig) {
                                    ToastUtils.show(context, R.string.text_config_success);
                                } else {
                                    ToastUtils.show(context, R.string.text_binded_by_my_home);
                                }
                                finish();
                                break;
                            // Discovery is left running and answers keep being handled; a restart
                            // of discovery is scheduled once, 15 s later.
                            case OLD_NEED_NETWORK_TO_UPDATE:
                                if (!hasDiscoverDelay) {
                                    Log.e("SocketConfig", "onMyReceive: HasDiscoverDelay");
                                    handler.postDelayed(discoverRunnable, 15000);
                                    hasDiscoverDelay = true;
                                }
                                break;
                            // Any other discover state goes straight to binding. editDiscDevInfo
                            // was already set above.
                            default:
                                discoverStopped = true;
                                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                startActivity(new Intent(context, DeviceBindActivity.class));
                                finish();
                                break;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Only the first result, coarse location, is checked; the dialog's click listener just passes
     * the click through to its parent.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showTypedDialog(context, R.string.text_need_location_perssiom, DialogType.Common,
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                        }
                    }, null, false,
                    R.string.guide_known, R.string.text_cancel);
        }
    }

    /**
     * Rebuilds the DiscoverDeviceInfo from the saved broadcast extras, stores it in
     * GlobalData.editDiscDevInfo, then opens DeviceBindActivity and closes this screen. devType
     * here is the device-reported "mType", not the user's choice.
     */
    private void startBind(Bundle extras, int devType) {
        int mainType = extras.getInt("mMainType");
        short token = extras.getShort("mToken");
        String ip = extras.getString("mIp");
        String md5 = extras.getString("mMd5");
        String hostName = extras.getString("mName");
        String mEncMac = extras.getString("mBtMac");
        DiscoverType type = DiscoverType.values()[extras.getInt("discoverType")];
        DeviceMainType mType = DeviceMainType.values()[mainType];
        GlobalData.editDiscDevInfo = new DiscoverDeviceInfo(hostName, mType, devType, md5, ip, token, type, mEncMac);
        startActivity(new Intent(context, DeviceBindActivity.class));
        finish();
    }
}
