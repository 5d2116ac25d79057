/*
 * Narrows the base reply hook so that subclasses receive only the reply payload, without type and
 * action.
 */
package com.garrafen.support.jdplay.request;

public abstract class AbsJdPlayRequest extends AbsBaseJdPlayRequest {

	public AbsJdPlayRequest(ICallBack iCallBack) {
		super(iCallBack);
	}

	@Override
	protected void onResponse(int type, int action, String data) {
		onResponse(data);
	}

	protected abstract void onResponse(String data);
}
