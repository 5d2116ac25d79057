/*
 * Shows the voice-alarm account's balance and how much of it alarms have used, and links to
 * recharging and to the recharge and expense records. initView asks userHandle for the balance,
 * and the "voiceAlarmBalanceResponse" broadcast brings both amounts as whole hundredths, which are
 * shown with two decimals. The recharge button scans the home list for a home whose mAdmin is the
 * current user. Such a user gets a dialog with Cancel whose confirm opens AlarmExpensesAty; any
 * other user gets a dialog that only closes.
 */
package com.sylarex.newthinker.phonealarm;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.gl.HomeInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 余额信息界面
 */

public class AccountBalanceAty extends BaseActivity {
    private LinearLayout titleBar;
    private TextView moneyText;
    private TextView consumeText;
    private CustomAlertDialog alertDialog;
    private CustomAlertDialog.Builder dialogBuilder;
    /**
     * Recomputed on each recharge click from the current home list.
     */
    private boolean isAdmin;


    /**
     * The dialog's title is always R.string.text_tip, and the title argument is shown as its
     * message.
     */
    private void showTipDialog(final boolean isTip, int title, int msg) {
        dialogBuilder = new CustomAlertDialog.Builder(context);
        dialogBuilder.setTitle(R.string.text_tip).setMessage(title);
        dialogBuilder.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the tip variant moves on to AlarmExpensesAty; in the other variant confirm
                // just closes the dialog.
                if (isTip) {
                    Intent intent = new Intent(context, AlarmExpensesAty.class);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        // Only the tip variant gets a Cancel button.
        if (isTip) {
            dialogBuilder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        alertDialog = dialogBuilder.create(DialogType.Common);
        alertDialog.show();
    }

    @Override
    public void initView() {
        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        moneyText = (TextView) findViewById(R.id.text_money);
        consumeText = (TextView) findViewById(R.id.text_consume);

        initTitleBar(titleBar);
        findViewById(R.id.text_recharge).setOnClickListener(this);
        findViewById(R.id.img_exit_account).setOnClickListener(this);
        findViewById(R.id.ll_recharge_history).setOnClickListener(this);
        findViewById(R.id.ll_expenses_record).setOnClickListener(this);
        // The answer arrives as the "voiceAlarmBalanceResponse" broadcast handled in onMyReceive.
        GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) (1));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_recharge:
                // Reset before the scan so an earlier result is not reused; a null home list
                // leaves the user as non-admin.
                isAdmin = false;
                List<HomeInfo> list =  GlobalData.soLib.homeHandle.getHomeList();
                if (list != null) {
                    for(HomeInfo info : list){
                        // TextUtils.equals also treats two null values as equal.
                        if(TextUtils.equals(info.mAdmin,GlobalData.soLib.api.getCurUsername())){
                            isAdmin = true;
                            break;
                        }
                    }
                }
                if(isAdmin){
                    showTipDialog(true, R.string.text_tip_phone_alarm, R.string.text_confirm);
                }else {
                    showTipDialog(false, R.string.text_no_need_recharge, R.string.text_confirm);
                }
                break;
            case R.id.img_exit_account:
                finish();
                break;
            case R.id.ll_recharge_history:
                Intent rechargeIntent = new Intent(context, RechargeAndExpensesRecordAty.class);
                // MSG_TYPE 1 opens the record screen for recharge history; 2, below, opens it for
                // expenses.
                rechargeIntent.putExtra("MSG_TYPE", 1);
                startActivity(rechargeIntent);
                break;
            case R.id.ll_expenses_record:
                Intent expensesIntent = new Intent(context, RechargeAndExpensesRecordAty.class);
                expensesIntent.putExtra("MSG_TYPE", 2);
                startActivity(expensesIntent);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_banance);
        // The receiver is registered before initView sends the balance request.
        IntentFilter filter = new IntentFilter();
        filter.addAction("voiceAlarmBalanceResponse");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "voiceAlarmBalanceResponse":
                Bundle bundle = intent.getExtras();
                // Both amounts are whole hundredths: a value of 1234 becomes 12.34 and is shown as
                // "¥12.34", and 5 becomes "¥0.05".
                int money = bundle.getInt("value");
                int consume = bundle.getInt("consume");
                StringBuffer moneyString = new StringBuffer();
                moneyString.append("¥").append(new DecimalFormat("0.00").format(money / 100f));
                moneyText.setText(moneyString.toString());
                StringBuffer consumeString = new StringBuffer();
                // The consumed amount follows the localized label text with no currency sign.
                consumeString.append(getResources().getString(R.string.text_use_for_alarm)).append(new DecimalFormat("0.00").format(consume / 100f));
                consumeText.setText(consumeString.toString());
        }
    }
}
