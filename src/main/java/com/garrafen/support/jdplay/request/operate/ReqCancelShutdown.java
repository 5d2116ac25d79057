package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

/**
 * Sends action 74 with no arguments set.
 */
public class ReqCancelShutdown extends BaseSimpleCallbackRequest {

	public ReqCancelShutdown(Callback callback) {
		super(callback);
		setType(1);
		setAction(74);
		setFormat("text");
	}
}
