/*
 * Asks the device to stop music after a delay by sending a JSON object that holds the time and a
 * completeStop flag.
 */
package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqShutdownMusicOnTime extends BaseSimpleCallbackRequest {

	/**
	 * @param time
	 *            缓冲时间
	 */
	public ReqShutdownMusicOnTime(long time,boolean isCompleteStoped, Callback callback) {
		super(callback);
		setType(JdPlay.PAYLOAD_TYPE_DEVICE);
		setAction(JdPlay.DEVICE_SET_SHUTDOWN_TIME);
		setFormat("json");
		
		// Each field is added in its own try block, so a failure on one field still lets the other
		// be added before the object is sent as the argument.
		JSONObject object  = new JSONObject();
		try {
			object.put("time", time);
		} catch (JSONException e) {
			 e.printStackTrace();
		}
		
		try {
			object.put("completeStop", isCompleteStoped);
		} catch (JSONException e) {
			 e.printStackTrace();
		}
		
		
		setArgs(object.toString());
	}
}
