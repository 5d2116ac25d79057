/*
 * Activity that looks up the alarming home's name from the homeId extra and shows it, closing on
 * its close button or when a finishActivity broadcast arrives; it registers its own receiver in
 * onCreate and removes it in onDestroy.
 */
package com.sylarex.newthinker.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gl.HomeInfo;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;

/**
 * The alarm window ("showAlarmingView"): tells which home is alarming until the user closes it
 * or a "finishActivity" broadcast (local or global) closes it; GlobalData.mDialogActivity is
 * cleared when it goes.
 */
public class DialogActivity extends BaseActivity {

    /**
     * Any broadcast matching the filter simply finishes the window.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_dialog);
        initView();
        IntentFilter filter = new IntentFilter("finishActivity");
        setBroadcastRegister(filter);
        // The filter is also handed to setBroadcastRegister, and this receiver is registered as
        // well; onDestroy unregisters only this one.
        registerReceiver(finishReceiver, filter);
    }

    @Override
    public void initView() {
        String homeId = getIntent().getStringExtra("homeId");
        String homeName = "";
        // The loop does not stop at a match, so with duplicate ids the last home wins; no match
        // leaves the name empty.
        for (HomeInfo home : GlobalData.homeInfoList) {
            if (home.mHomeId.equals(homeId)) {
                homeName = home.mName;
            }
        }
        ((TextView) findViewById(R.id.alarm_message)).setText(getString(R.string.homeparts_home_alarming, homeName));
        findViewById(R.id.alarm_close).setOnClickListener(this);
    }

    @Override
    public void onMyReceive(Intent intent) {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.alarm_close) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(finishReceiver);
        GlobalData.mDialogActivity = false;
        super.onDestroy();
    }
}
