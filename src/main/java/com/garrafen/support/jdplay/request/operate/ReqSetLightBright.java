/*
 * Sends a brightness value to the device as decimal text, so 80 becomes "80"; the simple-callback
 * base class handles the reply.
 */
package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

/**
 * description:设置环境灯亮度
 * 
 */
public class ReqSetLightBright extends BaseSimpleCallbackRequest {

	public ReqSetLightBright(int brightness, Callback callback) {
		super(callback);
		setAction(JdPlay.DEVICE_SET_LED_BRIGHT);
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setFormat("text");
		setArgs(brightness + "");
	}

}
