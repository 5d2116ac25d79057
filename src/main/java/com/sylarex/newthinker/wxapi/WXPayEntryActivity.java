/*
 * Shows the pay_result layout while the WeChat SDK delivers a payment result. It then forwards the
 * SDK errCode as a local broadcast with action weChatPayOk under the resultCode extra. Only
 * pay-type responses finish the activity; requests and other response types are just logged.
 */
package com.sylarex.newthinker.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.e("WXPayEntryActivity", "onReq: ");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("WXPayEntryActivity", "onResp resp.errCode:" + resp.errCode);
		// The broadcast is sent through LocalBroadcastManager, so receivers must register with
		// that manager to get it.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Intent intent = new Intent();
			intent.putExtra("resultCode", resp.errCode);
			intent.setAction("weChatPayOk");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			finish();
		}
	}

}
