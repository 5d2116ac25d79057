/*
 * Lets the user choose whether the back key exits the app, stored as the boolean preference
 * IS_EXIT_APP.
 */
package com.sylarex.newthinker.account;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.SharePrefUtil;

/** * 返回键退出应用界面 */
public class BackToExitAppActivity extends BaseActivity {
    private Switch exitSwitch;

    @Override
    public void initView() {
        exitSwitch = (Switch) findViewById(R.id.switch_btn);
        // The switch starts from the stored value, false if unset, and the listener is attached
        // only afterwards so this initial set does not write the preference back.
        exitSwitch.setChecked(SharePrefUtil.getBoolean(context, "IS_EXIT_APP", false));
        exitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is saved at once; no confirm step is needed.
                SharePrefUtil.putBoolean(context, "IS_EXIT_APP", isChecked);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_to_exit);
        initView();
    }

}
