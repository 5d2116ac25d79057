/*
 * Turns one remote-control press into raw IR bytes and hands them to an IrDataCallback. start()
 * first stores the host device's MAC in a global field, then branches on the device subtype. Air
 * conditioners build a state key from RcStateInfo and run KeyEventTask; TV, STB and IPTV run
 * GetKeyListAndIrDataTask with a key id. Both paths convert a comma-separated hex string into a
 * byte array, plus the same string without commas. Null or "Fail" results end silently, and only
 * the missing-key case calls onError.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.data.LibRemoteType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.remotecontrol.task.GetKeyListAndIrDataTask;
import com.sylarex.newthinker.remotecontrol.task.KeyEventTask;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.RcStateInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class LibRemoteCtrlHelper {

    private Context context;
    /**
     * Holds the deviceIndex constructor argument; start() passes it as the key id for non-AC
     * remotes, and the AC path appends it as the last key field.
     */
    private int remoteIndex;
    private DeviceInfo deviceInfo;
    private RcStateInfo stateInfo;
    private IrDataCallback callback;

    public interface IrDataCallback {
        void onIrData(String irString, byte[] irData);
        void onError(String errMsg);
    }

    public LibRemoteCtrlHelper(Context context, int deviceIndex, DeviceInfo info, RcStateInfo stateInfo, IrDataCallback callback) {
        this.context = context;
        this.remoteIndex = deviceIndex;
        this.deviceInfo = info;
        this.stateInfo = stateInfo;
        this.callback = callback;
    }

    private void fetchKeyIrData(int keyId) {
        new GetKeyListAndIrDataTask(GetKeyListAndIrDataTask.TaskType.CTRL, deviceInfo.mSubType,
                keyId, String.valueOf(stateInfo.mFileId),
                new GetKeyListAndIrDataTask.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        // A null or "Fail" result returns without calling the callback, so the
                        // caller is not told of the failure.
                        if (result == null || TextUtils.equals(result, "Fail")) {
                            return;
                        }
                        // The NO_THIS_KEY match ignores case; it shows a confirm dialog and also
                        // reports the same message through onError.
                        if (result.equalsIgnoreCase("NO_THIS_KEY")) {
                            DialogUtils.showTypedDialog(context,
                                    R.string.text_none_key_found,
                                    DialogType.Common, new OnDialogBtnClickListenerImp() {
                                    },
                                    null, false,
                                    R.string.text_confirm, R.string.text_cancel);
                            callback.onError(context.getString(R.string.text_none_key_found));
                            return;
                        }
                        // Each comma-separated token is parsed as hex and narrowed to a byte:
                        // "26,0A,FF" gives bytes 0x26, 0x0A and -1, and irString "260AFF".
                        String[] pandaIrStr = result.split(",");
                        byte[] buff = new byte[pandaIrStr.length];
                        for (int i = 0; i < buff.length; i++) {
                            buff[i] = (byte) Integer.parseInt(pandaIrStr[i], 16);
                        }
                        String irString = result.replace(",", "");

                        callback.onIrData(irString, buff);
                    }
                }).execute();

    }

    public void start() {
        // The MAC is stored in the global field before any IR request starts; it is null when no
        // device in the home matches the host id.
        GlobalData.CLOUD_IR_2019_CTRL_MAC = findHostMac(stateInfo);
        loadIrData(remoteIndex);
    }

    private String findHostMac(RcStateInfo stateInfo) {
        // Scans every device in the current home for the one whose id equals the state's host
        // device id.
        List<DeviceInfo> deviceList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : deviceList) {
            switch (info.mMainType) {
                case SYLAREX:
                    // A SYLAREX device is itself the host, so its own MAC is used.
                    if (info.mDeviceId == stateInfo.mHostDeviceId) {
                        return GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, info.mDeviceId).mMac;
                    }
                    break;
                case SLAVE:
                    switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType)) {
                        case RELAY_BETTER:
                        case RELAY:
                            // For a relay slave, the MAC returned belongs to the slave's host
                            // device, not to the slave itself.
                            if (info.mDeviceId == stateInfo.mHostDeviceId) {
                                DeviceInfo hostInfo = GlobalData.soLib.slaveHandle.getHostInfo(GlobalData.currentHome.mHomeId, info.mDeviceId);
                                return GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, hostInfo.mDeviceId).mMac;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;

            }
        }
        return null;
    }


    /**
     * Builds the key "power-mode-temp-speed-direction-index": with power on, mode 2, 26 degrees,
     * speed 1, direction 0 and index 0 it gives "1-2-10-1-0-0".
     */
    private void fetchAcIrData() {
        // 开关
        StringBuilder acKeyId = new StringBuilder();
        // Any non-zero power state maps to "1".
        if (stateInfo.mAcPowerState == 0) {
            acKeyId.append("0");
        } else {
            acKeyId.append("1");
        }
        acKeyId.append("-");
        // 模式
        if (stateInfo.mAcMode == 0) {
            acKeyId.append("0");
        } else if (stateInfo.mAcMode == 1) {
            acKeyId.append("1");
        } else if (stateInfo.mAcMode == 2) {
            acKeyId.append("2");
        } else if (stateInfo.mAcMode == 3) {
            acKeyId.append("3");
        } else {
            acKeyId.append("4");
        }
        acKeyId.append("-");

        // 温度
        acKeyId.append((stateInfo.mAcTemperature - 16));

        acKeyId.append("-");

        // 风速
        if (stateInfo.mAcSpeed == 0) {
            acKeyId.append("0");
        } else if (stateInfo.mAcSpeed == 1) {
            acKeyId.append("1");
        } else if (stateInfo.mAcSpeed == 2) {
            acKeyId.append("2");
        } else {
            acKeyId.append("3");
        }
        acKeyId.append("-");

        // 扫风
        if (stateInfo.mAcDirection == 0) {
            acKeyId.append("0");
        } else if (stateInfo.mAcDirection == 1) {
            acKeyId.append("1");
        } else if (stateInfo.mAcDirection == 2) {
            acKeyId.append("2");
        } else {
            acKeyId.append("3");
        }
        acKeyId.append("-");

        // An index outside 0..4 appends nothing after the trailing dash, so the key then ends with
        // "-".
        if (remoteIndex == 0) {
            acKeyId.append("0");
        } else if (remoteIndex == 1) {
            acKeyId.append("1");
        } else if (remoteIndex == 2) {
            acKeyId.append("2");
        } else if (remoteIndex == 3) {
            acKeyId.append("3");
        } else if (remoteIndex == 4) {
            acKeyId.append("4");
        }
        new KeyEventTask(context,
                acKeyId.toString(),
                String.valueOf(stateInfo.mFileId), new KeyEventTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                if (result == null || TextUtils.equals(result, "Fail")) {
                    return;
                }

                try {
                    // The response must be JSON with an "irdata" string; a JSONException is only
                    // printed, and the callback is not called.
                    JSONObject resultObj = new JSONObject(result);
                    String irdata = resultObj.getString("irdata");
                    Log.e("LibRcRemoteCtrlHelper", "onCallback: irdata = " + irdata);
                    String[] irStrData = irdata.split(",");
                    final byte[] buff = new byte[irStrData.length];
                    for (int i = 0; i < buff.length; i++) {
                        buff[i] = (byte) Integer.parseInt(irStrData[i], 16);
                    }
                    String irString = irdata.replace(",", "");

                    callback.onIrData(irString, buff);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).execute();
    }

    private void loadIrData(final int keyId) {
        LibRemoteType libType = LibRemoteType.IRLIB_AIR_CONDITION;
        // The subtype is used as an ordinal into DatabaseType, so it must lie within that enum's
        // range.
        switch (DatabaseType.values()[deviceInfo.mSubType]) {
            case AC:
                libType = LibRemoteType.IRLIB_AIR_CONDITION;
                break;
            case TV:
                libType = LibRemoteType.IRLIB_TV;
                break;
            case STB:
                libType = LibRemoteType.IRLIB_STB;
                break;
            case IPTV:
                libType = LibRemoteType.IRLIB_IPTV;
                break;
            // Any other type keeps the AIR_CONDITION default, so it takes the AC path below.
            default:
                break;

        }
        if (libType == LibRemoteType.IRLIB_AIR_CONDITION) {
            fetchAcIrData();
        } else {
            fetchKeyIrData(keyId);
        }
    }


}
