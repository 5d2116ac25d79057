/*
 * Lets the user choose wireless or wired setup for a device whose type arrives as an ordinal in
 * the devType extra. Either choice starts the matching setup screen with that ordinal under
 * DEV_TYPE and request code 1101. When that screen returns RESULT_OK, this one closes as well.
 */
package com.sylarex.newthinker.mt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.mt.ui.wired.MtWiredConfigActivity;
import com.sylarex.newthinker.mt.ui.wireless.MtWirelessConfigReadyActivity;
import com.sylarex.newthinker.view.CommonToolbar;

public class MtAirSwitchConfigActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private AddDevType devType;
    private LinearLayout wirelessConnectLayout;
    private LinearLayout wiredConnectLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mt_air_switch_config_layout);
        initImmersionBar();
        // initView must run before initTitleBar, because initView is what assigns toolbar.
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1.0f);
        mImmersionBar.statusBarColor(R.color.white);
        mImmersionBar.init();
    }

    @SuppressWarnings("all")
    @Override
    public void initView() {
        // A missing extra defaults to 0 and picks the first AddDevType. An ordinal outside the
        // enum's range makes the values() lookup throw.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        toolbar = findViewById(R.id.title);
        wirelessConnectLayout = findViewById(R.id.wirelessConnectLayout);
        wiredConnectLayout = findViewById(R.id.wiredConnectLayout);

        wirelessConnectLayout.setOnClickListener(this);
        wiredConnectLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from either setup screen closes this chooser; a cancel leaves
        // it open for another choice.
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {
            MtAirSwitchConfigActivity.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.wirelessConnectLayout:
                intent = new Intent(context, MtWirelessConfigReadyActivity.class);
                // The type is passed on as its ordinal, so the receiving screen must map it back
                // through AddDevType.values().
                intent.putExtra("DEV_TYPE", devType.ordinal());
                startActivityForResult(intent, 1101);
                break;
            case R.id.wiredConnectLayout:
                intent = new Intent(context, MtWiredConfigActivity.class);
                intent.putExtra("DEV_TYPE", devType.ordinal());
                startActivityForResult(intent, 1101);
                break;
            default:
                break;
        }
    }
}
