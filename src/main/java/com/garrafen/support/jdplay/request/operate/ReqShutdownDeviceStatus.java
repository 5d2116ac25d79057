/*
 * Reads a numeric status from the device as text and reports it to the caller as a boolean flag.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

/**
 * description:请求设备是否关闭时间设置
 * 
 */
public class ReqShutdownDeviceStatus extends AbsBaseJdPlayRequest {
	protected final String TAG = "ReqShutdownTime";
	private final String FORMAT = "text";
	private CallBack mCallBack;

	public ReqShutdownDeviceStatus(CallBack callBackChangeMode) {
		super(callBackChangeMode);
		mCallBack = callBackChangeMode;
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_GET_SHUTDOWN_STATUS);
		setFormat(FORMAT);
	}

	@Override
	protected void onResponse(int type, int action, String response) {
		// A whitespace-only reply counts as empty and goes to onFail before any parsing.
		if (TextUtils.isEmpty(response.trim())) {
			Log.e(TAG, "::onResponse>>>onFail");
			mCallBack.onFail();
			return;
		}

		// Only a reply of 1 means true; a non-numeric reply is reported as a failure.
		int value;
		try {
			// The reply is trimmed before parsing, so " 1 " yields true, while "0" or "2" yields
			// false.
			value = Integer.parseInt(response.trim());
		} catch (NumberFormatException e) {
			Log.e(TAG, "::onResponse>>>onFail");
			mCallBack.onFail();
			return;
		}
		mCallBack.onSuccess(value == 1);
	}

	public interface CallBack extends ICallBack {
		void onSuccess(boolean isOpen);
	}
}
