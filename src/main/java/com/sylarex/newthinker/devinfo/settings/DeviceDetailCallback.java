package com.sylarex.newthinker.devinfo.settings;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

/**
 * Callback contract for a device detail screen, driven by HostDetialInfoAty: setListener and
 * createFilter once, then refreshDevice on each resume, and each click, broadcast and activity
 * result as it comes.
 */
public interface DeviceDetailCallback {

    void setListener(View.OnClickListener listener);

    void handleReceive(Intent intent);

    void refreshDevice();

    IntentFilter createFilter();

    void finish();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void onViewClick(View v);
}
