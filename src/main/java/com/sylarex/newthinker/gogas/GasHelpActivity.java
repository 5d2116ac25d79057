/*
 * Shows the gas guard help page, and hides the manipulator-binding section when the device being
 * edited has the SLAVE main type.
 */
package com.sylarex.newthinker.gogas;

import android.os.Bundle;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceMainType;

public class GasHelpActivity extends BaseActivity {

    @Override
    public void initView() {
        // Reads GlobalData.editHost, so that device must be set before this page opens; every
        // other main type keeps the section visible.
        if (GlobalData.editHost.mMainType == DeviceMainType.SLAVE) {
            findViewById(R.id.ll_gas_guard_bind_manipulator).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_help_layout);
        initView();
    }
}
