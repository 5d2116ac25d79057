/*
 * Hosts the setup fragments. It reads the device type from its intent and places the first
 * fragment, with that type as an argument, into the layout's fragment container. The back key
 * closes the whole activity rather than stepping back through fragments. A broadcast with the
 * registered action also closes it.
 */
package com.sylarex.newthinker.thinkerConfig;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.thinkerConfig.fragment.ThinkerConfigStepOneFrg;
import com.sylarex.newthinker.thinkerConfig.fragment.ThinkerConfigStepTwoFrg;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.CompanyType;

public class ThinkerConfigActivity extends BaseActivity {
    private int deviceType;

    @Override
    public void initView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Enter, exit, pop-enter and pop-exit all use the push-left animations.
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
        // The store version skips straight to step two; other builds start at step one. Both get
        // devType in a Bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("devType", deviceType);
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            Fragment fragment = new ThinkerConfigStepTwoFrg();
            fragment.setArguments(bundle);
            transaction.replace(R.id.fragment_container, fragment);
        } else {
            Fragment fragment = new ThinkerConfigStepOneFrg();
            fragment.setArguments(bundle);
            transaction.replace(R.id.fragment_container, fragment);
        }
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_thinker);
        // Read before initView, which copies it into the fragment Bundle; 0 when the extra is
        // absent.
        deviceType = getIntent().getIntExtra("devType", 0);
        IntentFilter filter = new IntentFilter();
        // Only the empty action is added. The filter goes to setBroadcastRegister, and onMyReceive
        // below finishes on that same action.
        filter.addAction("");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity directly instead of popping fragments off the back stack
            // one by one.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        // Only the empty action is handled; any other action is ignored.
        switch (action) {
            case "":
                finish();
                break;
            default:
                break;
        }
    }
}
