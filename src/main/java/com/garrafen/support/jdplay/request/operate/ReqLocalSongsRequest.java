/*
 * Requests one page of songs stored on the device for a given mode key, sending the paging values
 * and the key as JSON, and returns the raw reply text. Because replies may belong to other
 * requests, proResponse lets a reply through to the base handling only when it mentions this
 * request's mode key.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqLocalSongsRequest extends AbsBaseJdPlayRequest {
	protected final String TAG = "ReqLocalSongsRequest";
	private final String CMD = "getStorageSongs";
	private final String FORMAT = "json";
	private CallBackLocalSongs mCallBackDeviceMode;
	private String mModeKey;

	public ReqLocalSongsRequest(String modeKey, int pager, int totalPager,
			CallBackLocalSongs callBackChangeMode) {
		super(callBackChangeMode);
		this.mCallBackDeviceMode = callBackChangeMode;
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_GET_STORAGE_SONGS);
		setFormat(FORMAT);
		mModeKey = modeKey;

		// pager is stored as pageSize and totalPager as pageIndex. If building the JSON throws,
		// the exception is only printed and no arguments are set.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("pageSize", pager);
			jsonObject.put("pageIndex", totalPager);
			jsonObject.put("modeKey", modeKey);
			setArgs(jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResponse(int type, int action, String response) {
		if (TextUtils.isEmpty(response)) {
			mCallBackDeviceMode.onFail();
			return;
		}
		mCallBackDeviceMode.onSuccess(response);
	}

	// only responses belonging to this request's mode key are handled
	@Override
	protected boolean proResponse(int type, int action, String response,
			int requestCode) {
		// This is a plain substring test, so the key "usb" would match any reply that contains
		// those letters anywhere.
		if (response.contains(mModeKey)) {
			return super.proResponse(type, action, response, requestCode);
		}
		return false;
		
	}

	public interface CallBackLocalSongs extends ICallBack<String> {
		void onSuccess(String songsInfo);
	}
}
