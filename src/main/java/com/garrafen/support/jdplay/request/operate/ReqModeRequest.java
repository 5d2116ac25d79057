/*
 * Fetches the device's available modes and its current mode, and converts the JSON reply into a
 * list of maps for the caller. onResponse makes exactly one callback: onFail for an empty reply or
 * a JSON error, otherwise onSuccess with the current mode and the list.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqModeRequest extends AbsBaseJdPlayRequest {
	protected final String TAG = "ReqModeRequest";
	private final String FORMAT = "text";
	private CallBackDeviceMode mCallBackDeviceMode;

	public ReqModeRequest(CallBackDeviceMode callBackChangeMode) {
		super(callBackChangeMode);
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_GET_DEVICE_MODE);
		setFormat(FORMAT);
		mCallBackDeviceMode = callBackChangeMode;
	}

	@Override
	protected void onResponse(int type, int action, String response) {
		if (TextUtils.isEmpty(response)) {
			Log.e(TAG, "::onResponse>>>onFail");
			mCallBackDeviceMode.onFail();
			return;
		}

		try {
			JSONObject object = new JSONObject(response);
			JSONArray list = object.getJSONArray("deviceModes");
			// optString returns null when currentMode is absent, so onSuccess may receive a null
			// current mode.
			String current = object.optString("currentMode", null);
			List<Map<String, String>> listReturn = new ArrayList<>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject object2 = list.getJSONObject(i);
				// Each mode becomes a map with the fixed keys "key" for modeKey and "value" for
				// modeName, for example {key=aux, value=AUX}. Missing fields become empty strings
				// rather than being skipped.
				Map<String, String> map = new HashMap<>();
				String _modeKey = object2.optString("modeKey", "");
				String _modeName = object2.optString("modeName", "");
				Log.d(TAG, "::modeKey>>>" + _modeKey + ">>>modeName>>>"
						+ _modeName);
				map.put("value", _modeName);
				map.put("key", _modeKey);
				listReturn.add(map);
			}
			// An empty deviceModes array is reported as a null list.
			mCallBackDeviceMode.onSuccess(current, listReturn.size() > 0 ? listReturn : null);
		} catch (JSONException e) {
			mCallBackDeviceMode.onFail();
			e.printStackTrace();
		}

	}

	public interface CallBackDeviceMode extends ICallBack {
		void onSuccess(String current, List<Map<String, String>> listItems);
	}
}
