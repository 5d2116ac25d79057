/*
 * Sends caller-supplied user information to the device as a JSON-format argument and reports
 * whether the device accepted it.
 */
package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

/**
 * description:上报用户信息
 * 
 */
public class ReqSetAccountInfo extends AbsBaseJdPlayRequest {
	protected final String TAG = "ReqAccountInfo";
	private final String FORMAT = "json";
	private CallBack mCallBack;

	public ReqSetAccountInfo(String userInfo, CallBack callBackChangeMode) {
		super(callBackChangeMode);
		mCallBack = callBackChangeMode;
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_GET_ACCOUNT_INFO);
		setArgs(userInfo);
		setFormat(FORMAT);
	}

	@Override
	protected void onResponse(int type, int action, String response) {
		// Only the exact reply "1" counts as success; null, empty, " 1" or any other text goes to
		// onFail.
		if ("1".equals(response)) {
			mCallBack.onSuccess();
		}else{
			mCallBack.onFail();
		}
	}

	public interface CallBack extends ICallBack {
		void onSuccess();
	}
}
