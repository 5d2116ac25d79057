/*
 * Queries the device for the music stop timer and reports the time and the completeStop flag
 * parsed from a JSON reply.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqShutdownMusicTimeQuery extends AbsBaseJdPlayRequest {
	protected final String TAG = "ReqShutdownTime";
	private final String FORMAT = "text";
	private CallBack mCallBack;

	public ReqShutdownMusicTimeQuery(CallBack callBackChangeMode) {
		super(callBackChangeMode);
		mCallBack = callBackChangeMode;
		setAction(73);
		setFormat(FORMAT);
	}

	@Override
	protected void onResponse(int type, int action, String response) {
		if (TextUtils.isEmpty(response.trim())) {
			Log.e(TAG, "::onResponse>>>onFail");
			mCallBack.onFail();
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(response);
			// Missing fields do not cause a failure: optLong gives 0 and optBoolean gives false,
			// so "{}" reports onSuccess(0, false). Only text that is not a JSON object reaches
			// onFail.
			long time = jsonObject.optLong("time");
			boolean isComplete = jsonObject.optBoolean("completeStop");
			mCallBack.onSuccess(time,isComplete);
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onFail();
		}

	}

	public interface CallBack extends ICallBack {
		void onSuccess(long remainTime,boolean _isCompelteStop);
	}

}
