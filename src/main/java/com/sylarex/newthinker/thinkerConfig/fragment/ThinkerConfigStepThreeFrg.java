/*
 * Middle setup step: it waits for the device to appear on the local network, sends it the router
 * SSID and password, moves the phone onto that router, then waits for the same device, matched by
 * MD5, to reappear and routes on its discovery state. onStart starts a dot-animation thread,
 * starts discovery and arms a three-minute timeout; onPause removes that timeout and stops the
 * thread. Discovery results arrive as "deviceDiscoverNewResp" broadcasts: finished drops results
 * while one is being handled, wifiReconnected separates the first phase (send router info) from
 * the second (check binding), and deviceMd5 links the two phases.
 */
package com.sylarex.newthinker.thinkerConfig.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.UpdateGoReadyActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.thinkerConfig.WiFiSwitchActivity;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.WifiAutoConnectManager;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;

public class ThinkerConfigStepThreeFrg extends BaseFragment {

    private static final String TAG = "ThinkerConfigStepThreeF";

    private TextView configingText; // 配网状态显示控件
    private ImageView iconView;
    private Runnable timeoutTask;
    /**
     * Read by the dot thread's loop; onPause sets it false, which ends the loop after its current
     * one-second sleep.
     */
    private boolean running = true;
    private static Thread dotThread;
    /**
     * Static, so the count carries over to the next dot thread and the animation resumes where it
     * stopped.
     */
    private static int dotCount;
    /**
     * False during the first phase; set true once the phone is seen on the router or returns from
     * WiFiSwitchActivity, after which discovery results go to the binding branch.
     */
    private boolean wifiReconnected = false;
    private String ssid = "";
    private String password = "";
    private int devType;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment; it takes the dot strings and also runs the timeout and the delayed tasks
     * posted below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("handleMessage", "msg.obj.toString() = " + msg.obj.toString());
            // 更新发现设备状态
            if (isFragmentAlive()) {
                configingText.setText(
                        getString(R.string.text_host_auto_configing)
                                + msg.obj.toString());
            }
        }
    };

    private boolean isFragmentAlive() {
        return isAdded();
    }

    /**
     * True while a discovered device is being handled, so further discovery broadcasts are
     * ignored; cleared each time discovery is restarted.
     */
    private boolean finished = false;
    /**
     * MD5 of the device that was sent the router info; in the second phase only a device with this
     * MD5 is acted on.
     */
    private String deviceMd5 = "";

    /**
     * Arms a single delayed task of 3 * 60 * 1000 = 180000 ms that stops discovery and, if the
     * activity is still alive, shows a tip dialog whose confirm button closes it.
     */
    private void startTimeout() {
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                if (getActivity() == null
                        || getActivity().isFinishing()) {
                    return;
                }
                DialogUtils.showTipDialog(getContext(),
                        getActivity().getResources()
                                .getString(R.string.text_config_timeout),
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 退出页面
                                super.onClick(dialog, which);
                                finished = true;
                                getActivity().finish();
                            }
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
            }
        };
        handler.postDelayed(timeoutTask, 3 * 60 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dotThread = null;
        // Removing all callbacks and messages with null also drops the pending 10 s and 5 s
        // runnables, which would otherwise start activities after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause: " );
        super.onPause();
        // Only the timeout is removed here; the other delayed runnables stay queued until
        // onDestroy.
        handler.removeCallbacks(timeoutTask);
        running = false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_thinker_config_step_three, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 开启线程显示配网状态，即等待 "."
        dotThread = new Thread() {
            @Override
            public void run() {
                while (running) {
                    if (dotCount >= 4) {
                        dotCount = 0;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i <= dotCount; i++) {
                        sb.append(" .");
                    }
                    dotCount++;
                    Message msg = handler.obtainMessage();
                    msg.obj = sb.toString();
                    msg.sendToTarget();
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        dotThread.start();
        Log.e(TAG, "initData: 开启发现设备" );
        finished = false;
        // Discovery and the timeout are started on every onStart, and onPause removes only the
        // timeout, so a return to the screen arms a fresh three-minute limit.
        GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
        startTimeout();
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        ssid = bundle.getString("SSID");
        password = bundle.getString("PWD");
        devType = bundle.getInt("devType");

        //添加广播监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceDiscoverNewResp");
        filter.addAction("onThinkerSetRouterInfoResponse");
        setBroadcastRegister(filter);

        // devType is an AddDevType ordinal; only Thinker and ThinkerPro change the icon, other
        // types keep the layout's image.
        switch (AddDevType.values()[devType]) {
            case Thinker:
                iconView.setImageResource(R.drawable.room_thinker);
                break;
            case ThinkerPro:
                iconView.setImageResource(R.drawable.icon_thinker_pro);
                break;
            default:break;
        }
    }

    @Override
    protected void initView(View v) {
        configingText = (TextView) v.findViewById(R.id.configing_text);
        iconView = v.findViewById(R.id.icon);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the request code used when WiFiSwitchActivity is opened below; any result with
        // it, whatever resultCode is, moves to the second phase and restarts discovery.
        if (requestCode == 1010) {
            wifiReconnected = true;
            GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
            finished = false;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            // 发现新设备
            case "deviceDiscoverNewResp":
                if (finished) {
                    break;
                }

                Log.e(TAG, "onMyReceive: deviceDiscoverNewResp");
                final Bundle arg = intent.getExtras();
                int mainType = arg.getInt("mMainType");
                int type = arg.getInt("mType");
                short mToken = arg.getShort("mToken");
                // 设备在内网中的IP地址
                String mIp = arg.getString("mIp");
                // 设备的MD5码，用于区分设备
                String mMd5 = arg.getString("mMd5");
                // 设备原始名称
                String mName = arg.getString("mName");
                String mBtMac = arg.getString("mBtMac");
                // As in the step-four screen, these ints are enum ordinals and must match the
                // sender's enums.
                DiscoverType discoverType = DiscoverType.values()[arg.getInt("discoverType")];
                DiscoverDeviceInfo discoverInfo = new DiscoverDeviceInfo(mName,
                        DeviceMainType.values()[mainType],
                        type, mMd5, mIp, mToken, discoverType, mBtMac);
                // Only SYLAREX thinker types are handled; other types are ignored and discovery
                // goes on.
                if (DeviceMainType.values()[mainType] == DeviceMainType.SYLAREX) {
                    switch (GlDevType.values()[type]) {
                        case THINKER:
                        case THINKER_485:
                        case THINKER_PRO:
                            // First phase: the first thinker found gets the router info and
                            // discovery stops until the phone has switched networks.
                            if (!wifiReconnected) {
                                Log.e(TAG, "onMyReceive: 发现要配置的思想者 = " + discoverInfo.getName() + " md5 = " + discoverInfo.mMD5);
                                finished = true;
                                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                deviceMd5 = discoverInfo.mMD5;
                                // The payload is a JSON object wrapped as a quoted string literal
                                // with escaped inner quotes; ssid and password are escaped for
                                // both layers before they are added.
                                String routerInfo = "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"sta\\\",\\\"ssid\\\":\\\"" + escapeRouterValue(ssid) +"\\\",\\\"key\\\":\\\"" + escapeRouterValue(password) + "\\\"}\"";
                                Log.e(TAG, "onMyReceive: routerInfo ssid = " + ssid);
                                GlobalData.soLib.guideHandle.setThinkerRouterInfo(discoverInfo, routerInfo);

                                WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                WifiAutoConnectManager wifiAutoConnectManager = new WifiAutoConnectManager(wifiManager);
                                // Joins the phone to the same router the device was told to use,
                                // with the cipher type looked up for that SSID.
                                wifiAutoConnectManager.connect(ssid, password,
                                        WifiAutoConnectManager.getCipherType(activity, ssid));

                                // After 10000 ms the current SSID is checked: a match starts the
                                // second phase at once, otherwise WiFiSwitchActivity is opened and
                                // onActivityResult starts it.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isConnectedToSsid(ssid)) {
                                            wifiReconnected = true;
                                            GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
                                            finished = false;
                                        } else {
                                            Intent intent = new Intent(activity, WiFiSwitchActivity.class);
                                            intent.putExtra("SSID", ssid);
                                            startActivityForResult(intent, 1010);
                                        }
                                    }
                                }, 10000);
                                break;
                            }

                            // Second phase: only the device that received the router info is
                            // handled; return here has the same effect as break.
                            if (!TextUtils.equals(discoverInfo.mMD5, deviceMd5)) {
                                return;
                            }

                            // Stored in GlobalData for every state before the switch below.
                            GlobalData.editDiscDevInfo = discoverInfo;
                            Log.e(TAG, "onMyReceive: 新旧兼容处理" + discoverInfo.mDiscoverEnum.name() + " ;  md5 = " + discoverInfo.mMD5);
                            switch (discoverInfo.mDiscoverEnum) {
                                // The device needs a firmware update: discovery and the timeout
                                // are stopped and the update screen replaces this activity.
                                case OLD_NEED_UPDATE:
                                    finished = true;
                                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                    handler.removeCallbacks(timeoutTask);
                                    startActivity(new Intent(activity, UpdateGoReadyActivity.class));
                                    getActivity().finish();
                                    break;

                                case OTHER_HOME:
                                    // The device belongs to another home: only a toast is shown
                                    // and the activity closes.
                                    ToastUtils.show(activity, R.string.text_binded_by_others_tips);
                                    handler.removeCallbacks(timeoutTask);
                                    activity.finish();
                                    break;

                                case MY_HOME:
                                    // The device is already in this home: the toast says
                                    // configuration succeeded when reconfiguring, otherwise that
                                    // it is already bound.
                                    if (GlobalData.isReConfig) {
                                        ToastUtils.show(activity, R.string.text_config_success);
                                    } else {
                                        ToastUtils.show(activity, R.string.text_binded_by_my_home);
                                    }
                                    handler.removeCallbacks(timeoutTask);
                                    activity.finish();
                                    break;

                                // These states take no action; discovery and the timeout keep
                                // running, so a later broadcast for the same device is handled
                                // again.
                                case OLD_IN_UPDATE:
                                case OLD_NEED_NETWORK_TO_UPDATE:

                                    break;

                                // Every other state counts as ready to bind: a reconfiguration
                                // ends here, otherwise DeviceBindActivity opens after 5000 ms.
                                default:
                                    finished = true;
                                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                    handler.removeCallbacks(timeoutTask);

                                    if (GlobalData.isReConfig) {
                                        getActivity().finish();
                                        break;
                                    }

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(new Intent(activity, DeviceBindActivity.class));
                                            getActivity().finish();
                                        }
                                    }, 5000);
                                    break;
                            }
                            break;

                        default: break;
                    }
                }
                break;

            // This response is only logged; nothing in the flow waits for it.
            case "onThinkerSetRouterInfoResponse":
                Log.e(TAG, "onMyReceive: onThinkerSetRouterInfoResponse");
                break;
        }
    }

    /**
     * Escapes backslashes before quotes, twice: once for the JSON value and once for the quoted
     * string that wraps the JSON. A null value is returned as null.
     */
    private static String escapeRouterValue(String value) {
        if (value == null) {
            return null;
        }
        String json = value.replace("\\", "\\\\").replace("\"", "\\\"");
        return json.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * WifiInfo.getSSID returns the name in double quotes when it decodes as UTF-8, so the quotes
     * are stripped before comparing; for example "\"Home\"" becomes "Home".
     */
    private boolean isConnectedToSsid(String ssid) {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String currentSSID = wifiInfo.getSSID();
        Log.e(TAG, " hidenSsid:" + wifiInfo.getHiddenSSID());
        if (currentSSID.substring(0, 1).equals("\"")
                && currentSSID.substring(currentSSID.length() - 1, currentSSID.length()).equals(
                "\"")) {
            currentSSID = currentSSID.substring(1, currentSSID.length() - 1);
        }
        return TextUtils.equals(currentSSID, ssid);
    }

}
