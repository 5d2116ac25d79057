/*
 * Hosts the phone-alarm account pages as five fragments in one CommonViewPager: the balance, the
 * recharge record (type 1), the expense record (type 2), the expenses page and the expenses result
 * page. Each fragment receives the pager at construction. The expenses page also receives the same
 * result-fragment instance that is shown as the last page. All of the setup is in onCreate, and
 * initView is empty.
 */
package com.sylarex.newthinker.phonealarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.phonealarm.fragment.AccountBalancefrg;
import com.sylarex.newthinker.phonealarm.fragment.AlarmExpensesFrg;
import com.sylarex.newthinker.phonealarm.fragment.AlarmExpensesResultFrg;
import com.sylarex.newthinker.phonealarm.fragment.RechargeAndExpensesRecordFragment;
import com.sylarex.newthinker.view.CommonViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨打费用信息
 */
@SuppressLint("ClickableViewAccessibility")
public class AccountManagementAty extends BaseActivity {
    private CommonViewPager viewPager;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private AlarmExpensesResultFrg alarmExpensesResultFrg;
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void initView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        viewPager = findViewById(R.id.viewpager);
        // Created first because it is passed to AlarmExpensesFrg and is also added as the last
        // page, index 4.
        alarmExpensesResultFrg = new AlarmExpensesResultFrg(viewPager);
        fragmentList.add(new AccountBalancefrg(viewPager));
        fragmentList.add(new RechargeAndExpensesRecordFragment(viewPager, 1));
        fragmentList.add(new RechargeAndExpensesRecordFragment(viewPager, 2));
        fragmentList.add(new AlarmExpensesFrg(viewPager, alarmExpensesResultFrg));
        fragmentList.add(alarmExpensesResultFrg);
        // Returns the prebuilt instances by position, 0 to 4, rather than creating new ones.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        // A limit equal to the page count keeps every page in memory instead of destroying it when
        // it goes off screen.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Opens on the balance page.
        viewPager.setCurrentItem(0);
        viewPager.setScanScroll(false);
    }
}
