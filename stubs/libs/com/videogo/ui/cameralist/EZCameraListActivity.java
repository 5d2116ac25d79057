// Stand-in for com.videogo.ui.cameralist.EZCameraListActivity of the EZVIZ open SDK's demo app (not
// served by Maven Central): lists the devices of the logged-in EZVIZ account, or why it cannot.
package com.videogo.ui.cameralist;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public class EZCameraListActivity extends Activity {

    private TextView listText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listText = new TextView(this);
        setContentView(listText);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder text = new StringBuilder();
                try {
                    List<EZDeviceInfo> devices = EZOpenSDK.getInstance().getDeviceList(0, 20);
                    for (EZDeviceInfo device : devices) {
                        text.append(device.getDeviceName()).append(" (").append(device.getDeviceSerial()).append(")\n");
                    }
                } catch (BaseException e) {
                    text.append(e.getMessage()).append(" (").append(e.getErrorCode()).append(')');
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listText.setText(text);
                    }
                });
            }
        }).start();
    }
}
