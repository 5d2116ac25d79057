// Stand-in for com.videogo.remoteplayback.list.EZPlayBackListActivity of the EZVIZ open SDK's demo
// app (not served by Maven Central): the recordings of one camera channel ("com.videogo.
// EXTRA_CAMERA_INFO") on the "queryDate" day; the cloud cannot be reached, so the list is empty.
package com.videogo.remoteplayback.list;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.videogo.openapi.bean.EZCameraInfo;

public class EZPlayBackListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        EZCameraInfo camera = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        text.setText((camera == null ? "" : camera.getCameraName()) + "\n" + getIntent().getStringExtra("queryDate"));
        setContentView(text);
    }
}
