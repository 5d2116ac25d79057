/*
 * Callbacks a Java implementation supplies to HomeHandle.init. Every ...Resp method begins with a
 * StateType. Several repeat the ids of their request, such as homeInviteSetResp(state, uid,
 * homeId) for homeInviteSetReq(uid, homeId). The three download callbacks have no matching request
 * in HomeHandle.
 */
package com.gl;

import java.util.ArrayList;

public abstract class HomeHandleObserver {

    public abstract void homeInviteGetResp(StateType state, ArrayList<HomeInfo> list);

    public abstract void homeGetResp(StateType state);

    public abstract void homeRecordGetResp(StateType state, String homeId, int day, ArrayList<RecordInfo> list);

    public abstract void homeSetResp(StateType state, ActionFullType action, String homeId);

    public abstract void homeInviteSetResp(StateType state, String uid, String homeId);

    public abstract void homeMemberGetResp(StateType state, String homeId);

    public abstract void homeMemberSetResp(StateType state, String uid, String uName, String homeId);

    public abstract void homeQuickDownloadResp(StateType state, String homeId);

    public abstract void homeRoomsDownloadResp(StateType state, String homeId);

    public abstract void homeDeviceDownloadResp(StateType state, String homeId);

    /**
     * Carries outgoing raw bytes. The ToIp variant also names a target IP string.
     */
    public abstract void homeSendTCPData(byte[] data);

    public abstract void homeSendTCPDataToIp(byte[] data, String ip);
}
