/*
 * Runs a balance top-up. The user picks an amount (100, 50 or 20) and a payment type, 1 for WeChat
 * Pay or 2 for Alipay. For type 1, WeChatPayTask fetches prepay parameters, PayParamsResponder
 * hands a PayReq to IWXAPI, and the outcome comes back as a "weChatPayOk" local broadcast. For
 * type 2, OrderInfoUtil2_0 builds the order, AlipayOrderTask gets its signature, PayOrderResponder
 * appends it, startAlipayPay runs PayTask off the main thread, and payHandler receives the result.
 * Both paths report to the shared AlarmExpensesResultFrg and switch the pager to page 4, reading
 * selectedAmount and paymentType only when the result arrives.
 */
package com.sylarex.newthinker.phonealarm.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.UserFeedbackActivity;
import com.sylarex.newthinker.alipay.OrderInfoUtil2_0;
import com.sylarex.newthinker.alipay.PayResult;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.WeChatPayTask;
import com.sylarex.newthinker.utils.AlipayOrderTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AlarmExpensesFrg extends Fragment implements View.OnClickListener {

    private View rootView;

    private ViewPager viewPager;
    private AlarmExpensesResultFrg resultFrg;

    private CommonToolbar toolbar;

    /**
     * Check-mark icons: onClick keeps exactly one icon of each group visible to match paymentType
     * and selectedAmount.
     */
    private ImageView paymentType1Icon, paymentType2Icon;
    private ImageView choose100Icon, choose50Icon, choose20Icon;
    /**
     * While unchecked, the pay button is made unclickable.
     */
    private CheckBox protocolCheckBox;
    private Button payButton;
    private IWXAPI wxApi;

    /**
     * 1 takes the WeChat path and any other value takes the Alipay path; reset to 1 each time the
     * view is created.
     */
    private int paymentType;
    /**
     * A whole-number amount, sent to the order tasks as a decimal string and shown after "¥" on
     * the result page.
     */
    private int selectedAmount;
    /**
     * The encoded order string from the most recent Alipay tap; startAlipayPay joins the signature
     * onto it, so it must be set before the order task answers.
     */
    private String orderParam;
    private String payData;

    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("weChatPayOk")) {
                // A missing extra defaults to -1, so only an explicit 0 counts as success; every
                // other code shows the failure result.
                int result = intent.getIntExtra("resultCode", -1);
                if (result == 0) {
                    resultFrg.showResult(true, selectedAmount, paymentType);
                    viewPager.setCurrentItem(4);
                } else {
                    resultFrg.showResult(false, selectedAmount, paymentType);
                    viewPager.setCurrentItem(4);
                }
            }

        }
    };

    public AlarmExpensesFrg() {}

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * handleMessage runs there and not on payThread, which is why it may touch the views.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 1 is the only code sent, by startAlipayPay, with the payV2 result map as obj.
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResultInfo();
                String resultStatus = payResult.getResultStatus();
                Log.e("payDemo", " resultInfo:" + resultInfo);
                // Only the status "9000" counts as success. In that case the balance is requested
                // again before the result page is shown.
                if (TextUtils.equals(resultStatus, "9000")) {
                    GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
                    resultFrg.showResult(true, selectedAmount, paymentType);
                    viewPager.setCurrentItem(4);
                } else {
                    resultFrg.showResult(false, selectedAmount, paymentType);
                    viewPager.setCurrentItem(4);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_100:
                // Tapping the option already chosen changes nothing; the same guard applies to
                // every selection case below.
                if (selectedAmount != 100) {
                    selectedAmount = 100;
                    choose100Icon.setVisibility(View.VISIBLE);
                    choose50Icon.setVisibility(View.GONE);
                    choose20Icon.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_choose_50:
                if (selectedAmount != 50) {
                    selectedAmount = 50;
                    choose100Icon.setVisibility(View.GONE);
                    choose50Icon.setVisibility(View.VISIBLE);
                    choose20Icon.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_choose_20:
                if (selectedAmount != 20) {
                    selectedAmount = 20;
                    choose100Icon.setVisibility(View.GONE);
                    choose50Icon.setVisibility(View.GONE);
                    choose20Icon.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_payment_type_1:
                if (paymentType != 1) {
                    paymentType = 1;
                    paymentType1Icon.setVisibility(View.VISIBLE);
                    paymentType2Icon.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_payment_type_2:
                if (paymentType != 2) {
                    paymentType = 2;
                    paymentType1Icon.setVisibility(View.GONE);
                    paymentType2Icon.setVisibility(View.VISIBLE);
                }
                break;
            // The amount and payment type are read at tap time; changing them while a request runs
            // changes what the result page reports.
            case R.id.btn_pay:
                if (paymentType == 1) {
                    Toast.makeText(getActivity(), "获取订单中...", Toast.LENGTH_SHORT).show();
                    // The amount travels as text, for example 50 becomes "50".
                    new WeChatPayTask(getActivity(), selectedAmount + "", new PayParamsResponder()).execute("");
                } else {
                    Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap("YOUR_ALIPAY_APP_ID", true, "YOUR_ALIPAY_PID", "pay_test", selectedAmount + "");
                    // The encoded form is kept for payment and the unencoded form goes to the
                    // server for signing; both come from the same params map, so they describe one
                    // order.
                    orderParam = OrderInfoUtil2_0.buildOrderParam(params);
                    String order = OrderInfoUtil2_0.buildUnencodedOrderParam(params);
                    Log.e("AlarmExpensesFrg", " uncodeOrderParam:" + order);
                    new AlipayOrderTask(getActivity(), order, new PayOrderResponder()).execute("");
                }
                break;
            case R.id.alarm_protocol_rl:
                // Opens the protocol page in UserFeedbackActivity, which gets its title and web
                // address through the TITLE and WEB_URL extras.
                Intent intent = new Intent();
                intent.setClass(getActivity(), UserFeedbackActivity.class);
                intent.putExtra("TITLE", getString(R.string.text_phone_alarm_protoco_tv1));
                intent.putExtra("WEB_URL", "https://www.vendor.example/voiceAlarm.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.alarm_expenses_frg_layout, null);

        toolbar = rootView.findViewById(R.id.viewbar);
        choose100Icon = rootView.findViewById(R.id.choose_100);
        choose50Icon = rootView.findViewById(R.id.choose_50);
        choose20Icon = rootView.findViewById(R.id.choose_20);
        paymentType1Icon = rootView.findViewById(R.id.payment_type_1);
        paymentType2Icon = rootView.findViewById(R.id.payment_type_2);
        payButton = rootView.findViewById(R.id.btn_pay);
        protocolCheckBox = rootView.findViewById(R.id.alarm_protocol_checkBox);
        rootView.findViewById(R.id.rl_choose_100).setOnClickListener(this);
        rootView.findViewById(R.id.rl_choose_50).setOnClickListener(this);
        rootView.findViewById(R.id.rl_choose_20).setOnClickListener(this);
        rootView.findViewById(R.id.rl_payment_type_1).setOnClickListener(this);
        rootView.findViewById(R.id.rl_payment_type_2).setOnClickListener(this);
        rootView.findViewById(R.id.alarm_protocol_rl).setOnClickListener(this);
        payButton.setOnClickListener(this);

        // The listener is attached before setChecked(true), so that call fires it and leaves the
        // pay button clickable.
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                payButton.setClickable(isChecked);
            }
        });
        protocolCheckBox.setChecked(true);

        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Back returns the pager to the balance page.
                viewPager.setCurrentItem(0);
            }
        });

        // Used only by PayParamsResponder to hand the PayReq to WeChat.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");

        IntentFilter filter = new IntentFilter();
        filter.addAction("weChatPayOk");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(payResultReceiver, filter);

        // Defaults are WeChat and 100, set after inflation, so each new view starts from them and
        // not from an earlier choice.
        paymentType = 1;
        selectedAmount = 100;

        return rootView;
    }

    /**
     * resultFrg must be the same instance the pager shows at page 4, because results are written
     * straight into its views.
     */
    public AlarmExpensesFrg(ViewPager viewPager, AlarmExpensesResultFrg resultFrg) {
        this.viewPager = viewPager;
        this.resultFrg = resultFrg;
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. For a keyValue of
     * "sign=abc%2B", the string paid is orderParam + "&sign=abc%2B".
     */
    private void startAlipayPay(final String keyValue) {

        final String payOrderStr = orderParam + "&" + keyValue;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(payOrderStr, true);
                Log.i("msp", result.toString());

                // The result goes back through payHandler, not straight to the views, because this
                // runs on payThread.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A result equal to the failure string resource means the request failed, and nothing further
     * happens. Otherwise the JSON "data" field is the signature: it is URL-encoded as UTF-8 and
     * passed on as "sign=...". A parse error is only printed, so no result page appears.
     */
    class PayOrderResponder implements AlipayOrderTask.AlipayOrderListener {
        @Override
        public void onOrderResult(String result) {
            Log.e("AlarmExpensesFrg", " resultuncodeOrderParam:" + result);
            if (result.equals(getResources().getString(R.string.text_get_share_fail))) {
                return;
            }
            try {
                JSONObject resultJson = new JSONObject(result);
                payData = resultJson.getString("data");

                String sign = "sign=" + URLEncoder.encode(payData, "UTF-8");
                startAlipayPay(sign);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty body shows a server-error toast. A JSON body with "retcode" is an error and
     * its "retmsg" is shown. Any other body must carry all seven fields below, or the
     * JSONException stops the request before sendReq.
     */
    class PayParamsResponder implements WeChatPayTask.WeChatPayCallback {

        @Override
        public void onResult(byte[] responseBody) {
            if (null != responseBody && responseBody.length > 0) {
                // Decoded with the platform default charset.
                String content = new String(responseBody);
                Log.e("get server pay params:", content);
                try {
                    JSONObject json = new JSONObject(content);
                    if(!json.has("retcode") ){
                        PayReq req = new PayReq();
                        req.appId			= json.getString("appid");
                        req.partnerId		= json.getString("partnerid");
                        req.prepayId		= json.getString("prepayid");
                        req.nonceStr		= json.getString("noncestr");
                        req.timeStamp		= json.getString("timestamp");
                        req.packageValue	= json.getString("package");
                        req.sign			= json.getString("sign");
                        req.extData			= "app data";
                        // The outcome is learned only through the "weChatPayOk" broadcast that
                        // payResultReceiver handles.
                        wxApi.sendReq(req);
                    }else{
                        Toast.makeText(getActivity(), "返回错误"+json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getActivity(), "服务器请求错误", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
