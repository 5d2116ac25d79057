/*
 * Carries one macro action aimed at a device: id, name, delay, a DeviceInfo, and further slots for
 * SwitchCtrlInfo, a curtain byte, AcPanelStateInfo, PlugCtrlState, a key id and DbAcCtrlInfo. The
 * constructor takes all ten arguments and stores each as given with no null or consistency checks;
 * any object slot may therefore be null, and readers must check before dereferencing.
 */
package com.gl;

public final class GlMacroActionRoomInfo
{
    public byte mActionId;
    public String mName;
    /**
     * Signed short: a delay of 40000 reads back as -25536.
     */
    public short mDelay;
    public DeviceInfo mDeviceInfo;
    public SwitchCtrlInfo mSwitchCtrlInfo;
    public byte mCurtainAction;
    public AcPanelStateInfo mAcPanelState;
    public PlugCtrlState mPlugCtrlState;
    public byte mKeyId;
    public DbAcCtrlInfo mDbAcCtrl;

    /**
     * Argument order matters: curtainAction and keyId are both bytes, so swapping them compiles
     * silently.
     */
    public GlMacroActionRoomInfo(byte actionId, String name, short delay, DeviceInfo deviceInfo, SwitchCtrlInfo switchCtrlInfo, byte curtainAction,
                                AcPanelStateInfo acPanelState, PlugCtrlState plugCtrlState, byte keyId, DbAcCtrlInfo dbAcCtrl)
    {
        mActionId = actionId;
        mName = name;
        mDelay = delay;
        mDeviceInfo = deviceInfo;
        mSwitchCtrlInfo = switchCtrlInfo;
        mCurtainAction = curtainAction;
        mAcPanelState = acPanelState;
        mPlugCtrlState = plugCtrlState;
        mKeyId = keyId;
        mDbAcCtrl = dbAcCtrl;
    }

    public byte getActionId()
    {
        return mActionId;
    }

    public String getName()
    {
        return mName;
    }

    public short getDelay()
    {
        return mDelay;
    }

    public DeviceInfo getDeviceInfo()
    {
        return mDeviceInfo;
    }

    public SwitchCtrlInfo getSwitchCtrlInfo()
    {
        return mSwitchCtrlInfo;
    }

    public byte getCurtainAction()
    {
        return mCurtainAction;
    }

    public AcPanelStateInfo getAcPanelState()
    {
        return mAcPanelState;
    }

    public PlugCtrlState getPlugCtrlState()
    {
        return mPlugCtrlState;
    }

    public byte getKeyId()
    {
        return mKeyId;
    }

    public DbAcCtrlInfo getDbAcCtrl()
    {
        return mDbAcCtrl;
    }

}
