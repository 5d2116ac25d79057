/*
 * Turns door-lock replies from the native SDK observer into in-process broadcasts for the UI. Each
 * callback builds an Intent holding homeId and subDeviceId. HandleManager.sendBroadcast then adds
 * a result suffix to a base name, so a successful app-password fetch arrives as
 * "fromDeviceDoorLockAppPwdGetOk". Callbacks that carry a list or a password set first store it in
 * a GlobalData field, and receivers read it from there instead of from the Intent.
 * HandleManager.initHandles creates the single instance with the application context.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockRecord;
import com.gl.DoorLockTempPassword;
import com.gl.DoorLockTempPasswordSet;
import com.gl.SlaveDoorLockObserver;
import com.gl.StateType;

import java.util.ArrayList;

public class DoorLockObserverImp extends SlaveDoorLockObserver {
    /**
     * Used only to reach LocalBroadcastManager. HandleManager passes the application context, so
     * keeping it here does not hold an activity alive.
     */
    private Context context;

    DoorLockObserverImp(Context context) {
        this.context=context;
    }

    @Override
    public void fromDeviceDoorLockAppPwdGet(StateType type, String homeId, int devId, ArrayList<DoorLockAppPassword> list) {
        // Stored before the broadcast so a receiver reacting to the Ok action finds the new list.
        // The field is shared across every home and lock, so a later reply from another device
        // replaces it.
        GlobalData.appPasswordList =list;
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", devId);
        HandleManager.sendBroadcast(context, type, "fromDeviceDoorLockAppPwdGet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockAppPwdSet(StateType type, String homeId, int devId, ActionFullType action) {
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", devId);
        // The ActionFullType result is not forwarded, so receivers learn the outcome only from the
        // action suffix.
        HandleManager.sendBroadcast(context, type, "fromDeviceDoorLockAppPwdSet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockAppPwdVer(StateType type, String homeId, int devId) {
        Log.e("DoorLockManagerAty", "DoorLockManagerAty: onMyReceive  fromDeviceDoorLockAppPwdVer: "+type.name());
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", devId);
        // This base name lacks the "from" prefix the other callbacks use. Receivers must listen
        // for "deviceDoorLockAppPwdVerOk", "deviceDoorLockAppPwdVerError" and so on.
        HandleManager.sendBroadcast(context, type, "deviceDoorLockAppPwdVer", intent, null);
    }

    @Override
    public void fromDeviceDoorLockPhysicalPwdGet(StateType type, String homeId, int devId, ArrayList<DoorLockPhysicalPassword> list) {
        GlobalData.physicalPasswords =list;

        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", devId);
        HandleManager.sendBroadcast(context, type, "fromDeviceDoorLockPhysicalPwdGet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockPhysicalPwdSet(StateType type, String homeId, int devId) {
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", devId);
        HandleManager.sendBroadcast(context, type, "fromDeviceDoorLockPhysicalPwdSet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockRecord(StateType type, String homeId, int devId, ArrayList<DoorLockRecord> list) {
        GlobalData.doorLockRecordInfoList =list;
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", devId);
        // Sent under "DoorLockRecordGet" rather than a name built from the callback, so the
        // success action is "DoorLockRecordGetOk".
        HandleManager.sendBroadcast(context, type, "DoorLockRecordGet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockTempPwdGet(StateType type, String homeId, int devId, DoorLockTempPasswordSet doorLockTempPassword) {
        GlobalData.editPasswordInfo = doorLockTempPassword;
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", devId);
        HandleManager.sendBroadcast(context, type, "fromDeviceDoorLockTempPwdGet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockTempPwdList(StateType type, String homeId, int devId, ArrayList<DoorLockTempPassword> list) {
        GlobalData.passwordList = list;
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", devId);
        // The base name adds "Get", giving "fromDeviceDoorLockTempPwdListGetOk" on success. The
        // temp-password set from the previous callback is kept in a separate GlobalData field.
        HandleManager.sendBroadcast(context, type, "fromDeviceDoorLockTempPwdListGet", intent, null);
    }

    @Override
    public void fromDeviceDoorLockTempPwdSet(StateType type, String homeId, int devId, ActionFullType actionType) {
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", devId);
        HandleManager.sendBroadcast(context, type, "fromDeviceDoorLockTempPwdSet", intent, null);
    }
}
