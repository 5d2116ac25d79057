/*
 * Receives push broadcasts, parses the JSON in the payload extra and hands its id and mode values
 * to ToSeePushManager.handlePushMessage for lookup and display.
 */
package com.ixretro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class DPSPushReceiver extends BroadcastReceiver {
    private String logTag = "DPSPushReceiver";
    private String deviceId = "";
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle tocopushBundle = intent.getExtras();
        String tocopushPayload = tocopushBundle.getString("payload");
        Log.e(logTag," dps payload : "+tocopushPayload);
        try
        {
            Long timestamp = (long) -1;
            // A null or empty payload is ignored; otherwise a payload such as {"id":"X","mode":1}
            // passes devId X and mode 1 on.
            if(tocopushPayload != null && !tocopushPayload.equals(""))
            {
                JSONObject jsonObject = new JSONObject(tocopushPayload);
                deviceId = jsonObject.getString("id");
                int modeNumber = jsonObject.getInt("mode");
                ToSeePushManager.handlePushMessage(context, modeNumber, deviceId);
            }

        } catch (Exception e) {
            // Malformed JSON or a missing id or mode key throws JSONException, which lands here,
            // so the broadcast simply ends.
            e.printStackTrace();
        }
    }
}
