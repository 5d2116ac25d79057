/*
 * General request built from a type, an action and an argument string. Its reply is delivered
 * either as the raw string or as a parsed JdplayEvent, depending on which interface the callback
 * implements.
 */
package com.garrafen.support.jdplay.request;

import android.util.Log;

import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.internal.JsonUtils;

public class JdPlayRequest extends AbsJdPlayRequest {

	private String TAG = JdPlayRequest.class.getSimpleName();
	private ICallBack mCallback;

	public JdPlayRequest(int type, int action, String args) {
		this(type, action, args, null);
	}

	public JdPlayRequest(int type, int action, String args, ICallBack iCallBack) {
		super(iCallBack);
		setType(type);
		setAction(action);
		setArgs(args);
		mCallback = iCallBack;
	}

	/**
	 * Runs on the main thread through proResponse. A JdplayStringCallback gets the text unchanged.
	 * Any other callback gets the JSON parsed into a JdplayEvent, or new JdplayEvent(0, data) when
	 * parsing yields null, as for empty or malformed data.
	 */
	@Override
	protected void onResponse(String data) {
		Log.d(TAG, "onResponse>>>" + data + " cls=" + JdPlayRequest.class.getSimpleName());
		if (mCallback == null) {
			return;
		}
		if (mCallback instanceof JdplayStringCallback) {
			Log.d(TAG, "onResponse>>> string");
			mCallback.onSuccess(data);
		} else {
			Log.d(TAG, "onResponse>>> JdplayEvent");
			JdplayEvent jdplayEvent = null;
			try {
				jdplayEvent = JsonUtils.jsonToObject(data, JdplayEvent.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (jdplayEvent != null) {
				mCallback.onSuccess(jdplayEvent);
			} else {
				mCallback.onSuccess(new JdplayEvent(0, data));
			}
		}
	}
}
