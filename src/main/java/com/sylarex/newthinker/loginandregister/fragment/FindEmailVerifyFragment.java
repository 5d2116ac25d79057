/*
 * Shows a notice page for the email password-recovery step; its only action, the back-to-login
 * button, closes the hosting activity.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.view.CommonViewPager;

/**
 * 邮箱验证提示界面
 */
@SuppressLint("ValidFragment")
public class FindEmailVerifyFragment extends BaseFragment {


    @Override
    public void initData() {

    }

    public FindEmailVerifyFragment(CommonViewPager viewpager) {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.find_email_verify_frg, null);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.back_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_login:
                // Finishing the activity ends the whole flow instead of moving the pager.
                activity.finish();
                break;
            default:
                break;
        }
    }
}
