/*
 * Guide page for adding a camera. It reuses the device-guide layout with a fixed image and tip.
 * The next button moves the host SmartConfigCameraAndGuideAty pager to page 1 when Wi-Fi is
 * connected. Otherwise it shows a dialog whose confirm opens the system Wi-Fi settings.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.SmartConfigCameraAndGuideAty;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;

/**
 * 摄像机添加引导页面
 */

@SuppressLint("ValidFragment")
public class CamerSmartCongifGuideFrg extends BaseFragment {
    private ImageView guideImage;
    private TextView guideText;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.boxandsocket_power_frg, null);
    }

    @Override
    protected void initView(View rootView) {
        // The next button gets its own anonymous listener, so the fragment's onClick override
        // receives no clicks from it.
        rootView.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The host activity is cast to SmartConfigCameraAndGuideAty to reach its pager. A
                // different host type would throw ClassCastException.
                if (NetWortUtil.isWifiConnected(activity)) {
                    ((SmartConfigCameraAndGuideAty) activity).viewPager.setCurrentItem(1);
                } else {
                    DialogUtils.showTwoButtonDialog(activity, activity.getString(R.string.text_connect_wifi),
                            activity.getString(R.string.text_connect_wifi_tip),
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    // Only opens the settings; the page does not advance, so the
                                    // user must tap next again after connecting.
                                    Intent dataIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(dataIntent);
                                    dialog.dismiss();
                                }
                            }, null
                            , true, R.string.text_go_setting, R.string.cancel);
                }
            }
        });
        guideImage = (ImageView) rootView.findViewById(R.id.guide_img);
        guideText = (TextView) rootView.findViewById(R.id.text_box_guide);
        // The picture is set as the view's background, unlike the other guide page, which sets the
        // image resource.
        guideImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.addcamera_pic));
        guideText.setText(R.string.text_smart_config_tip);
    }

    @Override
    public void onClick(View v) {

    }
}
