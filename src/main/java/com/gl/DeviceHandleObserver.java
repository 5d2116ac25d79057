package com.gl;

/**
 * Observer for device handle events.
 */
public abstract class DeviceHandleObserver {
    /** Handle device firmware update response. */
    public abstract void deviceFirmwareUpdateResp(StateType code, String mac, int type, String fileMd5);
    /** Handle device state control response. */
    public abstract void deviceStateCtrlResp(StateType code, String mac, int type);
    /** Handle device state change callback. */
    public abstract void deviceStateChangeResp(StateType code, String mac, int type);
    /** Called when device auto-add deletion finishes. */
    public abstract void deviceAutoAddDeleteResp();
    /** Handle timezone action response. */
    public abstract void onDevTimezoneAction(TimezoneActionInfo mInfo);
    /** Get phone LAN IP address. */
    public abstract int getPhoneLanIp();
    /** Get current phone language. */
    public abstract byte getPhoneLanguage();
    /** Get whether phone has internet. */
    public abstract boolean getPhoneInternetState();
    /** Get whether phone has Wi-Fi connectivity. */
    public abstract boolean getPhoneWifiState();
    /** Handle carrier error callback. */
    public abstract void onZhejiandianxinErrorResponse(String mac, String iccidId, String iccidPwd, int errorId);
    /** Handle server assignment of device home. */
    public abstract void fromServerPhoneSetDeviceHome(StateType code);
    /** Handle remote assist status update. */
    public abstract void fromDeviceRemoteAssist(StateType code, String localIp, int localPort, CheckSetOnOff mSet, boolean isImpower, int remoteAllowLevel);
    /** Handle set device home completion. */
    public abstract void deviceHomeSetResp(StateType code, String mac, DiscoverDeviceInfo mInfo);
    /** Handle device update availability response. */
    public abstract void onDeviceUpdateResponse(String mac, int type, UpdateHintFlag mState);
}
