/*
 * Callbacks through which native code reports air-switch results: control and state-query outcomes
 * with a StateType, pushed state changes by serial number, serial checks, LAN discovery, Wi-Fi
 * list scans and network-setup errors. A subclass must implement every method, and the per-road
 * readings of a state reply arrive as MTSStateInfo objects.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Native code calls these with the outcome of the matching MTHandle requests (air switches).
 */
public abstract class MTHandleObserver {

    public abstract void fromServerMTSCtrl(StateType state, String homeId, String sn);

    public abstract void fromServerMTSGetState(StateType state, String homeId, String sn, ArrayList<MTSStateInfo> mtsStateInfos);

    public abstract void fromServerMTSStateChange(String sn);

    public abstract void fromServerMacCheckSN(StateType state, String sn, int type);

    public abstract void onDiscoverMTS(String mac, int ip);

    public abstract void onGetWifiList(String ssidList);

    public abstract void onSetNetworkInfo(byte error);
}
