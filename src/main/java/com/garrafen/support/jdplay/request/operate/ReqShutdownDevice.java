/*
 * Asks the device to change its status, sending "screenOn" when keepScreenOn is true and
 * "screenOff" otherwise; the simple-callback base class handles the reply.
 */
package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

/**
 * description:请求关闭设备
 * 
 */
public class ReqShutdownDevice extends BaseSimpleCallbackRequest {

	public ReqShutdownDevice(boolean keepScreenOn, Callback callback) {
		super(callback);
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_SET_DEVICE_STATUS);
		setFormat("text");
		setArgs(keepScreenOn ? "screenOn" : "screenOff");
	}

}
