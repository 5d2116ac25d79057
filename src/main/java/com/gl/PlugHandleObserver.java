/*
 * Callback class whose instance is registered through PlugHandle.init. Each method takes a
 * sessionId and a version, followed by result data. Several callbacks mirror a PlugHandle request
 * by name and parameters; for example, plugDoubleClick and onPlugDoubleClickResponse both carry
 * mSwitchId and mDoubleClickTimer.
 */
package com.gl;

import java.util.ArrayList;

public abstract class PlugHandleObserver {

    public abstract void onPlugTimerActionResponse(String sessionId, int version, PlugTimerActionAckInfo mAckInfo);

    public abstract void onGetPlugTimerListResponse(String sessionId, int version, ArrayList<PlugTimerInfo> mAllTimerInfo);

    public abstract void onPlugGetActRecord(String sessionId, int version, ArrayList<PlugActRecord> mRecords);

    public abstract void onPlugPushSwitchResponse(String sessionId, int version, byte mSwitchId, byte mSwitchState);

    /**
     * mElectricConsume holds boxed Integers, so an element may be null, and unboxing a null
     * element into an int throws NullPointerException.
     */
    public abstract void onPlugElectricConsumeCheckResponse(String sessionId, int version, byte mSwitchId, short mYear, byte mMonth, byte mDay, ArrayList<Integer> mElectricConsume);

    public abstract void onPlugDoubleClickResponse(String sessionId, int version, byte mSwitchId, short mDoubleClickTimer);

    public abstract void onPlugCycleArmListGet(String sessionId, int version, ArrayList<PlugCycleArmInfo> mPlugCycleArm);

    public abstract void onPlugCycleArmSet(String sessionId, int version, PlugCycleArmSetAck mAckState);

    public abstract void onPlugDelayResponse(String sessionId, int version, PlugDelayActAckInfo mAckInfo);
}
