/*
 * Hosts a single-page pager holding the password form fragment, built from the account, current
 * password and password id in the launching intent's extras. When the
 * fromDeviceDoorLockAppPwdSetOk broadcast arrives, it dismisses the loading HUD and closes.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.slave.doorlock.fragment.SetDoorLockAppPasswordSecondFrg;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.util.ArrayList;
import java.util.List;

public class SetDoorLockAppPasswordAty extends BaseActivity {

    private CommonViewPager viewPager;
    private List<Fragment> fragments;

    private String account;
    private String password;
    private int passId;

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewpager);
        viewPager.setScanScroll(false);
        fragments = new ArrayList<>();
        fragments.add(new SetDoorLockAppPasswordSecondFrg(account, password, passId));
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        // Extras must be present. Their keys "account", "passWord" and "passId" match what
        // AppPasswordList.openSetPassword puts in.
        Bundle bundle = getIntent().getExtras();
        account = bundle.getString("account");
        password = bundle.getString("passWord");
        passId = bundle.getInt("passId");
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockAppPwdSetOk");
        setBroadcastRegister(filter);
        // initView runs after the extras are read, because the fragment is constructed with those
        // values.
        initView();
    }

    @Override
    public void onMyReceive(android.content.Intent intent) {
        String action = intent.getAction();
        switch (action){
            case "fromDeviceDoorLockAppPwdSetOk":
                SimpleHUD.dismiss();
                finish();
                break;
        }
    }
}
