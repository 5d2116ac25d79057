// Stand-in for com.videogo.ui.message.EZMessageActivity2 of the EZVIZ open SDK's demo app (not
// served by Maven Central): the alarm messages of the device "com.videogo.EXTRA_DEVICE_ID"; the
// cloud cannot be reached, so there are none.
package com.videogo.ui.message;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class EZMessageActivity2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        setContentView(text);
    }
}
