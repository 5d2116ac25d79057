/*
 * Opens password recovery with a choice between phone and email. The choice is stored in the
 * public registerType, and the pager then jumps to the page for that method.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.RegisterType;

/**
 * 找回密码选择fragment
 */
@SuppressLint({"InflateParams", "ValidFragment"})
public class FindPswChooseFragment extends BaseFragment {

    private CommonViewPager viewPager;

    public FindPswChooseFragment(CommonViewPager viewpager) {
        this.viewPager = viewpager;
    }

    // Stays null until one of the two options is clicked.
    public RegisterType registerType;


    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.find_psw_choosefrg, null);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.text_phone_user).setOnClickListener(this);
        view.findViewById(R.id.text_email_user).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_phone_user:
                registerType = RegisterType.PHONE;
                // Phone goes to page 1 and email to page 2, so the hosting pager must hold its
                // pages in that order.
                viewPager.setCurrentItem(1);
                break;
            case R.id.text_email_user:
                registerType = RegisterType.EMAIL;
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }
}
