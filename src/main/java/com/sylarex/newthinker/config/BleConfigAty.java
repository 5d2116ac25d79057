/*
 * Runs Bluetooth setup for one device through a three-page pager whose swipe is disabled, so
 * broadcasts and fragments choose the page. Broadcasts drive the order: "getMD5CallBack" stores
 * the device's MD5 and "BlueToothConfigOk" starts discovery. The first discovery response whose
 * MD5 matches asks for the device to be put in the current home and room, then stops discovery.
 * "getFirmwareVersionOk" moves to the last page, whose fragment is told the server's result, and
 * "deviceHomeSetOk" closes the activity. A separate receiver re-enables scanning when Bluetooth
 * turns on.
 */
package com.sylarex.newthinker.config;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.fragment.DevBleConfigFrg;
import com.sylarex.newthinker.config.fragment.DevBleScanFrg;
import com.sylarex.newthinker.config.fragment.PartScaneOkFrg;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.Md5Util;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;

import java.util.ArrayList;
import java.util.List;

public class BleConfigAty extends BaseActivity {
    private DevBleConfigFrg configFrg;
    private DevBleScanFrg scanFrg;
    private PartScaneOkFrg scanOkFrg;
    private FragmentAdapter pagerAdapter;
    public CommonViewPager viewPager;
    public List<Fragment> fragments;
    public BluetoothAdapter bluetoothAdapter;
    public BleWifiConfigManager bleHelper;
    public BluetoothDevice bluetoothDevice;
    public int devType; // 配的设备的类型
    /**
     * Lowercase hex MD5 from "getMD5CallBack"; while it is null, no discovery response is
     * accepted.
     */
    public String partMd5;


    @Override
    public void initView() {
        // Defaults to 0 when the starting intent carries no "devType".
        this.devType = getIntent().getIntExtra("devType", 0);
        Log.e("BleConfigAty", "initView: devType = " +  devType);
        viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        configFrg = new DevBleConfigFrg();
        // The scan page is handed the config page directly.
        scanFrg = new DevBleScanFrg(configFrg);
        scanOkFrg = new PartScaneOkFrg();
        fragments = new ArrayList<>();
        fragments.add(scanFrg);
        fragments.add(configFrg);
        fragments.add(scanOkFrg);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all three fragment pages loaded, which the later
        // casts of fragments.get(2) rely on.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        viewPager.setScanScroll(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        IntentFilter filter = new IntentFilter();
        filter.addAction("BlueToothConfigOk");
        filter.addAction("getMD5CallBack");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("userAccessorySetOk");
        filter.addAction("getFirmwareVersionOk");
        filter.addAction("deviceDiscoverNewResp");
        filter.addAction("userAccessorySetFail");
        filter.addAction("myLocalTest");
        filter.addAction("fromServerPhoneSetDeviceHome");
        setBroadcastRegister(filter);

        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered apart from the base class filter and unregistered in onDestroy.
        registerReceiver(bluetoothStateReceiver, bluetoothFilter);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bluetoothStateReceiver);
    }

    /**
     * One-shot gate: the first matching discovery sets it false and nothing in this class sets it
     * back, so later responses are ignored.
     */
    private boolean discoverFlag = true;
    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "BlueToothConfigOk":
                GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
                break;
            case "deviceDiscoverNewResp":
                Bundle bundle = intent.getExtras();
                String mMd5 = bundle.getString("mMd5");
                Log.e("BleConfigAty", " discoverMd5:" + mMd5);
                if (discoverFlag
                    && partMd5 != null && mMd5.equals(partMd5)) {
                    discoverFlag = false;
                    int type = bundle.getInt("mMainType");
                    short token = bundle.getShort("mToken");
                    String ip = bundle.getString("mIp");
                    String name = bundle.getString("mName");
                    int mType = bundle.getInt("mType");
                    String btMac = bundle.getString("mBtMac");
                    // Enum values arrive as ordinals and are mapped back through values(); an
                    // ordinal out of range would throw.
                    DiscoverType discoverType = DiscoverType.values()[bundle.getInt("discoverType")];

                    DiscoverDeviceInfo discoverDeviceInfo = new DiscoverDeviceInfo(name, DeviceMainType.values()[type], mType, mMd5, ip,
                        token, discoverType, btMac);
                    // Asks for the discovered device to be placed in the current home and room,
                    // then stops discovery so no further responses arrive.
                    GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId, GlobalData.currentRoom.mRoomId, discoverDeviceInfo, false);
                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                }
                break;
            case "deviceHomeSetOk":
                SimpleHUD.dismiss();
                finish();
                break;
            case "getMD5CallBack":
                Bundle b = intent.getExtras();
                byte[] md5Byte = b.getByteArray("devmd5");
                // Lowercased so the comparison with the discovered mMd5 does not depend on the
                // letter case bytesToHex produces.
                partMd5 = Md5Util.bytesToHex(md5Byte).toLowerCase();
                Log.e("BleConfigAty", " partMd5:" + partMd5);
                break;
            case "getFirmwareVersionOk":
                // Page 2 is scanOkFrg, the third fragment added in initView.
                viewPager.setCurrentItem(2);
                break;
            case "fromServerPhoneSetDeviceHome":
                int state = intent.getIntExtra("state", 0);
                // State 0, also the default when the extra is missing, counts as success and calls
                // onConfigFinish; any other value calls cancelWait.
                if (state == 0) {
                    ((PartScaneOkFrg)fragments.get(2)).onConfigFinish();
                } else {
                    ((PartScaneOkFrg)fragments.get(2)).cancelWait();
                }
                break;

            default:
                break;
        }
    }

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Only STATE_ON re-enables the scan page; other states, and a missing extra read
                // as 0, change nothing here.
                int stateCode = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (stateCode == BluetoothAdapter.STATE_ON) {
                    scanFrg.setScanEnabled(true);
                }
            }
        }
    };

}
