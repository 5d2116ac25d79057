/*
 * Shows a single power button for the device in GlobalData.editHost. initView binds the views,
 * sends a single-device state check and reads the stored slave state to set the button's selected
 * look. Each "thinkerSubStateOk" broadcast reads that state again. A tap sends the opposite of the
 * last state read. The button's look changes only when the state is read again, not at the moment
 * of the tap.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.SlaveStateInfo;

public class ManipulatorWidgetActivity extends BaseActivity {
    private Button detailButton;
    private ImageView itemIcon;
    private TextView itemName;
    private ImageView powerButton;
    /**
     * The last state read. onClick derives the requested value from it, so each toggle is relative
     * to the most recent refresh.
     */
    private SlaveStateInfo slaveState;


    private void updateManipulatorState() {
        slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
            GlobalData.editHost.mDeviceId);

        // A selected button means the stored manipulator state is true.
        powerButton.setSelected(slaveState.mManipulatorState);
    }

    private void updateDeviceInfo() {
        itemIcon.setImageDrawable(DeviceUtils.getDeviceIcon(this, GlobalData.editHost));
        itemName.setText(GlobalData.editHost.mName);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }

    @Override
    public void initView() {
        detailButton = (Button) findViewById(R.id.btn_detail);
        itemIcon = findViewById(R.id.item_icon);
        itemName = findViewById(R.id.item_name);
        powerButton = findViewById(R.id.open_btn);

        detailButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        updateDeviceInfo();
        // Asks for a state check on this one device; the screen shown here refreshes when
        // "thinkerSubStateOk" arrives.
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId,
            GlobalData.editHost.mDeviceId);
        // Reads the state already stored right away, so the button shows a value before any
        // broadcast arrives.
        updateManipulatorState();
    }

    @Override
    public void onClick(View v) {
        boolean value;
        switch (v.getId()) {
            case R.id.btn_detail:
                DeviceUtils.openDeviceDetail(ManipulatorWidgetActivity.this, false);
                finish();
                break;
            case R.id.open_btn:
                // Inverts the last read state; for example, when mManipulatorState was true the
                // request sends false.
                value = !slaveState.mManipulatorState;
                GlobalData.soLib.slaveControl.ctrlManipulatorReq(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, value);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_manipulator);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);

        initView();


    }

    @Override
    public void onMyReceive(Intent intent) {
        // Lets the base class handle the intent before this screen reacts to it.
        super.onMyReceive(intent);

        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                updateManipulatorState();
                break;
            default:
                break;
        }
    }


}
