package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

/**
 * description:请求关闭设备
 * 
 */
public class ReqShutdownDevice extends BaseSimpleCallbackRequest {

	public ReqShutdownDevice(boolean keepScreenOn, Callback callback) {
		super(callback);
		setType(1);
		setAction(70);
		setFormat("text");
		// The flag is mapped to the literal words screenOn or screenOff.
		setArgs(keepScreenOn ? "screenOn" : "screenOff");
	}

}
