/*
 * Lets the user shift the temperature or humidity calibration offset of the edited device, with
 * the "humiture" extra choosing which one. The reading shown comes from the slave state or from
 * the thinker's own sensor, depending on "slaveType". The device's stored offsets are requested on
 * open and arrive later through the "fromDeviceTempHumOffsetGetOk" broadcast, which fills
 * offsetValue (the quantity being edited) and secondaryOffset (the other one) from
 * GlobalData.tempHumOffsetInfo. The +/- buttons change the edited offset and the previewed
 * reading, and a second release of the calibrate button sends both offsets back. A successful set
 * stores the previewed value in resultIntent, which the toolbar back button returns with result
 * code 82.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.SlaveStateInfo;
import com.gl.TempAndHumInfo;
import com.gl.TempHumInfo;

public class HumitureCalibrationAty extends BaseActivity implements View.OnTouchListener {

    private LinearLayout calibrationLayout;
    private TextView valueText;
    private TextView showText;
    private Button calibrateButton;
    private Button addButton;
    private Button subButton;
    private TextView unitText;
    private CommonToolbar toolbar;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Counts the +/- presses made on this screen and is added to baseValue for the previewed
     * reading, while offsetValue starts from the stored offset. Example: base 25.0, stored offset
     * 2, one add press gives offsetStep 1, offsetValue 3, preview 26.0 and a panel text of 3°C.
     */
    private int offsetStep = 0;

    private boolean slaveType = false;  //true:从机，false:thinker

    /**
     * Offset of the quantity being edited, in whole units of °C or %.
     */
    private int offsetValue = 0;
    /**
     * Offset of the other quantity, kept only so that submitOffset can send it back unchanged.
     */
    private int secondaryOffset = 0;
    /**
     * Set once the get reply has filled both offsets; submitting is blocked until then.
     */
    private boolean offsetLoaded = false;
    private Boolean changed = false;
    private Bundle resultBundle = new Bundle();
    private Intent resultIntent = new Intent();
    /**
     * Reading taken once in initView and not refreshed while the screen is open.
     */
    private Float baseValue = 0f;
    private SlaveStateInfo slaveState;
    private TempAndHumInfo tempAndHum;
    private Boolean isHumidity = false;

    /**
     * Orders the two offsets by mode so that each goes into its own slot, then sends them for the
     * edited host in the current home. The outcome arrives later as a set-ok or set-fail
     * broadcast.
     */
    private void submitOffset() {
        // TempHumInfo takes the temperature offset first, then the humidity offset
        TempHumInfo tempHumInfo;
        if (isHumidity) {
            tempHumInfo = new TempHumInfo(secondaryOffset, offsetValue);
        } else {
            tempHumInfo = new TempHumInfo(offsetValue, secondaryOffset);
        }
        GlobalData.soLib.thinkerHandle.toDeviceTempHumOffsetSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, tempHumInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.humiture_calibration_aty);
        // Registered before initView sends the offset get request, so its reply and the later set
        // replies reach onMyReceive.
        IntentFilter intent = new IntentFilter();
        intent.addAction("fromDeviceTempHumOffsetSetOk");
        intent.addAction("fromDeviceTempHumOffsetSetFail");
        intent.addAction("fromDeviceTempHumOffsetGetOk");
        setBroadcastRegister(intent);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Drops the shared offset info that onMyReceive read, so it does not outlive this screen.
        GlobalData.tempHumOffsetInfo = null;
    }

    @Override
    public void initView() {
        calibrationLayout = findViewById(R.id.cLy);
        toolbar = findViewById(R.id.topbar);
        showText = findViewById(R.id.valueShow);
        calibrateButton = findViewById(R.id.cbtn);
        addButton = findViewById(R.id.add);
        subButton = findViewById(R.id.sub);
        unitText = findViewById(R.id.unit);
        valueText = findViewById(R.id.value);
        refreshLayout = findViewById(R.id.pull_refresh);

        // The refresh layout is used only as a container; pulling does nothing.
        refreshLayout.setEnabled(false);

        // The +/- panel stays hidden until the first release of the calibrate button.
        calibrationLayout.setVisibility(View.GONE);

        // The intent must carry extras. A missing key reads as false, which selects temperature
        // mode.
        isHumidity = getIntent().getExtras().getBoolean("humiture");
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // The result carries "humidity" and "values" extras only after a set has
                // succeeded; otherwise the intent is empty.
                setResult(82, resultIntent);
                finish();
            }
        });

        // Temperature is the layout's default, so only humidity mode changes the background, unit
        // and title.
        if (isHumidity) {
            findViewById(R.id.RelativeLayout).setBackgroundResource(R.drawable.facility_backgr_humanity);
            unitText.setText("%");
            toolbar.setMainTitle(R.string.text_humidity);
        }


        slaveType = getIntent().getExtras().getBoolean("slaveType");
        if (slaveType) {
            slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            if (isHumidity) {
                baseValue = (float) slaveState.mRelayHumidity;
            } else {
                // The raw temperature is in tenths of a degree; for example, 235 becomes 23.5.
                baseValue = slaveState.mRelayTemperatureTen / 10F;
            }
        } else {
            tempAndHum = GlobalData.soLib.thinkerHandle.getThinkerTempAndHum(GlobalData.currentHome.getHomeId(), GlobalData.editHost.mDeviceId);
            if (isHumidity) {
                // Humidity is a whole number, shown as a float such as 60.0.
                baseValue = (float) tempAndHum.mHumidity;
            } else {
                baseValue = tempAndHum.mTemperatureTen / 10F;
            }
        }
        valueText.setText(baseValue + "");

        // A touch listener rather than a click listener, because press and release do different
        // things.
        calibrateButton.setOnTouchListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        addButton.setOnClickListener(this);
        subButton.setOnClickListener(this);

        // The offsets load asynchronously. Until "fromDeviceTempHumOffsetGetOk" arrives, both
        // offsets stay 0, and confirming in that window does not submit them.
        GlobalData.soLib.thinkerHandle.toDeviceTempHumOffsetGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                calibrationLayout.setVisibility(View.GONE);
                findViewById(R.id.cancel).setVisibility(View.GONE);
                calibrateButton.setText(R.string.text_calibration);
                break;
            case R.id.add:
                offsetStep++;
                offsetValue++;
                // The preview adds only this screen's steps to the base reading, not the full
                // stored offset.
                float display = baseValue + offsetStep;
                valueText.setText(display + "");
                if (isHumidity) {
                    showText.setText(offsetValue + "%");
                } else {
                    showText.setText(offsetValue + "°C");
                }
                break;
            case R.id.sub:
                offsetStep--;
                offsetValue--;
                float displayy = baseValue + offsetStep;
                valueText.setText(displayy + "");
                if (isHumidity) {
                    showText.setText(offsetValue + "%");
                } else {
                    showText.setText(offsetValue + "°C");
                }
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("HumitureCalibrationAty", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            // The broadcast itself carries no values. GlobalData.tempHumOffsetInfo must already be
            // set when it arrives, and its two fields are swapped into place according to the
            // mode.
            case "fromDeviceTempHumOffsetGetOk":
                offsetLoaded = true;
                if (isHumidity) {
                    offsetValue = GlobalData.tempHumOffsetInfo.mHumOffset;
                    secondaryOffset = GlobalData.tempHumOffsetInfo.mTempOffset;
                    showText.setText(offsetValue + "%");
                } else {
                    offsetValue = GlobalData.tempHumOffsetInfo.mTempOffset;
                    secondaryOffset = GlobalData.tempHumOffsetInfo.mHumOffset;
                    showText.setText(offsetValue + "°C");
                }
                break;
            case "fromDeviceTempHumOffsetSetOk":
                ToastUtils.show(context, R.string.text_operate_success);
                if (isHumidity) {
                    // Tells the caller which quantity the returned value belongs to.
                    resultBundle.putBoolean("humidity", true);
                } else {
                    resultBundle.putBoolean("humidity", false);
                }
                if (changed) {
                    changed = false;
                }
                // Returns the previewed reading text, for example "26.0", not the offset.
                resultBundle.putString("values", valueText.getText().toString());
                resultIntent.putExtras(resultBundle);
                // Puts the screen back into its collapsed state, ready for another round of edits.
                calibrateButton.setText(R.string.text_calibration);
                findViewById(R.id.cancel).setVisibility(View.GONE);
                calibrationLayout.setVisibility(View.GONE);
                break;
            case "fromDeviceTempHumOffsetSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press restores the calibrate label and shows cancel; the release then changes the
        // label to confirm.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                calibrateButton.setText(R.string.text_calibration);
                findViewById(R.id.cancel).setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                calibrateButton.setText(R.string.text_confirm);
                // The first release only reveals the +/- panel. Only a release while the panel is
                // already visible and the offsets have loaded submits the offsets, so editing takes
                // a second press to confirm.
                if (calibrationLayout.getVisibility() == View.VISIBLE && offsetLoaded) {
                    submitOffset();
                }
                calibrationLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Returning false leaves the event unconsumed, so the button still handles the touch
        // itself.
        return false;
    }
}
