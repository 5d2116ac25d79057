/*
 * Shows the bundled privacy policy layout; it has no views to wire up, so initView stays empty.
 */
package com.sylarex.newthinker.loginandregister;

import android.os.Bundle;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
    }
    @Override
    public void initView() {
    }
}
