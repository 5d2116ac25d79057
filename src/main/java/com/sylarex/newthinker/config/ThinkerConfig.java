/*
 * Walks the user through connecting a Thinker host on a seven-page pager, then waits for the host
 * to answer discovery and routes on what it reports. isCommonOperate starts true and drops every
 * discovery answer. An "EspConfigDone" broadcast or startHostDiscover() clears it, opening the
 * gate for the wireless or the wired path. The first SYLAREX Thinker, Thinker Pro or Thinker 485
 * answer cancels timeoutRunnable, stops discovery, stores its details in
 * GlobalData.editDiscDevInfo and picks the next screen. A "deviceHomeSetOk" broadcast also stops
 * discovery and closes the screen, but only the first time it arrives.
 */
package com.sylarex.newthinker.config;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.fragment.AgainConnectFrg;
import com.sylarex.newthinker.config.fragment.AirkissFrg;
import com.sylarex.newthinker.config.fragment.ConnectIsOKFrg;
import com.sylarex.newthinker.config.fragment.GuidePowerFrg;
import com.sylarex.newthinker.config.fragment.HostWifiConfigFrg;
import com.sylarex.newthinker.config.fragment.WiredConnectFrg;
import com.sylarex.newthinker.config.fragment.WiredWirelessChooseFrg;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.UpdateGoReadyActivity;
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

public class ThinkerConfig extends BaseActivity {

    public CommonViewPager viewPager;
    public AddDevType devType;
    private FragmentAdapter fragmentAdapter;
    public List<Fragment> fragments = new ArrayList<>();
    private AirkissFrg airkissFrg;
    private DiscoverDeviceInfo discoverDeviceInfo;

    /**
     * Set once a host has been handled or the home set-up has finished. It drops later answers and
     * stops finish() from calling stopDiscoverDevice a second time.
     */
    private boolean discoverStopped = false;
    /**
     * While true, "deviceDiscoverNewResp" broadcasts are ignored; it is cleared by "EspConfigDone"
     * or startHostDiscover().
     */
    private boolean isCommonOperate = true;
    /**
     * Guards the "deviceHomeSetOk" branch so repeated broadcasts run it only once.
     */
    private boolean homeSetDone = false;

    /**
     * The md5 of the accepted host; in this class it is only set and logged.
     */
    private String chooseHostMd5;

    /**
     * Shared with AirkissFrg and posted with a 60 s delay by startHostDiscover. It is removed when
     * an accepted host answers. The context check skips the message if none is set.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (context != null) {
                SimpleHUD.showErrorMessage(context, getResources()
                        .getString(R.string.text_net_out_time), false);
            }
        }
    };

    /**
     * Discovery is stopped here only if it is still running, since most routes have already
     * stopped it.
     */
    @Override
    public void finish() {
        super.finish();
        if(!discoverStopped) {
            GlobalData.soLib.guideHandle.stopDiscoverDevice();
            discoverStopped = true;
        }
    }

    @Override
    public void initView() {
        viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        // These two pages are built first because the wired-connect and Wi-Fi pages get references
        // to them.
        ConnectIsOKFrg connectIsOkFrg = new ConnectIsOKFrg(viewPager,devType);
        airkissFrg = new AirkissFrg(viewPager,devType,timeoutRunnable);
        fragments.add(new GuidePowerFrg(viewPager, devType));
        fragments.add(new WiredWirelessChooseFrg(viewPager, devType));
        fragments.add(new WiredConnectFrg(connectIsOkFrg,viewPager, devType));
        fragments.add(connectIsOkFrg);
        // The order of the list sets the page indices 0 to 6 that the pages use on the shared
        // viewPager.
        fragments.add(new HostWifiConfigFrg(airkissFrg, viewPager));
        fragments.add(airkissFrg);
        fragments.add(new AgainConnectFrg(airkissFrg, viewPager));

        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // All seven pages stay alive, so a page keeps its state when the user steps back.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setScanScroll(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A result of 0 means PERMISSION_GRANTED. If either location permission is missing,
            // both are requested together under code 1.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != 0
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
        // With no extra, ordinal 1 is used, and an index outside AddDevType throws.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 1)];
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("deviceDiscoverNewResp");
        intentFilter.addAction("deviceHomeSetOk");
        intentFilter.addAction("devicehomeSetFail");
        intentFilter.addAction("EspConfigDone");
        setBroadcastRegister(intentFilter);
        this.initView();
    }

