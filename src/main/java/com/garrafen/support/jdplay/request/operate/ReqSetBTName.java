/*
 * Sends a new Bluetooth name to the device as a text argument and reports whether a reply came
 * back.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

public class ReqSetBTName extends AbsBaseJdPlayRequest {
	protected final String TAG = "ReqSetBTName";
	private final String FORMAT = "text";
	private Callback mCallback;

	public ReqSetBTName(String name, Callback callback) {
		super(callback);
		mCallback = callback;
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_SET_BT_NAME);
		setFormat(FORMAT);
		setArgs(name);
	}

	@Override
	protected void onResponse(int type, int action, String response) {
		// The content of the reply is never checked: any non-empty text counts as success, and
		// only a null or empty reply goes to onFail.
		if (TextUtils.isEmpty(response)) {
			mCallback.onFail();
			return;
		}
		mCallback.onSuccess();
	}

	public interface Callback extends ICallBack {
		void onSuccess();
	}

}
