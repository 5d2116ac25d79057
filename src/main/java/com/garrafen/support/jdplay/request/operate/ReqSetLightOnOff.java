/*
 * Sends an integer state under the LED mode action as a text argument, so 1 becomes "1"; the
 * simple-callback base class handles the reply.
 */
package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

/**
 * description 请求开/关 环境灯
 * 
 */
public class ReqSetLightOnOff extends BaseSimpleCallbackRequest {

	/**
	 * @param state
	 *            = 1表示开
	 */
	public ReqSetLightOnOff(int state, Callback callback) {
		super(callback);
		setAction(JdPlay.DEVICE_SET_LED_MODE);
		setFormat("text");
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setArgs(state + "");
	}
}