    /**
     * Looks for the host on the LAN (wired set-up): answers are handled from now on, and
     * timeoutRunnable shows the network timeout if no Thinker host answers within 60 s.
     */
    public void startHostDiscover() {
        isCommonOperate = false;
        // The HUD stays up until an accepted host answers (dismissed in onMyReceive) or
        // timeoutRunnable shows its error.
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_searching_device), true);
        handler.postDelayed(timeoutRunnable, 60 * 1000);
        GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "EspConfigDone":
                // The Airkiss page sent the Wi-Fi details: the host's answers are handled from
                // now on.
                isCommonOperate = false;
                break;
            case "deviceDiscoverNewResp":
                Log.e("ThinkerConfig", "deviceDiscoverNewResp");
                if (discoverStopped) {
                    return;
                }
                // Answers are handled only after one of the two paths has opened the gate.
                if(!isCommonOperate) {
                    Log.e("ThinkerConfig", "onMyReceive: operateType == 1");
                    Bundle extras = intent.getExtras();
                    int type = extras.getInt("mType");
                    int mainType = extras.getInt("mMainType");
                    // Only SYLAREX Thinker, Thinker Pro and Thinker 485 answers are accepted.
                    // Other devices on the network are ignored.
                    if (DeviceMainType.values()[mainType] == DeviceMainType.SYLAREX) {
                        switch (GlDevType.values()[type]) {
                            case THINKER:
                            case THINKER_PRO:
                            case THINKER_485:
                                short token = extras.getShort("mToken");
                                String ip = extras.getString("mIp");
                                String md5 = extras.getString("mMd5");
                                String hostName = extras.getString("mName");
                                String mEncMac = extras.getString("mBtMac");
                                DiscoverType hostType = DiscoverType.values()[extras.getInt("discoverType")];
                                chooseHostMd5 = md5;
                                Log.e("ThinkerConfig", "onMyReceive: chooseHostMd5 = " + chooseHostMd5);

                                // Cancelling the timeout first keeps the timeout message from
                                // appearing over the next screen. Discovery is then stopped before
                                // routing, so no second host is handled.
                                handler.removeCallbacks(timeoutRunnable);
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                discoverDeviceInfo = new DiscoverDeviceInfo(hostName, DeviceMainType.values()[mainType], type, md5, ip, token, hostType, mEncMac);
                                GlobalData.editDiscDevInfo = discoverDeviceInfo;
                                discoverStopped = true;
                                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                // Each state finishes this screen. OLD_NEED_UPDATE and the default
                                // case first open the update or bind screen, which use
                                // GlobalData.editDiscDevInfo set above.
                                switch (discoverDeviceInfo.mDiscoverEnum) {
                                    // The host needs network access before it can update, so the
                                    // user gets a toast and the wizard closes.
                                    case OLD_NEED_NETWORK_TO_UPDATE:
                                        ToastUtils.show(context, R.string.text_is_need_network_to_update);
                                        finish();
                                        break;
                                    case OLD_IN_UPDATE:
                                        ToastUtils.show(context, R.string.text_is_fireware_updating);
                                        finish();
                                        return;
                                    case OLD_NEED_UPDATE:
                                        startActivity(new Intent(context, UpdateGoReadyActivity.class));
                                        finish();
                                        break;
                                    case OTHER_HOME:
                                        ToastUtils.show(context, R.string.text_binded_by_others_tips);
                                        finish();
                                        return;
                                    case MY_HOME:
                                        if (GlobalData.isReConfig) {
                                            ToastUtils.show(context, R.string.text_config_success);
                                        } else {
                                            ToastUtils.show(context, R.string.text_binded_by_my_home);
                                        }
                                        finish();
                                        break;
                                    default:
                                        startActivity(new Intent(context, DeviceBindActivity.class));
                                        finish();
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case "deviceHomeSetOk":
                // Repeated "deviceHomeSetOk" broadcasts are ignored after the first one, so
                // finish() runs once on this path.
                if(homeSetDone) {
                    return;
                }
                homeSetDone = true;
                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                discoverStopped = true;
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, coarse location, decides whether the notice is shown; the
        // listener just passes the click through to its parent.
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
}
