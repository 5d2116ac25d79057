/*
 * Shows the live readings of one road of the air switch in a dialog-style screen. initView reads
 * the road index from the road extra, registers for the state reply broadcasts and asks the server
 * for the switch's state. The OK reply fills the text fields from GlobalData.mtStateInfoList at
 * that index; the fail reply only shows a toast.
 */
package com.sylarex.newthinker.mt.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseDialogActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.MTSStateInfo;

import java.util.Locale;

public class MtAirSwitchControlDialogAty extends BaseDialogActivity {

    private ImageView switchImage;
    private TextView nameText;
    private TextView leakageCurrentText;
    private TextView tempText;
    private TextView currentText;
    private TextView voltageText;
    private TextView powerText;

    /**
     * Zero-based index into GlobalData.mtStateInfoList. The shown road number is this plus one, so
     * index 0 reads as road 1.
     */
    private int road = 0;


    @Override
    public void initView() {
        switchImage = (ImageView) findViewById(R.id.switchImgv);
        nameText = (TextView) findViewById(R.id.nameTv);
        leakageCurrentText = (TextView) findViewById(R.id.leakageCurrentTv);
        tempText = (TextView) findViewById(R.id.temTv);
        currentText = (TextView) findViewById(R.id.currentTv);
        voltageText = (TextView) findViewById(R.id.voltageTv);
        powerText = (TextView) findViewById(R.id.powerTv);
        switchImage.setOnClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromServerMTSGetStateOk");
        filter.addAction("fromServerMTSGetStateFail");
        this.setBroadcastRegister(filter);
        // Read after the receiver is registered but before the request is sent, so road is set by
        // the time any reply is handled.
        road = getIntent().getIntExtra("road", 0);
        GlobalData.soLib.mtHandle.toServerMTSGetState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mMd5.toUpperCase(), GlobalData.editHost.mCamUid);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.switchImgv:

                break;

        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            case "fromServerMTSGetStateOk":
                updateRoadInfo(road);
                break;
            case "fromServerMTSGetStateFail":
                ToastUtils.show(context, R.string.text_load_data_failed);
                break;
        }
    }

    private void updateRoadInfo(int road) {
        // Throws if the state list holds no entry at this index.
        MTSStateInfo roadInfo = GlobalData.mtStateInfoList.get(road);
        StringBuilder sb = new StringBuilder(context.getString(R.string.text_mt_road) + String.valueOf(road + 1));
        // Bit 30 of mALM selects the on or off label. For example, mALM = 0x40000000 gives
        // (0x40000000 >> 30) = 1, which is shown as on.
        if (getBit(roadInfo.mALM, 30) == 1) {
            sb.append(context.getString(R.string.text_mt_road_on));
        } else {
            sb.append(context.getString(R.string.text_mt_road_off));
        }
        nameText.setText(sb.toString());
        leakageCurrentText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_leakage_current), roadInfo.mLKI));
        tempText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_mt_temp), roadInfo.mTMP));
        // Current is shown as the raw value times 10, so mCUR 3 displays 30. The other readings
        // are shown as received.
        currentText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_mt_current), roadInfo.mCUR * 10));
        voltageText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_mt_voltage), roadInfo.mVOL));
        powerText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_mt_power), roadInfo.mPWR));
    }

    /**
     * Tests a bit at a zero-based offset: offset 30 masks with 1 << 30 and shifts the result back
     * down to 0 or 1.
     */
    public static int getBit(int value, int offset) {
        return ((value & (1 << offset)) >> offset);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mt_air_switch_control;
    }
}
