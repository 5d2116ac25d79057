/*
 * Sends a text-format device request with no arguments under the cancel-shutdown action; the
 * simple-callback base class handles the reply.
 */
package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

public class ReqCancelShutdown extends BaseSimpleCallbackRequest {

	public ReqCancelShutdown(Callback callback) {
		super(callback);
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_CANCEL_SHUTDOWN);
		setFormat("text");
	}
}
