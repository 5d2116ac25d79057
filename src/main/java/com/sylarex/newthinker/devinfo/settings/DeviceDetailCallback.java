package com.sylarex.newthinker.devinfo.settings;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

/**
 * Callback contract for a device detail screen; the shown code only declares it, so the order of
 * calls is set by whoever implements and drives it.
 */
public interface DeviceDetailCallback {

    void bindView(View v);

    void setListener(View.OnClickListener listener);

    void handleIntent(Intent intent);

    void refresh();

    IntentFilter getIntentFilter();

    void finish();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
