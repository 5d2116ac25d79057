/*
 * Asks the device for the light mode as text and converts it to an int for the caller.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

/**
 * description 获取环境灯模式
 * 
 */
public class ReqGetLightMode extends AbsBaseJdPlayRequest {
	protected final String TAG = "ReqGetLightBright";
	private final String FORMAT = "text";
	private CallBack mCallBack;

	public ReqGetLightMode(CallBack callBackChangeMode) {
		super(callBackChangeMode);
		mCallBack = callBackChangeMode;
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_GET_LED_MODE);
		setFormat(FORMAT);
	}

	@Override
	protected void onResponse(int type, int action, String response) {
		if (TextUtils.isEmpty(response.trim())) {
			Log.e(TAG, "::onResponse>>>onFail");
			mCallBack.onFail();
			return;
		}
		// Parse errors fall back to 0 instead of onFail, so "x" reports onSuccess(0). The reply is
		// not trimmed before parsing, so "2 " also yields 0 rather than 2.
		int result = 0;
		try {
			result = Integer.parseInt(response);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		mCallBack.onSuccess(result);
	}

	public interface CallBack extends ICallBack {
		void onSuccess(int mode);
	}
}
