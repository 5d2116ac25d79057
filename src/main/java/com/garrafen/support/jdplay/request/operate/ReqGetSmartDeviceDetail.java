/*
 * Asks the device for smart device state and passes the reply text through to the caller without
 * parsing.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

/**
 * description:获取智能设备详情
 * 
 */
public class ReqGetSmartDeviceDetail extends AbsBaseJdPlayRequest {
	protected final String TAG = "ReqGetSmartDeviceDetail";
	private final String FORMAT = "text";
	private CallBack mCallBack;

	public ReqGetSmartDeviceDetail(CallBack callBackChangeMode) {
		super(callBackChangeMode);
		mCallBack = callBackChangeMode;
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_JSMART_GET_DEVICE_STATE);
		setFormat(FORMAT);
	}

	@Override
	protected void onResponse(int type, int action, String response) {
		// A whitespace-only reply counts as empty and goes to onFail. Any other reply, untrimmed,
		// reaches onSuccess unchanged.
		if (TextUtils.isEmpty(response.trim())) {
			Log.e(TAG, "::onResponse>>>onFail");
			mCallBack.onFail();
			return;
		}
		mCallBack.onSuccess(response);
	}

	public interface CallBack extends ICallBack {
		void onSuccess(String smartDevice);
	}
}
