/*
 * Fetches account information from the device as text and hands the raw reply to the caller
 * without parsing it.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

/**
 * description 获取账号信息
 * 
 */
public class ReqGetAccountInfo extends AbsBaseJdPlayRequest {
	protected final String TAG = "ReqAccountInfo";
	private final String FORMAT = "text";
	private CallBack mCallBack;

	public ReqGetAccountInfo(CallBack callBackChangeMode) {
		super(callBackChangeMode);
		mCallBack = callBackChangeMode;
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_GET_ACCOUNT_INFO);
		setFormat(FORMAT);
	}

	@Override
	protected void onResponse(int type, int action, String response) {
		// A whitespace-only reply is treated as empty and reported through onFail. Any other reply
		// reaches onSuccess exactly as received, surrounding spaces included.
		if (TextUtils.isEmpty(response.trim())) {
			Log.e(TAG, "::onResponse>>>onFail");
			mCallBack.onFail();
			return;
		}
		mCallBack.onSuccess(response);
	}

	public interface CallBack extends ICallBack<String> {
		void onSuccess(String strAccount);
	}

}
