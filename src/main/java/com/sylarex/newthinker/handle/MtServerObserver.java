/*
 * Receives MT-related callbacks from the gl library's MTHandleObserver and re-publishes each one
 * inside the app as a broadcast named after the callback. Results that carry a StateType go
 * through HandleManager.sendBroadcast, with SN plus homeId or type in a Bundle. Discovery, WiFi
 * list, network-setup and state-change notices are sent directly with LocalBroadcastManager. The
 * state list from fromServerMTSGetState is parked in GlobalData.mtStateInfoList for receivers to
 * read.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.MTHandleObserver;
import com.gl.MTSStateInfo;
import com.gl.StateType;

import java.util.ArrayList;

public class MtServerObserver extends MTHandleObserver
{

    private Context context;

    /**
     * Package-private, so only classes in this package can construct it.
     */
    MtServerObserver(Context context){
        this.context = context;
    }

    @Override
    public void fromServerMTSCtrl(StateType state, String homeId, String SN)
    {
        Log.e("MtHandleImp", "fromServerMTSCtrl: " );
        Bundle bundle = new Bundle();
        bundle.putString("SN", SN);
        bundle.putString("homeId", homeId);
        HandleManager.sendBroadcast(this.context, state, "fromServerMTSCtrl", null, bundle);
    }

    @Override
    public void fromServerMTSGetState(StateType state, String homeId, String SN, ArrayList<MTSStateInfo> mtsStateInfos)
    {
        Log.e("MtHandleImp", "fromServerMTSGetState: " + state.name() + " ; SN = " + SN + " ;homeId = " + homeId);
        // The list is stored before the broadcast is sent so a receiver can read
        // GlobalData.mtStateInfoList as soon as it is notified; each later call replaces it.
        GlobalData.mtStateInfoList = mtsStateInfos;
        Bundle bundle = new Bundle();
        bundle.putString("SN", SN);
        bundle.putString("homeId", homeId);
        HandleManager.sendBroadcast(this.context, state, "fromServerMTSGetState", null, bundle);

    }

    @Override
    public void fromServerMTSStateChange(String SN)
    {
        Log.e("MtHandleImp", "fromServerMTSStateChange: " );
        // This notice carries no StateType, so it skips HandleManager and sends an Intent whose
        // action is fromServerMTSStateChange, carrying only the SN.
        Intent intent = new Intent("fromServerMTSStateChange");
        Bundle bundle = new Bundle();
        bundle.putString("SN", SN);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void fromServerMacCheckSN(StateType state, String SN, int type)
    {
        Log.e("MtHandleImp", "fromServerMacCheckSN: " + state.name() + " ; SN = " + SN + " ;type = " + type );
        Bundle bundle = new Bundle();
        bundle.putString("SN", SN);
        bundle.putInt("type", type);
        HandleManager.sendBroadcast(this.context, state, "fromServerMacCheckSN", null, bundle);
    }

    @Override
    public void onDiscoverMTS(String Mac, int IP)
    {
        Intent intent = new Intent("onDiscoverMTSResp");
        Bundle bundle = new Bundle();
        bundle.putString("Mac", Mac);
        // The IP arrives as an int and is forwarded unchanged under "IP"; receivers read it with
        // getInt and do any address formatting themselves.
        bundle.putInt("IP", IP);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onGetWifiList(String SSIDList)
    {
        Log.e("MtHandleImp", "onGetWifiList: SSIDList = " + SSIDList );
        Intent intent = new Intent("onGetWifiListResp");
        Bundle bundle = new Bundle();
        bundle.putString("SSIDList", SSIDList);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onSetNetworkInfo(byte error)
    {
        Intent intent = new Intent("onSetNetworkInfoResp");
        Bundle bundle = new Bundle();
        // The raw error byte goes under "errorCode", so receivers read it with getByte.
        bundle.putByte("errorCode", error);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
