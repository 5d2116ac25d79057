/*
 * Asks the user to join the Wi-Fi network named by the "SSID" extra. Each time the screen resumes,
 * for example after returning from system Wi-Fi settings, refreshState compares the current
 * connection with that name. It then updates the icon, status text and button label. The button
 * either returns RESULT_OK when connected or opens Wi-Fi settings.
 */
package com.sylarex.newthinker.thinkerConfig;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;

/**
 * 提示连接到指定Wi-Fi的页面
 */
public class WiFiSwitchActivity extends BaseActivity {
    private Button nextButton;
    private ImageView linkStateIcon;
    private TextView linkStateText, ssidText;
    /**
     * Starts empty and is replaced in onCreate by the "SSID" extra, which is null if absent.
     * TextUtils.equals in isConnectedTo accepts null.
     */
    private String ssid = "";

    public void refreshState() {
        // When connected, the icon is selected and the button reads next; otherwise the label
        // offers Wi-Fi setup.
        if (isConnectedTo(ssid)) {
            nextButton.setText(R.string.text_next);
            linkStateIcon.setSelected(true);
            linkStateText.setText(R.string.text_connect_router);
        } else {
            nextButton.setText(R.string.text_set_wifi);
            linkStateIcon.setSelected(false);
            linkStateText.setText(R.string.text_not_connect_router);
        }
    }

    @Override
    public void initView() {
        nextButton = findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        linkStateIcon = findViewById(R.id.link_state);
        linkStateText = findViewById(R.id.link_state_tv);
        ssidText = findViewById(R.id.ssid);
        ssidText.setText(ssid);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.next_btn) {
            // Checks the connection again at tap time instead of relying on the last refresh.
            if (isConnectedTo(ssid)) {
                setResult(RESULT_OK);
                finish();
            } else {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_switch);
        ssid = getIntent().getStringExtra("SSID");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return, such as from the Wi-Fi settings opened by
        // the button.
        refreshState();
    }

    private boolean isConnectedTo(String targetSSID) {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String rawSSID = wifiManager.getConnectionInfo().getSSID();
        // WifiManager reports a UTF-8 SSID wrapped in double quotes, so the quotes are removed
        // before comparing: HomeNet in quotes becomes HomeNet. An unquoted value is compared as it
        // is, case-sensitively.
        String connectedSSID = rawSSID.substring(0, 1).equals("\"") && rawSSID.substring(rawSSID.length() - 1, rawSSID.length()).equals("\"") ?
                rawSSID.substring(1, rawSSID.length() - 1) : rawSSID;
        return TextUtils.equals(connectedSSID, targetSSID);
    }
}
