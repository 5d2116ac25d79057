/*
 * Shows the outcome of a top-up using the PAY_SUCCESS, PAY_MONEY and PAY_TYPE extras set by
 * AlarmExpensesAty. initView reads them with defaults and hands them to showPayResult, which picks
 * the icons and text. Leaving through either the bottom button or the toolbar back sends the
 * balance query again before finishing.
 */
package com.sylarex.newthinker.phonealarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;

public class AlarmExpensesResultAty extends BaseActivity {
    private ImageView statusIcon,payTypeIcon;
    private TextView resultText;
    private CommonToolbar toolbar;

    /**
     * On success the amount follows the success text, so money 100 shows as "¥100.0"; type 1 picks
     * the WeChat icon and any other type the Alipay one, and failure uses the dimmed variants.
     */
    private void showPayResult(boolean paySuccess, double money, int paymentType) {
        if (paySuccess) {
            statusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.succ_to_pay_icon));
            resultText.setText(getResources().getString(R.string.text_expenses_success)+" ¥"+money);
            if (paymentType == 1) {
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.wechatpay_icon));
            }else {
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alipay_icon));
            }
        }else {
            statusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.failed_to_pay_icon));
            resultText.setText(R.string.text_expenses_fail);
            if (paymentType == 1) {
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.wechatpay_icon_dis));
            }else {
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alipay_icon_dis));
            }
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.viewbar);
        initTitleBar(toolbar);
        statusIcon = (ImageView) findViewById(R.id.icon_ecpenses_result);
        payTypeIcon = (ImageView) findViewById(R.id.pay_type_icon);
        resultText = (TextView) findViewById(R.id.text_pay_result);

        toolbar = (CommonToolbar) findViewById(R.id.viewbar);
        // Both exits make the same balance call before finish, so the balance is queried whichever
        // way the user leaves.
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新余额
                GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
                finish();
            }
        });
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                //刷新余额
                GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
                finish();
            }
        });
        Intent getResultIntent = getIntent();
        // Missing extras fall back to failure, amount 0 and type 1, so opening this screen without
        // them shows a WeChat failure.
        boolean paySuccess = getResultIntent.getBooleanExtra("PAY_SUCCESS", false);
        double money = getResultIntent.getDoubleExtra("PAY_MONEY", 0);
        int paymentType = getResultIntent.getIntExtra("PAY_TYPE", 1);
        showPayResult(paySuccess, money, paymentType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_expenses_result_layout);
        initView();
    }
}
