/*
 * Hosts the add-device flow by showing DoorBellConfigReadyFrg in its fragment container and
 * passing on whether a camera rather than a doorbell is being added. The activity closes itself
 * when a DoorBellAddOk broadcast arrives through the receiver registered with
 * setBroadcastRegister.
 */
package com.ixretro.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;
import com.ixretro.fragment.DoorBellConfigReadyFrg;
import com.sylarex.newthinker.R;

public class AddDoorBellActivity extends BaseActivity {

    private boolean cameraMode = false;
    private CommonToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sylarex.newthinker.R.layout.activity_add_door_bell);
        IntentFilter filter = new IntentFilter();
        filter.addAction("DoorBellAddOk");
        setBroadcastRegister(filter);
        // If the extra is missing it defaults to false, which gives the doorbell title and
        // arguments.
        cameraMode = getIntent().getBooleanExtra("IS_TOSEE_CAMERA",false);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        // DoorBellAddOk is the only registered action, so any broadcast that arrives ends the
        // flow.
        switch (action) {
            case "DoorBellAddOk":
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        toolbar.setMainTitle(cameraMode? com.sylarex.newthinker.R.string.text_add_camera:com.sylarex.newthinker.R.string.text_add_doorbell);
        Fragment fragment = new DoorBellConfigReadyFrg();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_TOSEE_CAMERA", cameraMode);
        fragment.setArguments(bundle);
        // 开始事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The same pair of animations is used for entering and for popping back.
        transaction.setCustomAnimations(com.sylarex.newthinker.R.anim.push_left_in, com.sylarex.newthinker.R.anim.push_left_out,
                com.sylarex.newthinker.R.anim.push_left_in, com.sylarex.newthinker.R.anim.push_left_out);
        transaction.add(com.sylarex.newthinker.R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true here stops the fragment back stack from being popped one step at a time,
        // so Back closes the whole flow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
