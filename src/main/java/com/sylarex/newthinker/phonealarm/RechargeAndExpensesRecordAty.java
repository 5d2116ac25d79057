/*
 * Thin host screen that reads the record type from its intent and places one
 * RechargeAndExpensesRecordFragment into its container.
 */
package com.sylarex.newthinker.phonealarm;

import android.os.Bundle;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.phonealarm.fragment.RechargeAndExpensesRecordFragment;

/**
 * Shows the recharge history (MSG_TYPE 1) or the expenses record (MSG_TYPE 2) of the phone
 * alarm account, in the same page that AccountManagementAty shows in its pager.
 */
public class RechargeAndExpensesRecordAty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        initView();
    }

    @Override
    public void initView() {
        // Without a "MSG_TYPE" extra, the type defaults to 1, the recharge history.
        int type = getIntent().getIntExtra("MSG_TYPE", 1);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new RechargeAndExpensesRecordFragment(null, type))
                .commit();
    }
}
