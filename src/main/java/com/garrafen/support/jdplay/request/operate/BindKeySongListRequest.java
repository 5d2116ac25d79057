/*
 * Asks the device, as a text-format device payload, for the song lists bound to keys, and turns
 * the JSON reply into a list of one-entry maps from key code to list name. The constructor fixes
 * type, action and format. The base class later passes the reply to onResponse, which makes
 * exactly one callback: onFail for an empty or unparseable reply, otherwise onSuccess.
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

public class BindKeySongListRequest extends AbsBaseJdPlayRequest {
	private static final String TAG = "BindKeySongListRequest";
	private final String FORMAT = "text";
	private CallBackSongList mCallBackSongList;

	public BindKeySongListRequest(CallBackSongList callback) {
		super(callback);
		mCallBackSongList = callback;
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_GET_BINDKEY_SONGLIST_NAME);
		setFormat(FORMAT);
	}

	@Override
	protected void onResponse(int type, int action, String response) {
		if (TextUtils.isEmpty(response)) {
			Log.e(TAG, "::onResponse>>>onFail");
			mCallBackSongList.onFail();
			return;
		}

		try {
			JSONObject response2 = new JSONObject(response);
			JSONArray list = response2.getJSONArray("songListNames");
			List<Map<Integer, String>> listReturn = new ArrayList<>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject object = list.getJSONObject(i);
				Map<Integer, String> map = new HashMap<>();
				// optInt gives -1 when keyCode is missing, so entries without a positive key are
				// dropped; for example keyCode 0 is skipped, while keyCode 3 yields {3=name}.
				int key = object.optInt("keyCode", -1);
				if (key > 0) {
					map.put(key, object.optString("songListName", ""));
					listReturn.add(map);
				}
				
			}
			// An empty result is reported as null rather than an empty list, so callers must check
			// for null.
			mCallBackSongList.onSuccess(listReturn.size() > 0 ? listReturn : null);
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBackSongList.onFail();
		}

	}

	public interface CallBackSongList extends ICallBack {
		void onSuccess(List<Map<Integer, String>> listItems);
	}
}
