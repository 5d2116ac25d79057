/*
 * Reads the device's Bluetooth name as text and passes the raw reply straight to the caller.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

public class ReqBTName extends AbsBaseJdPlayRequest {
	protected final String TAG = "ReqBTName";
	private final String FORMAT = "text";
	private CallBack mCallBack;

	public ReqBTName(CallBack callBackChangeMode) {
		super(callBackChangeMode);
		mCallBack = callBackChangeMode;
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_GET_BT_NAME);
		setFormat(FORMAT);
	}

	@Override
	protected void onResponse(int type, int action, String response) {
		// A reply made only of whitespace counts as empty and goes to onFail. Any other reply
		// reaches onSuccess untrimmed, surrounding spaces included.
		if (TextUtils.isEmpty(response.trim())) {
			Log.e(TAG, "::onResponse>>>onFail");
			mCallBack.onFail();
			return;
		}
		mCallBack.onSuccess(response);
	}

	public interface CallBack extends ICallBack<String> {
		void onSuccess(String strName);
	}
}
