/*
 * Shows the temperature, humidity and light readings of the sensor in GlobalData.editHost.
 * initView binds the views, device icon and name, fills the readings once and sets the temperature
 * unit label. Each thinkerSubStateOk broadcast refreshes the readings from the native slave state,
 * whichever device it names. Every reading also gets a status word from fixed thresholds. The
 * detail button opens the device detail screen and closes this one.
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
import com.sylarex.newthinker.utils.HomeUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;

public class ThiSensorWidgetActivity extends BaseActivity {

    private Button detailBtn;
    private ImageView itemIcon;
    private TextView itemName, temperatureText, temperatureUnitText, humidityText, lightIntensityText, temperatureStatusText, humidityStatusText, lightStatusText;

    /**
     * Reads the edited device's state from the slave handle on each call. TEM_UNIT is read again
     * here, so the number follows the current preference.
     */
    private void refreshSensorData() {
        SlaveStateInfo mSensorState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        if (mSensorState.mOnline == DevConnectState.OFFLINE) {
            // An offline sensor shows the short offline toast on every refresh.
            ToastUtils.show(this, R.string.text_dev_offline, 500);
            temperatureText.setText("--");
            humidityText.setText("--");
            lightIntensityText.setText("--");
        }
        // The temperature arrives in tenths of a degree: 235 becomes 23.5 and falls in the 10 to
        // 30 comfortable band, 95 gives 9.5 and reads cold, and 301 gives 30.1 and reads hot.
        double temperatureValue = mSensorState.mRelayTemperatureTen / 10.0;
        String temperatureStatusStr = temperatureValue < 10 ? context.getString(R.string.text_tem_cold) :
                (temperatureValue <= 30 ? context.getString(R.string.text_comfortable) :
                        context.getString(R.string.text_tem_hot));
        temperatureStatusText.setText(String.format(context.getString(R.string.text_cur_temperture2), temperatureStatusStr));
        // TEM_UNIT 0, which is also the default when the preference is unset, shows Celsius; any
        // other value converts the Celsius value with HomeUtils.toFahrenheitString.
        int TemUnit = SharePrefUtil.getInt(context, "TEM_UNIT", 0);
        if (TemUnit == 0) {
            temperatureText.setText(String.valueOf(temperatureValue));
        } else {
            temperatureText.setText(HomeUtils.toFahrenheitString(temperatureValue));
        }
        // Humidity bands: below 40 is dry, 40 through 70 inclusive is comfortable, and above 70 is
        // moist.
        int relayHumidity = mSensorState.mRelayHumidity;
        String relayHumidityStatusStr = relayHumidity < 40 ? context.getString(R.string.text_dry) :
                (relayHumidity <= 70 ? context.getString(R.string.text_comfortable) :
                        context.getString(R.string.text_moist));
        humidityStatusText.setText(String.format(context.getString(R.string.text_cur_humility), relayHumidityStatusStr));
        humidityText.setText(String.valueOf(relayHumidity));
        int illuminance = mSensorState.mIlluminance;
        // Light has only two bands: below 100 is dark, and 100 or more is bright.
        String illuminanceStatusStr = illuminance < 100 ? context.getString(R.string.text_dark) : context.getString(R.string.text_bright);
        lightStatusText.setText(String.format(context.getString(R.string.text_cur_light_intensity), illuminanceStatusStr));
        lightIntensityText.setText(String.valueOf(illuminance));
    }

    private void bindHostInfo() {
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
        detailBtn = (Button) findViewById(R.id.btn_detail);
        itemIcon = (ImageView) findViewById(R.id.item_icon);
        itemName = (TextView) findViewById(R.id.item_name);
        temperatureText = (TextView) findViewById(R.id.curTemperatureTv);
        temperatureUnitText = (TextView) findViewById(R.id.curTemperatureUnitTv);
        humidityText = (TextView) findViewById(R.id.curHumilityTv);
        lightIntensityText = (TextView) findViewById(R.id.curLightIntensityTv);
        temperatureStatusText = (TextView) findViewById(R.id.curTemperatureStatusTv);
        humidityStatusText = (TextView) findViewById(R.id.curHumilityStatusTv);
        lightStatusText = (TextView) findViewById(R.id.curLightIntensityStatusTv);
        detailBtn.setOnClickListener(this);
        bindHostInfo();
        refreshSensorData();
        // The label follows the same rule as the number: 0 or unset gives ℃ and anything else
        // gives ℉. It is set only here, not on each refresh.
        int TemUnit = SharePrefUtil.getInt(context, "TEM_UNIT", 0);
        if (TemUnit == 0) {
            temperatureUnitText.setText("℃");
        } else {
            temperatureUnitText.setText("℉");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_detail) {
            DeviceUtils.openDeviceDetail(this, false);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_thi_sensor);
        IntentFilter filter = new IntentFilter();
        // Only sub-device state updates are subscribed, and each one triggers a full refresh.
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                refreshSensorData();
                break;
            default:
                break;
        }
    }
}
