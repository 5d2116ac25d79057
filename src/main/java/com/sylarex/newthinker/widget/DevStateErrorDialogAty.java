/*
 * Activity that shows one device error message built from the devName and state extras and closes
 * on the confirm button.
 */
package com.sylarex.newthinker.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;

/**
 * Window telling that a device reported an error state (extras devName and state); closing it
 * lets the next such report show again (GlobalData.devErrorDialogShow).
 */
public class DevStateErrorDialogAty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_state_error_dialog);
        initView();
    }

    @Override
    public void initView() {
        String devName = getIntent().getStringExtra("devName");
        // A missing state extra reads as 0, and a missing devName as null in the message.
        int state = getIntent().getIntExtra("state", 0);
        ((TextView) findViewById(R.id.error_message)).setText(getString(R.string.homeparts_dev_state_error, devName, state));
        findViewById(R.id.error_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.error_confirm) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared in onDestroy, so the flag resets however the window closes: by confirm, by back
        // or by the system.
        GlobalData.devErrorDialogShow = false;
        super.onDestroy();
    }
}
