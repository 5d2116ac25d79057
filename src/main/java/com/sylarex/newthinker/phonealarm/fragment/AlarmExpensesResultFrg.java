/*
 * Shows the outcome of a top-up. showResult sets the success or failure icon, a message with the
 * amount, and the icon for the payment method. The pay button and the toolbar back button both
 * request a fresh balance and return the pager to page 0. showResult writes to views made in
 * onCreateView, so it works only once the view exists.
 */
package com.sylarex.newthinker.phonealarm.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;

@SuppressLint("ValidFragment")
public class AlarmExpensesResultFrg extends Fragment {

    private View rootView;

    private ViewPager viewPager;

    private CommonToolbar toolbar;

    private ImageView resultIcon, payTypeIcon;
    private TextView resultText;

    /**
     * Leaves viewPager null, and both click handlers use it.
     */
    public AlarmExpensesResultFrg() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.alarm_expenses_result_frg_layout, null);
        resultIcon = rootView.findViewById(R.id.icon_ecpenses_result);
        payTypeIcon = rootView.findViewById(R.id.pay_type_icon);
        resultText = rootView.findViewById(R.id.text_pay_result);
        toolbar = rootView.findViewById(R.id.viewbar);

        rootView.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a fresh balance before returning, so the balance page's receiver can
                // show the new amount.
                GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
                viewPager.setCurrentItem(0);
            }
        });

        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
                viewPager.setCurrentItem(0);
            }
        });

        return rootView;
    }

    /**
     * With type 1 the WeChat icon is used and with any other type the Alipay icon. For example,
     * showResult(true, 50, 2) shows the success text followed by " ¥50" with the Alipay icon. A
     * failure shows no amount and uses the "_dis" variants of the icons.
     */
    public void showResult(boolean result, int money, int type){
        if(result){
            resultIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.succ_to_pay_icon));
            resultText.setText(getResources().getString(R.string.text_expenses_success) + " ¥"+money);
            if(type == 1){
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.wechatpay_icon));
            }else{
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alipay_icon));
            }
        }else{
            resultIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.failed_to_pay_icon));
            resultText.setText(R.string.text_expenses_fail);
            if(type == 1){
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.wechatpay_icon_dis));
            }else{
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alipay_icon_dis));
            }
        }
    }

    /**
     * The pager must be the one holding page 0, which both buttons return to.
     */
    public AlarmExpensesResultFrg(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
