/*
 * A broadcast receiver that registers the app with the WeChat SDK whenever it receives any intent.
 * It creates a fresh API instance each time and never reads the intent's contents.
 */
package com.sylarex.newthinker.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}
}
