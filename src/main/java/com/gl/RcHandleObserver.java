/*
 * Receives three response callbacks, each led by a StateType. Only thinkerKeySetResp adds an
 * ActionFullType and an int result, which match the ActionFullType taken by
 * RcHandle.thinkerKeySetReq.
 */
package com.gl;

public abstract class RcHandleObserver {

    public abstract void thinkerKeySetResp(StateType mRespType, String mSessionId, int mVersion, ActionFullType mActionType, int mActionResult);

    public abstract void thinkerKeyGetResp(StateType mRespType, String mSessionId, int mVersion);

    public abstract void thinkerChannelCtrlResp(StateType mRespType, String mSessionId, int mVersion);
}
