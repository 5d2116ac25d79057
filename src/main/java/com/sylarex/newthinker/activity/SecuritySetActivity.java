/*
 * Two RadioGroups share onCheckedChanged. The tab group only switches which fragment's container
 * is visible. The mode group sets GlobalData.editSecurityModeType and requests that mode's setup.
 * The answer arrives as a broadcast, and onMyReceive hands it to refreshPages. refreshPages also
 * runs on every resume, so the fragments show what GlobalData holds whenever this screen comes
 * back. Both fragments are added once and stay attached for the life of the screen.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.fragment.SecurityActionFragment;
import com.sylarex.newthinker.fragment.SecuritySlaveFragment;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.SecurityModeType;

/**
 * Security settings of the current home: pick one of the armed modes (at home, away, night) to
 * see and change the security devices that raise its alarm and the actions it runs, and open the
 * automatic arm and disarm rules. The picked mode is GlobalData.editSecurityModeType; its setup
 * comes back through "securityModeInfoRespOk" into GlobalData.securityDevInfoList and
 * securityActions.
 */
public class SecuritySetActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private SecuritySlaveFragment slaveFragment;
    private SecurityActionFragment actionFragment;
    private View devicesContainer, actionsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_set_layout);
        IntentFilter filter = new IntentFilter("securityModeInfoRespOk");
        filter.addAction("securityModeInfoRespFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        devicesContainer = findViewById(R.id.security_devices_container);
        actionsContainer = findViewById(R.id.security_actions_container);
        slaveFragment = new SecuritySlaveFragment();
        actionFragment = new SecurityActionFragment();
        // Both pages are added at once and switched by visibility rather than replaced, so each
        // keeps its state across tab changes.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.security_devices_container, slaveFragment)
                .add(R.id.security_actions_container, actionFragment)
                .commit();
        findViewById(R.id.ll_auto_security).setOnClickListener(this);
        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.security_tab_group);
        tabGroup.setOnCheckedChangeListener(this);
        // The tab listener is already attached, so this check runs onCheckedChanged and hides the
        // actions container.
        tabGroup.check(R.id.rb_security_devices);
        RadioGroup modeGroup = (RadioGroup) findViewById(R.id.security_mode_group);
        // Starts on the home's current mode when it is an armed one; disarmed has nothing to set.
        if (GlobalData.securityModeType == SecurityModeType.HOME) {
            modeGroup.check(R.id.rb_security_home);
            GlobalData.editSecurityModeType = SecurityModeType.HOME;
        } else if (GlobalData.securityModeType == SecurityModeType.LEAVE) {
            modeGroup.check(R.id.rb_security_leave);
            GlobalData.editSecurityModeType = SecurityModeType.LEAVE;
        } else if (GlobalData.securityModeType == SecurityModeType.NIGHT) {
            modeGroup.check(R.id.rb_security_night);
            GlobalData.editSecurityModeType = SecurityModeType.NIGHT;
        } else {
            GlobalData.editSecurityModeType = null;
        }
        // The mode listener is attached only after the starting mode is checked, so that check
        // sends no request; the single request is sent just below.
        modeGroup.setOnCheckedChangeListener(this);
        if (GlobalData.editSecurityModeType != null) {
            GlobalData.soLib.securityHandle.securityModeInfoGetReq(GlobalData.currentHome.mHomeId,
                    GlobalData.editSecurityModeType);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tab ids are handled first and never change the edited mode.
        if (checkedId == R.id.rb_security_devices || checkedId == R.id.rb_security_actions) {
            devicesContainer.setVisibility(checkedId == R.id.rb_security_devices ? View.VISIBLE : View.GONE);
            actionsContainer.setVisibility(checkedId == R.id.rb_security_actions ? View.VISIBLE : View.GONE);
            return;
        }
        if (checkedId == R.id.rb_security_home) {
            GlobalData.editSecurityModeType = SecurityModeType.HOME;
        } else if (checkedId == R.id.rb_security_leave) {
            GlobalData.editSecurityModeType = SecurityModeType.LEAVE;
        } else if (checkedId == R.id.rb_security_night) {
            GlobalData.editSecurityModeType = SecurityModeType.NIGHT;
        } else {
            // An id that matches no mode changes nothing and sends no request.
            return;
        }
        GlobalData.soLib.securityHandle.securityModeInfoGetReq(GlobalData.currentHome.mHomeId,
                GlobalData.editSecurityModeType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume can come before the fragments have built their views, because commit
        // runs asynchronously; refreshPages covers this with its rootView checks.
        refreshPages();
    }

    @Override
    public void onMyReceive(Intent intent) {
        if ("securityModeInfoRespOk".equals(intent.getAction())) {
            refreshPages();
        } else if ("securityModeInfoRespFail".equals(intent.getAction())) {
            // On failure the pages keep showing what they had before.
            ToastUtils.show(context, R.string.text_operate_fail);
        }
    }

    /**
     * Both pages show what GlobalData holds for the picked mode; before a mode is picked they
     * stay empty.
     */
    private void refreshPages() {
        if (GlobalData.editSecurityModeType == null) {
            return;
        }
        // rootView stays null until a fragment has built its view; refreshing before then is
        // skipped.
        if (slaveFragment.rootView != null) {
            slaveFragment.refreshDevices();
        }
        if (actionFragment.rootView != null) {
            actionFragment.refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_auto_security) {
            startActivity(new Intent(context, AutoAlarmDisAlarmActivity.class));
        }
    }
}
