// Stand-in for com.videogo.EzvizBroadcastReceiver of the EZVIZ open SDK's demo app (not served by
// Maven Central): after an EZVIZ login it opens the account's camera list.
package com.videogo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.videogo.ui.cameralist.EZCameraListActivity;

public class EzvizBroadcastReceiver extends BroadcastReceiver {

    public static final String OAUTH_SUCCESS_ACTION = "com.videogo.action.OAUTH_SUCCESS_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (OAUTH_SUCCESS_ACTION.equals(intent.getAction())) {
            Intent list = new Intent(context, EZCameraListActivity.class);
            list.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(list);
        }
    }
}
