/*
 * Handles home-level callbacks from the com.gl layer. Most responses become local broadcasts
 * through HandleManager, given a base name and the state. List payloads such as the home list,
 * invite list and record list are first stored in GlobalData. The two TCP send callbacks hand the
 * bytes to TcpClient tasks on one lazily created thread pool that both callbacks share.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.TcpClient;
import com.gl.ActionFullType;
import com.gl.HomeHandleObserver;
import com.gl.HomeInfo;
import com.gl.RecordInfo;
import com.gl.StateType;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HomeHandleBroadcaster extends HomeHandleObserver {

    private Context context;
    /**
     * Created on the first TCP send and reused by both send methods; a cached pool reuses idle
     * threads and adds new ones when all are busy.
     */
    private ExecutorService executor;

    HomeHandleBroadcaster(Context context) {
        this.context = context;
    }

    @Override
    public void homeGetResp(StateType state) {
        String action;

        // OK refreshes GlobalData.homeInfoList before broadcasting; any state other than OK or
        // FAILED, such as TIMEOUT_ERROR, is reported as "homeGetRepeat".
        switch (state) {
            case OK:
                action = "homeGetOk";
                GlobalData.homeInfoList = GlobalData.soLib.homeHandle.getHomeList();
                break;
            case FAILED:
                action = "homeGetFail";
                break;
            default:
                action = "homeGetRepeat";
                break;
        }

        Intent intent = new Intent(action);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void homeDeviceDownloadResp(StateType state, String homeId) {
        HomeInfo currentHome = GlobalData.currentHome;
        // Responses arrive for any home, but only those for GlobalData.currentHome are forwarded;
        // with no home selected, nothing is.
        if (currentHome == null) {
            return;
        }
        // TextUtils.equals tolerates a null id on either side.
        if (!TextUtils.equals(currentHome.mHomeId, homeId)) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);

        HandleManager.sendBroadcast(context, state, "homeDeviceDownload", intent, null);
    }

    @Override
    public void homeRoomsDownloadResp(StateType state, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);

        HandleManager.sendBroadcast(context, state, "homeRoomsDownload", intent, null);
    }

    @Override
    public void homeSetResp(StateType state, ActionFullType opType, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        // Any other opType leaves the intent without an "action" extra.
        switch (opType) {
            case DELETE:
                intent.putExtra("action", "delete");
                break;
            case UPDATE:
                intent.putExtra("action", "update");
                break;
            case INSERT:
                intent.putExtra("action", "insert");
                break;
            default:
                break;
        }

        HandleManager.sendBroadcast(context, state, "homeSet", intent, null);
    }

    @Override
    public void homeQuickDownloadResp(StateType state, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);

        HandleManager.sendBroadcast(context, state, "homeQuickDownload", intent, null);
    }

    @Override
    public void homeMemberGetResp(StateType state, String id) {
        Intent intent = new Intent();
        intent.putExtra("homeId", id);

        HandleManager.sendBroadcast(context, state, "homeMemberGet", intent, null);
    }

    @Override
    public void homeMemberSetResp(StateType state, String md5, String phone, String id) {
        Intent intent = new Intent();
        // The phone value travels under "action" and id under "account"; receivers depend on these
        // keys.
        intent.putExtra("homeId", md5);
        intent.putExtra("action", phone);
        intent.putExtra("account", id);

        HandleManager.sendBroadcast(context, state, "homeMemberSet", intent, null);
    }

    @Override
    public void homeInviteGetResp(StateType state, ArrayList<HomeInfo> list) {
        Intent intent = new Intent();
        // Receivers read the invite list from GlobalData; this intent carries no extras.
        GlobalData.inviteHomeList = list;

        HandleManager.sendBroadcast(context, state, "homeInviteGet", intent, null);
    }

    @Override
    public void homeInviteSetResp(StateType state, String phone, String id) {
        Intent intent = new Intent();
        intent.putExtra("homeId", id);
        intent.putExtra("action", phone);

        HandleManager.sendBroadcast(context, state, "homeInviteSet", intent, null);
    }

    @Override
    public void homeSendTCPData(byte[] data) {
        Log.e("homeSendTCPDataToIp", "homeSendTCPData: 1");
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        // Each call submits a new TcpClient to the shared pool, targeting the configured server IP
        // and TCP port as read at call time.
        executor.execute(new TcpClient(data, GlobalData.soLib.serverIp, GlobalData.soLib.serverPortTcp));
    }

    @Override
    public void homeSendTCPDataToIp(byte[] data, String serverIp) {
        Log.e("homeSendTCPDataToIp", "homeSendTCPDataToIp: serverIp = " + serverIp);
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        // Same as above, except the IP comes from the caller; the port is still the configured TCP
        // port.
        executor.execute(new TcpClient(data, serverIp, GlobalData.soLib.serverPortTcp));
    }


    @Override
    public void homeRecordGetResp(StateType state, String deviceMainMd5, int devId, ArrayList<RecordInfo> list) {
        // Stored before the broadcast; devId is not put in the intent.
        GlobalData.homeRecordInfos = list;
        Intent intent = new Intent();
        intent.putExtra("homeId", deviceMainMd5);

        HandleManager.sendBroadcast(context, state, "homeRecordGet", intent, null);
    }

}
