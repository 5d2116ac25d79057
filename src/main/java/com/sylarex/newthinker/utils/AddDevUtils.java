/*
 * Static helpers the add-device and scene screens use. startAddSlave picks one of three ways to
 * add a device: a dedicated screen, a custom remote bound through BindDevice2ComUseActivity, or a
 * slave scan on GlobalData.addSlaveHost with a 30-second timeout task. All lookups go to the
 * current home through GlobalData.soLib.roomHandle.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.RoomInfo;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.BindDevice2ComUseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.handle.DeviceTypeNameObserver;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers around adding devices and naming them in the add/scene screens.
 */
public class AddDevUtils {

    /**
     * The device's name with its room in brackets (the default room for room id 0; nothing when
     * the room is not in the current home's list).
     */
    public static String getDeviceName(Context context, DeviceInfo device) {
        StringBuilder result = new StringBuilder(device.mName);
        // Room id 0 always gets the default room label, without asking the library.
        if (device.mRoomId == 0) {
            return result.append("(").append(context.getString(R.string.text_default_room)).append(")").toString();
        }
        List<RoomInfo> roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
        // The first room with the same id wins; when no room matches, the plain name is returned.
        for (RoomInfo roomInfo : roomList) {
            if (device.mRoomId == roomInfo.mRoomId) {
                result.append("(").append(roomInfo.mName).append(")");
                break;
            }
        }
        return result.toString();
    }

    /**
     * The hosts of the current home that can take a device of the AddDevType with this ordinal:
     * the hubs for every type, and slave hosts as well for the remote-control types after
     * OtherSecurity.
     */
    public static List<DeviceInfo> getHostList(int devTypeIndex) {
        List<DeviceInfo> hosts = new ArrayList<>();
        List<DeviceInfo> all = GlobalData.soLib.roomHandle.getHostList(GlobalData.currentHome.mHomeId);
        // A null host list from the library gives an empty list, so callers never get null.
        if (all == null) {
            return hosts;
        }
        for (DeviceInfo info : all) {
            // Slave hosts are skipped for every type up to and including OtherSecurity; hubs are
            // always kept.
            if (info.mMainType == DeviceMainType.SLAVE && devTypeIndex <= AddDevType.OtherSecurity.ordinal()) {
                continue;
            }
            hosts.add(info);
        }
        return hosts;
    }

    /**
     * Starts adding a device of the AddDevType with this ordinal to GlobalData.addSlaveHost. A
     * type with a screen of its own in addActivities (indexed by ordinal) gets that screen, with
     * the "devType" and "isAcPanel2BindAc" extras, and null is returned. A remote kind past IPTV is
     * bound as a custom remote of its type, as AddYKBControlDevActivity binds one, and null is
     * returned. Otherwise the host is
     * asked to scan for a new slave at once, with a waiting HUD, and the timeout task posted on
     * the handler is returned so that the caller can remove it when the host answers.
     */
    public static NetTimeoutNotifier startAddSlave(Handler handler, Context context, int devTypeIndex,
                                                   boolean acPanel2BindAc, Class[] addActivities) {
        // The types that have their own screen are tried first, so such a type is never scanned
        // for or bound as a custom remote.
        if (addActivities != null && devTypeIndex < addActivities.length && addActivities[devTypeIndex] != null) {
            Intent intent = new Intent(context, addActivities[devTypeIndex]);
            intent.putExtra("devType", devTypeIndex);
            intent.putExtra("isAcPanel2BindAc", acPanel2BindAc);
            context.startActivity(intent);
            return null;
        }
        // devTypeIndex is read as an AddDevType ordinal.
        CustomType customType = customRemoteType(AddDevType.values()[devTypeIndex]);
        if (customType != null) {
            Intent intent = new Intent(context, BindDevice2ComUseActivity.class);
            // The remote is bound as a CUSTOM main device with its custom sub type, file id 0 and
            // carrier CARRIER_38.
            intent.putExtra("DEV_MAIN_TYPE", DeviceMainType.CUSTOM.ordinal());
            intent.putExtra("SUB_TYPE", customType.ordinal());
            intent.putExtra("FILE_ID", 0);
            intent.putExtra("CARRIER_TYPE", CarrierType.CARRIER_38.ordinal());
            // The suggested name comes from DeviceTypeNameObserver for that custom sub type.
            intent.putExtra("DEV_NAME", new DeviceTypeNameObserver(context)
                    .getNewDeviceTypeName(DeviceMainType.CUSTOM, customType.ordinal()));
            context.startActivity(intent);
            return null;
        }
        NetTimeoutNotifier timeoutTask = new NetTimeoutNotifier(context);
        // The HUD goes up before the request, and the timeout is posted 30000 ms (30 s) ahead, so
        // a host that never answers still ends the wait.
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_scanf_device), true);
        handler.postDelayed(timeoutTask, 30000);
        // The scan is asked of GlobalData.addSlaveHost for the current room.
        GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, false, (byte) 0);
        return timeoutTask;
    }

    /** The custom remote type a remote kind past IPTV is added as, or null for any other kind. */
    private static CustomType customRemoteType(AddDevType type) {
        switch (type) {
            case Curtain:
                return CustomType.CURTAIN;
            case Fan:
                return CustomType.FAN;
            case SoundBox:
                return CustomType.SOUNDBOX;
            case Light:
                return CustomType.RC_LIGHT;
            case AC_FAN:
                return CustomType.AC_FAN;
            case PROJECTOR:
                return CustomType.PROJECTOR;
            case AIR_PURIFIER:
                return CustomType.AIR_PURIFIER;
            case ONE_KEY:
                return CustomType.ONE_KEY;
            case Custom:
                return CustomType.CUSTOM;
            default:
                return null;
        }
    }

    /**
     * After a sub-device of the given kind was added with the id subId, it becomes the device the
     * next screens work on (GlobalData.editHost), when the current home lists it.
     */
    public static void handleSubDeviceAdded(int subId, AddDevType addDevType) {
        // When DeviceUtils finds no device with subId, editHost keeps its old value.
        DeviceInfo added = DeviceUtils.findDeviceById(subId);
        if (added != null) {
            GlobalData.editHost = added;
        }
    }
}
