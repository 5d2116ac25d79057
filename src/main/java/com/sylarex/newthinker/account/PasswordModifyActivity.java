/*
 * Only shows the password-modify layout; initView and the broadcast handler are empty, so the
 * screen has no behaviour of its own.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.os.Bundle;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;

public class PasswordModifyActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_modify);
        initView();
    }

    @Override
    public void initView() {
    }

    @Override
    public void onMyReceive(Intent intent) {

    }
}
