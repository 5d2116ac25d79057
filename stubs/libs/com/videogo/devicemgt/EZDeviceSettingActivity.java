// Stand-in for com.videogo.devicemgt.EZDeviceSettingActivity of the EZVIZ open SDK's demo app (not
// served by Maven Central): shows the cloud device handed over in the "Bundle" extra
// (com.videogo.EXTRA_DEVICE_INFO).
package com.videogo.devicemgt;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.videogo.openapi.bean.EZDeviceInfo;

public class EZDeviceSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        EZDeviceInfo device = bundle == null ? null : (EZDeviceInfo) bundle.getParcelable("com.videogo.EXTRA_DEVICE_INFO");
        if (device != null) {
            text.setText(device.getDeviceName() + "\n" + device.getDeviceSerial() + "\nstatus " + device.getStatus());
        }
        setContentView(text);
    }
}
