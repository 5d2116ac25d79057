/*
 * Fire-and-forget request: the final no-op overrides start no timeout timer and match no reply.
 * Its callback is reached only through the disconnected path in doRequest.
 */
package com.garrafen.support.jdplay.request;

public class AbsJdPlayRequestWithoutCallback extends AbsBaseJdPlayRequest {
	public AbsJdPlayRequestWithoutCallback(ICallBack iCallBack) {
		super(iCallBack);
	}

	@Override
	protected final void onResponse(int type, int action, String data) {
	}

	@Override
	protected final void onStartReqeust() {
	}

	@Override
	protected final boolean proResponse(int type, int action, String data, int msgId) {
		return false;
	}
}
