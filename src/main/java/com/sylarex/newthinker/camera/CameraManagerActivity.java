/*
 * Camera manager screen with two vendor entries. Only the ll_yinshi_btn press has an action here:
 * it clears GlobalData.isFromAddPage and opens the login flow through
 * ActivityUtils.goToLoginAgain.
 */
package com.sylarex.newthinker.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.videogo.ui.util.ActivityUtils;

public class CameraManagerActivity extends BaseActivity {
   private   LinearLayout yinshiButton;
   private   LinearLayout lechengButton;
    @Override
    public void initView() {
        yinshiButton = (LinearLayout) findViewById(R.id.ll_yinshi_btn);
        lechengButton = (LinearLayout) findViewById(R.id.ll_lecheng_btn);
        yinshiButton.setOnClickListener(this);
        lechengButton.setOnClickListener(this);
    }

    @Override
    public void onMyReceive(Intent intent) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_yinshi_btn:
                GlobalData.isFromAddPage = false;
                ActivityUtils.goToLoginAgain(context);
                break;
                default:
                    break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before initView so findViewById can find both buttons.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_manager_layout);
        initView();
    }
}
