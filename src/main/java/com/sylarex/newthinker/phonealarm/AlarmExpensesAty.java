/*
 * Lets the user pick a top-up amount and a payment channel, then runs the payment and opens a
 * result screen. Row taps update the shared money and paymentType fields and switch the check
 * icons. The pay button starts one of two paths. For WeChat, an order task fetches pay parameters
 * that are sent through wxApi. For Alipay, an order task gets a server signature and the payment
 * then runs on a background thread. The WeChat outcome comes back as a "weChatPayOk" broadcast to
 * onMyReceive, and the Alipay outcome as a handler message to messageDeal. Both end in
 * openResultPage, which closes this screen.
 */
package com.sylarex.newthinker.phonealarm;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.UserFeedbackActivity;
import com.sylarex.newthinker.alipay.OrderInfoUtil2_0;
import com.sylarex.newthinker.alipay.PayResult;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.AlipayOrderTask;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.WeChatOrAliPayInstalled;
import com.sylarex.newthinker.utils.WeChatPayTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmExpensesAty extends BaseActivity {
    private CommonToolbar toolbar;
    private ImageView
            choose100Icon,
            choose50Icon,
            choose20Icon,
            choose1Icon,
            alipayIcon,
            wechatPayIcon;

    private Button payButton;
    /**
     * A value of 1 pays with WeChat and any other value, such as 2 from its row, pays with Alipay;
     * onCreate sets it to 1.
     */
    private int paymentType;
    /**
     * Amount in yuan sent to the order tasks and the result page; it starts at 100 and the rows
     * set it to 100, 50, 20 or 0.01.
     */
    private double money;
    private IWXAPI wxApi;
    /**
     * orderParam holds the encoded Alipay order string from the latest pay tap, and startAlipayPay
     * later appends the signature to it, so it must be set before the order task returns;
     * signedOrderData keeps the server's "data" value.
     */
    private String orderParam,signedOrderData;
    private CheckBox protocolCheckBox;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.viewbar);
        initTitleBar(toolbar);
        choose100Icon = (ImageView) findViewById(R.id.choose_100);
        choose50Icon = (ImageView) findViewById(R.id.choose_50);
        choose20Icon = (ImageView) findViewById(R.id.choose_20);
        choose1Icon = (ImageView) findViewById(R.id.choose_1);
        alipayIcon = (ImageView) findViewById(R.id.payment_type_2);
        wechatPayIcon = (ImageView) findViewById(R.id.payment_type_1);
        payButton = (Button) findViewById(R.id.btn_pay);
        protocolCheckBox = findViewById(R.id.alarm_protocol_checkBox);

        findViewById(R.id.rl_choose_100).setOnClickListener(this);
        findViewById(R.id.rl_choose_50).setOnClickListener(this);
        findViewById(R.id.rl_choose_20).setOnClickListener(this);
        findViewById(R.id.rl_choose_1).setOnClickListener(this);
        findViewById(R.id.rl_payment_type_1).setOnClickListener(this);
        findViewById(R.id.rl_payment_type_2).setOnClickListener(this);
        findViewById(R.id.alarm_protocol_rl).setOnClickListener(this);
        payButton.setOnClickListener(this);
        // The pay button only responds to taps while the agreement box is checked.
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                payButton.setClickable(isChecked);
            }
        });
        // Done after the listener is attached, so if the box starts unchecked the listener fires
        // and leaves the pay button clickable.
        protocolCheckBox.setChecked(true);
    }

    @Override
    public void messageDeal(Message msg) {
        super.messageDeal(msg);
        if (msg.what == 1) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResultInfo();
            String resultStatus = payResult.getResultStatus();
            Log.e("payDemo", " resultInfo:" + resultInfo);
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // On Alipay success the balance query is sent before leaving; the WeChat path does
                // not send it here.
                GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
                openResultPage(true, money, paymentType);
            } else {
                openResultPage(false, money, paymentType);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pay:
                // The WeChat path first checks that the app is installed, then passes the amount
                // as text, so 100 becomes "100.0", to WeChatPayTask, whose result goes to
                // WeChatPayParamsCallback.
                if (paymentType == 1) {
                    if (!WeChatOrAliPayInstalled.isWeChatInstalled(context)) {
                        ToastUtils.show(context, R.string.text_wechat_not_installed);
                        return;
                    }
                    Toast.makeText(context, "获取订单中...", Toast.LENGTH_SHORT).show();
                    new WeChatPayTask(context, money + "", new WeChatPayParamsCallback()).execute("");
                } else {
                    // Any paymentType other than 1 pays with Alipay, after checking that its app
                    // is installed.
                    if (!WeChatOrAliPayInstalled.isAliPayInstalled(context)) {
                        ToastUtils.show(context, R.string.text_alipay_not_installed);
                        return;
                    }
                    Map<String, String> orderInfo = OrderInfoUtil2_0.buildOrderParamMap("YOUR_ALIPAY_APP_ID", true, "YOUR_ALIPAY_PARTNER_ID", "pay_test", money + "");
                    // The same map is built into two forms: the encoded orderParam is kept for the
                    // final pay string, while the unencoded form is what the order task sends off
                    // to be signed.
                    orderParam = OrderInfoUtil2_0.buildOrderParam(orderInfo);
                    String uncodeOrderParam = OrderInfoUtil2_0.buildUnencodedOrderParam(orderInfo);
                    Log.e("AlarmExpensesFrg", " uncodeOrderParam:" + uncodeOrderParam);
                    AlipayOrderTask alipayOrderTask = new AlipayOrderTask(context, uncodeOrderParam, new AlipayOrderCallback());
                    alipayOrderTask.execute("");

                }
                break;
            case R.id.rl_payment_type_1:
                // Each selector row only acts when the choice changes, swapping which icon is
                // visible so one marker shows per group.
                if (paymentType != 1) {
                    paymentType = 1;
                    alipayIcon.setVisibility(View.GONE);
                    wechatPayIcon.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_payment_type_2:
                if (paymentType != 2) {
                    paymentType = 2;
                    alipayIcon.setVisibility(View.VISIBLE);
                    wechatPayIcon.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_choose_100:
                if (money != 100) {
                    money = 100;
                    choose100Icon.setVisibility(View.VISIBLE);
                    choose50Icon.setVisibility(View.GONE);
                    choose20Icon.setVisibility(View.GONE);
                    choose1Icon.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_choose_50:
                if (money != 50) {
                    money = 50;
                    choose100Icon.setVisibility(View.GONE);
                    choose50Icon.setVisibility(View.VISIBLE);
                    choose20Icon.setVisibility(View.GONE);
                    choose1Icon.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_choose_20:
                if (money != 20) {
                    money = 20;
                    choose100Icon.setVisibility(View.GONE);
                    choose50Icon.setVisibility(View.GONE);
                    choose20Icon.setVisibility(View.VISIBLE);
                    choose1Icon.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_choose_1:
                // Compares against the same literal it stores, so a second tap on this row does
                // nothing, like the other rows.
                if (money != 0.01) {
                    money = 0.01;
                    choose100Icon.setVisibility(View.GONE);
                    choose50Icon.setVisibility(View.GONE);
                    choose20Icon.setVisibility(View.GONE);
                    choose1Icon.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.alarm_protocol_rl:
                // Opens the agreement page in UserFeedbackActivity, passing the title and page
                // address as extras.
                Intent toProtocol = new Intent();
                toProtocol.setClass(this, UserFeedbackActivity.class);
                toProtocol.putExtra("TITLE", getString(R.string.text_phone_alarm_protoco_tv1));
                toProtocol.putExtra("WEB_URL", "https://www.vendor.example/app/voiceAlarm.html");
                startActivity(toProtocol);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_expenses_layout);
        // Created once here and reused by WeChatPayParamsCallback to send the pay request.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // The WeChat outcome returns only through this broadcast action, handled in onMyReceive.
        setBroadcastRegister(new IntentFilter("weChatPayOk"));
        initView();
        // Defaults are assigned after initView, so a pay tap without any row choice uses WeChat
        // and 100.
        paymentType = 1;
        money = 100;
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            case "weChatPayOk":
                // A resultCode of 0 counts as success; a missing extra reads as -1, and any
                // nonzero code opens the failure page.
                int errCode = intent.getIntExtra("resultCode", -1);
                if (errCode == 0) {
                    openResultPage(true, money, paymentType);
                } else {
                    openResultPage(false, money, paymentType);
                }
                break;
        }
    }

    /**
     * Passes the outcome, amount and type as the PAY_SUCCESS, PAY_MONEY and PAY_TYPE extras read
     * by AlarmExpensesResultAty, then finishes so going back does not return to this form.
     */
    private void openResultPage(boolean paySuccess, double money, int paymentType) {
        Intent goPayResult = new Intent(context, AlarmExpensesResultAty.class);
        goPayResult.putExtra("PAY_SUCCESS", paySuccess);
        goPayResult.putExtra("PAY_MONEY", money);
        goPayResult.putExtra("PAY_TYPE", paymentType);
        startActivity(goPayResult);
        AlarmExpensesAty.this.finish();
    }

    /**
     * Turns the raw bytes from WeChatPayTask into a PayReq for wxApi.
     */
    class WeChatPayParamsCallback implements WeChatPayTask.WeChatPayCallback {

        @Override
        public void onResult(byte[] result) {
            Log.e("getParamsCallback11", "result  = " + result);
            // Null or empty bytes mean nothing usable came back, and only a toast is shown.
            if (result != null && result.length > 0) {
                String resultJson = new String(result);
                Log.e("getParamsCallback11", "get server pay params:" + resultJson);
                try {
                    JSONObject json = new JSONObject(resultJson);
                    // A "retcode" key marks an error reply whose "retmsg" is shown. Without it
                    // every pay field must be present, or getString throws and no request is sent.
                    if (!json.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data";
                        wxApi.sendReq(req);
                    } else {
                        Toast.makeText(context, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, "服务器请求错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Receives the reply for the unencoded order and starts the Alipay payment from its signature.
     */
    class AlipayOrderCallback implements AlipayOrderTask.AlipayOrderListener {

        @Override
        public void onOrderResult(String result) {
            Log.e("AlarmExpensesFrg", " resultuncodeOrderParam:" + result);
            // A reply equal to the text_get_share_fail string ends here with no message and no
            // result page.
            if (result.equals(getResources().getString(R.string.text_get_share_fail))) {
                return;
            }
            try {
                //将返回的数据转成json
                JSONObject json = new JSONObject(result);
                //取得服务器签名后的订单信息
                signedOrderData = json.getString("data");
                //将签名后的订单信息进行UrlEncoder
                final String orderInfo = "sign=" + URLEncoder.encode(signedOrderData, "UTF-8");
                startAlipayPay(orderInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void startAlipayPay(final String orderInfo) {
        // The full pay string is orderParam followed by "&sign=" and the encoded signature, so
        // orderParam from the same pay tap must still be in place.
        String completeOrderInfo = orderParam + "&" + orderInfo;
        final String payInfo = completeOrderInfo;
        // payV2 waits for the payment to finish, so it runs on its own thread, and its result map
        // is posted to handler as what 1 for messageDeal.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(AlarmExpensesAty.this.context);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
