/*
 * Receives WeChat SDK callbacks for sign-in. The SDK routes each launching intent to onReq or
 * onResp. A successful response is rebroadcast inside this app's package as getWxCodeOk, carrying
 * the code extra. The activity shows nothing and finishes after each response, after each new
 * intent, and after any intent the SDK does not handle.
 */
package com.sylarex.newthinker.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sylarex.newthinker.base.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void initView() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// wxApi is assigned in onCreate, which runs before any activity result arrives.
		wxApi.handleIntent(data, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		try {
			// A false result means the intent did not come from the SDK, so the activity closes at
			// once. An exception is only logged, and then the activity stays open.
			if (!wxApi.handleIntent(getIntent(), this)) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls return it instead of the launch
		// intent.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
		finish();
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		Log.e("WXEntryActivity", "baseReq:" + JSON.toJSONString(req));
	}

// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
@Override
public void onResp(BaseResp baseResp) {
	Log.e("WXEntryActivity", "baseResp: type = " + baseResp.getType());
	String wxCode = "";
	try {
		// The code is read by serializing the response with fastjson and taking its "code"
		// property. If that property is missing, the JSONException leaves wxCode empty.
		wxCode = new JSONObject(JSON.toJSONString(baseResp)).getString("code");
	} catch (JSONException e) {
		e.printStackTrace();
	}

	Log.e("WXEntryActivity", "baseResp:" + " errStr = " + baseResp.errStr + ", openId = " + baseResp.openId + ", transaction = " + baseResp.transaction + ", errCode = " + baseResp.errCode + " , wxCode present = "  + !wxCode.isEmpty());
	// Only ERR_OK sends the broadcast; any other error code just finishes the activity.
	switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:// 同意授权
			Intent intent = new Intent("getWxCodeOk");
			// Setting the package limits delivery to receivers inside this app.
			intent.setPackage(getPackageName());
			intent.putExtra("code", wxCode);
			WXEntryActivity.this.sendBroadcast(intent);
			break;
	}
		finish();
	}
}
