/*
 * Shows a guide for turning on what the wifi list needs, with four step images and two underlined
 * text links. initView picks the English image set or the default set from VoiceControlUtil's
 * language. onClick sends one link to this app's system detail page and the other to the location
 * settings page.
 */
package com.sylarex.newthinker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.VoiceControlUtil;
import com.gl.LanguageType;

/**
 * 获取wifi列表需要用户开启对应权限页面
 *
 */
public class PermissionGuideActivity extends BaseActivity {
    /**
     * Both links are wired to this activity's onClick, which tells them apart by view id.
     */
    private TextView appSettingText, locationSettingText;
    /**
     * The four step images; the drawable set that fills them is chosen once, in initView.
     */
    private ImageView guideImage1, guideImage2, guideImage3, guideImage4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        initView();
    }

    @Override
    public void initView() {
        appSettingText = (TextView) findViewById(R.id.to_app_setting);
        locationSettingText = (TextView) findViewById(R.id.to_location_setting);
        guideImage1 = (ImageView)findViewById(R.id.imageView1);
        guideImage2 = (ImageView)findViewById(R.id.imageView2);
        guideImage3 = (ImageView)findViewById(R.id.imageView3);
        guideImage4 = (ImageView)findViewById(R.id.imageView4);
        appSettingText.setOnClickListener(this);
        locationSettingText.setOnClickListener(this);
        // setFlags replaces the paint's whole flag set with the underline flag, so anti-aliasing
        // has to be switched back on after it, not before.
        appSettingText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        appSettingText.getPaint().setAntiAlias(true);//抗锯齿
        locationSettingText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        locationSettingText.getPaint().setAntiAlias(true);//抗锯齿
        // Any language other than ENGLISH falls through to the default image set.
        if (VoiceControlUtil.getLanguageType() == LanguageType.ENGLISH) {
            guideImage1.setImageResource(R.drawable.get_wifi_need_permission_guid1_en);
            guideImage2.setImageResource(R.drawable.get_wifi_need_permission_guid2_en);
            guideImage3.setImageResource(R.drawable.get_wifi_need_permission_guid3_en);
            guideImage4.setImageResource(R.drawable.get_wifi_need_permission_guid4_en);
        }else {
            guideImage1.setImageResource(R.drawable.get_wifi_need_permission_guid1);
            guideImage2.setImageResource(R.drawable.get_wifi_need_permission_guid2);
            guideImage3.setImageResource(R.drawable.get_wifi_need_permission_guid3);
            guideImage4.setImageResource(R.drawable.get_wifi_need_permission_guid4);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.to_app_setting:
                openAppSettings(this.context);
                break;

            case R.id.to_location_setting:
                openLocationSettings(this.context);
                break;

            default:
                break;
        }
    }

    private void openAppSettings(Context context) {
        Intent intent = new Intent();
        // The new-task flag lets the settings page start even when the Context passed in is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The "package:" URI built from this app's own package name selects this app's detail
        // page, where its permissions can be granted.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    private void openLocationSettings(Context context){
        Intent intent = new Intent();
        // Opens the system page where location services are switched on; this page needs no data
        // URI.
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }
}
