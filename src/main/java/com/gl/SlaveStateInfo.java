/*
 * Holds one snapshot of a sub-device's reported state as a single flat record, with identity and
 * connection fields first and then readings for many kinds of device side by side. The constructor
 * copies each of its 31 arguments into the public field of the same name, in declaration order,
 * and each getter returns its field unchanged. No value is checked, converted or defaulted along
 * the way. Because every field is public and mutable, code holding an instance can overwrite a
 * value after construction, and the getters then return the new value.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Fields for every device kind are present at once, and nothing here links a group of them to
 * mToSlaveType, so a reader has to choose which fields to consult.
 */
public final class SlaveStateInfo {
    public int mHostDeviceId;
    /**
     * Null is not rejected here, so getToSlaveType can return null, and a switch over it would
     * then throw.
     */
    public SlaveType mToSlaveType;
    public DevConnectState mOnline;
    public int mFileId;
    public String mACMD5;
    public int mACSubId;
    public int mRelayTemperatureTen;
    public int mRelayHumidity;
    public int mRelayBattery;
    public int mMacroPanelBattery;
    public boolean mSafeRCMode;
    public boolean mMacroPanelSafeMode;
    public int mSensorBattery;
    public boolean mSensorState;
    public int mDoorLockV1Battery;
    public int mDoorLockV1State;
    public int mDoorLockV2Battery;
    public int mDoorLockV2State;
    public int mCurtainState;
    /**
     * The eight switch flags are independent booleans, with no count or mask limiting how many are
     * in use.
     */
    public boolean mSwitchA;
    public boolean mSwitchB;
    public boolean mSwitchC;
    public boolean mSwitchD;
    public boolean mSwitchE;
    public boolean mSwitchF;
    public boolean mSwitchG;
    public boolean mSwitchH;
    /**
     * This is the caller's list reference, not a copy, so changes made through either the caller's
     * handle or getDurations are seen by both.
     */
    public ArrayList<Integer> mDurations;
    public int mCurLight;
    public int mIlluminance;
    public boolean mManipulatorState;

    /**
     * Arguments are assigned strictly by position, and many neighbouring parameters share a type:
     * a run of int batteries and states, then eight booleans. Swapping two of them therefore still
     * compiles and silently stores values in the wrong fields.
     */
    public SlaveStateInfo(
            final int hostDeviceId,
            final SlaveType toSlaveType,
            final DevConnectState online,
            final int fileId,
            final String ACMD5,
            final int ACSubId,
            final int relayTemperatureTen,
            final int relayHumidity,
            final int relayBattery,
            final int macroPanelBattery,
            final boolean safeRCMode,
            final boolean macroPanelSafeMode,
            final int sensorBattery,
            final boolean sensorState,
            final int doorLockV1Battery,
            final int doorLockV1State,
            final int doorLockV2Battery,
            final int doorLockV2State,
            final int curtainState,
            final boolean switchA,
            final boolean switchB,
            final boolean switchC,
            final boolean switchD,
            final boolean switchE,
            final boolean switchF,
            final boolean switchG,
            final boolean switchH,
            final ArrayList<Integer> durations,
            final int curLight,
            final int illuminance,
            final boolean manipulatorState) {
        mHostDeviceId = hostDeviceId;
        mToSlaveType = toSlaveType;
        mOnline = online;
        mFileId = fileId;
        mACMD5 = ACMD5;
        mACSubId = ACSubId;
        mRelayTemperatureTen = relayTemperatureTen;
        mRelayHumidity = relayHumidity;
        mRelayBattery = relayBattery;
        mMacroPanelBattery = macroPanelBattery;
        mSafeRCMode = safeRCMode;
        mMacroPanelSafeMode = macroPanelSafeMode;
        mSensorBattery = sensorBattery;
        mSensorState = sensorState;
        mDoorLockV1Battery = doorLockV1Battery;
        mDoorLockV1State = doorLockV1State;
        mDoorLockV2Battery = doorLockV2Battery;
        mDoorLockV2State = doorLockV2State;
        mCurtainState = curtainState;
        mSwitchA = switchA;
        mSwitchB = switchB;
        mSwitchC = switchC;
        mSwitchD = switchD;
        mSwitchE = switchE;
        mSwitchF = switchF;
        mSwitchG = switchG;
        mSwitchH = switchH;
        mDurations = durations;
        mCurLight = curLight;
        mIlluminance = illuminance;
        mManipulatorState = manipulatorState;
    }

    public int getHostDeviceId() {
        return mHostDeviceId;
    }

    public SlaveType getToSlaveType() {
        return mToSlaveType;
    }

    public DevConnectState getOnline() {
        return mOnline;
    }

    public int getFileId() {
        return mFileId;
    }

    public String getACMD5() {
        return mACMD5;
    }

    public int getACSubId() {
        return mACSubId;
    }

    public int getRelayTemperatureTen() {
        return mRelayTemperatureTen;
    }

    public int getRelayHumidity() {
        return mRelayHumidity;
    }

    public int getRelayBattery() {
        return mRelayBattery;
    }

    public int getMacroPanelBattery() {
        return mMacroPanelBattery;
    }

    public boolean getSafeRCMode() {
        return mSafeRCMode;
    }

    public boolean getMacroPanelSafeMode() {
        return mMacroPanelSafeMode;
    }

    public int getSensorBattery() {
        return mSensorBattery;
    }

    public boolean getSensorState() {
        return mSensorState;
    }

    public int getDoorLockV1Battery() {
        return mDoorLockV1Battery;
    }

    public int getDoorLockV1State() {
        return mDoorLockV1State;
    }

    public int getDoorLockV2Battery() {
        return mDoorLockV2Battery;
    }

    public int getDoorLockV2State() {
        return mDoorLockV2State;
    }

    public int getCurtainState() {
        return mCurtainState;
    }

    public boolean getSwitchA() {
        return mSwitchA;
    }

    public boolean getSwitchB() {
        return mSwitchB;
    }

    public boolean getSwitchC() {
        return mSwitchC;
    }

    public boolean getSwitchD() {
        return mSwitchD;
    }

    public boolean getSwitchE() {
        return mSwitchE;
    }

    public boolean getSwitchF() {
        return mSwitchF;
    }

    public boolean getSwitchG() {
        return mSwitchG;
    }

    public boolean getSwitchH() {
        return mSwitchH;
    }

    /**
     * Returns the same list held in the field, so a caller that changes it also changes this
     * object's state.
     */
    public ArrayList<Integer> getDurations() {
        return mDurations;
    }

    public int getCurLight() {
        return mCurLight;
    }

    public int getIlluminance() {
        return mIlluminance;
    }

    public boolean getManipulatorState() {
        return mManipulatorState;
    }
}
