/*
 * Shows the voice-alarm account balance as one page of a shared ViewPager and sends taps on to the
 * other pages. onCreateView registers balanceReceiver for the "voiceAlarmBalanceResponse" local
 * broadcast, then initViews asks GlobalData.soLib.userHandle for the balance, so the reply can
 * fill the money and consumption texts. onDestroy unregisters the receiver. Clicks move the pager
 * to page 1, 2 or, through a confirm dialog, 3, or close the hosting activity. onClick and the
 * dialog use viewPager with no null check, so the fragment needs the constructor that takes the
 * pager.
 */
package com.sylarex.newthinker.phonealarm.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.view.CustomAlertDialog;

/**
 * The lint check is silenced because of the constructor that takes a pager; an instance the system
 * rebuilds through the no-argument constructor has no pager.
 */
@SuppressLint("ValidFragment")
public class AccountBalancefrg extends Fragment implements View.OnClickListener {

    private View rootView;

    private TextView moneyText;
    private TextView consumeText;

    /**
     * Chooses which dialog the recharge button opens: true gives the pay prompt with Cancel and a
     * jump to page 3, false gives an information-only dialog.
     */
    private boolean needRecharge;

    /**
     * Both dialog fields are replaced on every showDialog call and hold only the latest dialog.
     */
    private CustomAlertDialog alertDialog;
    private CustomAlertDialog.Builder dialogBuilder;

    private ViewPager viewPager;

    /**
     * Leaves viewPager null.
     */
    public AccountBalancefrg() {}

    @SuppressLint("DefaultLocale")
    private void initViews() {

        rootView.findViewById(R.id.ll_recharge_history).setOnClickListener(this);
        rootView.findViewById(R.id.ll_expenses_record).setOnClickListener(this);
        rootView.findViewById(R.id.text_recharge).setOnClickListener(this);
        rootView.findViewById(R.id.img_exit_account).setOnClickListener(this);
        moneyText = rootView.findViewById(R.id.text_money);
        consumeText = rootView.findViewById(R.id.text_consume);

        // Sends the balance request. The answer arrives later as the broadcast that
        // balanceReceiver handles, which onCreateView registers before calling this method.
        GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
    }

    BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the one action in the filter is expected, but the check keeps the receiver from
            // touching the views for any other intent.
            if (intent.getAction().equals("voiceAlarmBalanceResponse")) {
                Bundle bundle = intent.getExtras();
                int balance = bundle.getInt("value");
                int consume = bundle.getInt("consume");
                // Both values come in hundredths and are scaled by float division: a balance of
                // 1234 shows as "¥12.34", and 1000 shows as "¥10.0".
                StringBuffer buffer = new StringBuffer().append("¥").append(balance / 100F);
                moneyText.setText(buffer.toString());

                // The consumption text uses the same hundredths scaling after the label resource,
                // so a consume of 50 appends "0.5".
                buffer = new StringBuffer().append(getResources().getString(R.string.text_use_for_alarm)).append(consume / 100F);
                consumeText.setText(buffer.toString());
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView; the receiver keeps this fragment's views,
        // so it must not outlive the fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(balanceReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_recharge_history:
                // The page indexes are fixed by how the hosting pager orders its fragments: 1 and
                // 2 open the history lists, 3 opens the payment page, and 0 is this page.
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_expenses_record:
                viewPager.setCurrentItem(2);
                break;
            case R.id.text_recharge:
                // always false here, so the "no need to recharge" dialog is shown
                needRecharge = false;
                if (needRecharge) {
                    showDialog(true, R.string.text_tip_phone_alarm, R.string.text_confirm);
                } else {
                    showDialog(false, R.string.text_no_need_recharge, R.string.text_confirm);
                }
                break;
            case R.id.img_exit_account:
                // Closes the whole hosting activity, not just this page.
                getActivity().finish();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent; the pager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.account_balance_frg_layout, null);

        IntentFilter filter = new IntentFilter();
        filter.addAction("voiceAlarmBalanceResponse");
        // Registered before initViews sends the balance request, so the reply always has a
        // listener.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(balanceReceiver, filter);

        initViews();

        return rootView;
    }

    public AccountBalancefrg(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * With pay true, the dialog gets a Cancel button and Confirm moves to page 3. With pay false,
     * Confirm only dismisses the dialog.
     */
    private void showDialog(final boolean pay, int messageId, int confireId) {
        dialogBuilder = new CustomAlertDialog.Builder(getActivity());
        dialogBuilder
                .setTitle(R.string.text_tip)
                .setMessage(messageId);

        dialogBuilder.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (pay) {
                    viewPager.setCurrentItem(3);
                }
                dialog.dismiss();
            }
        });

        if (pay) {
            dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        // Built with DialogType.Common and shown at once; the builder is not reused after this.
        alertDialog = dialogBuilder.create(DialogType.Common);
        alertDialog.show();
    }
}
