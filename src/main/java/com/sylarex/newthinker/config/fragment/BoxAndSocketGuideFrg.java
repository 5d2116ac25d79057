/*
 * Shows the first guide page of device setup: an instruction text and image chosen from the host
 * SocketConfig activity's device type. The next button moves the host pager to page 1 and has
 * AirkissFrg fill in the current network, but only while Wi-Fi is connected. Otherwise it offers a
 * jump to the Wi-Fi settings. A result code of 101 closes the host activity.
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
import com.sylarex.newthinker.config.SocketConfig;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;

/**
 * 盒子添加引导页面
 */

@SuppressLint("ValidFragment")
public class BoxAndSocketGuideFrg extends BaseFragment {

    /**
     * Host activity cast in createView. It supplies devType for the guide content and viewPager
     * for navigation.
     */
    private SocketConfig socketConfig;
    private ImageView guideImage;
    private TextView guideText;
    /**
     * Given only by the one-argument constructor and used by the next button to refresh the
     * network field on page 1.
     */
    private AirkissFrg airkissFrg;

    @SuppressLint("ValidFragment")
    public BoxAndSocketGuideFrg(AirkissFrg airkissFrg) {
        this.airkissFrg = airkissFrg;
    }

    public BoxAndSocketGuideFrg() {
    }

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The cast throws ClassCastException unless the host activity is a SocketConfig.
        socketConfig = (SocketConfig) activity;
        return inflater.inflate(R.layout.boxandsocket_power_frg, null);
    }

    @Override
    protected void initView(View rootView) {
        rootView.findViewById(R.id.next_btn).setOnClickListener(this);
        guideImage = (ImageView) rootView.findViewById(R.id.guide_img);
        guideText = (TextView) rootView.findViewById(R.id.text_box_guide);
        // All socket variants share one guide text but show different images. Any type not listed
        // here gets the default tip and image.
        switch (socketConfig.devType) {
            case ThinkerMini:
                guideText.setText(R.string.text_reset_thinker_mini_tip);
                guideImage.setImageResource(R.drawable.lianjiemini);
                break;
            case ThinkerMini86:
                guideText.setText(R.string.text_reset_thinker_mini_86_tip);
                guideImage.setImageResource(R.drawable.icon_thinker_mini_86_config_guide);
                break;
            case WiFiSocket:
                guideText.setText(R.string.text_socket_guide);
                guideImage.setImageResource(R.drawable.double_click_tip_icon);
                break;
            case USWiFiSocket:
                guideText.setText(R.string.text_socket_guide);
                guideImage.setImageResource(R.drawable.add_us_socket_guide);
                break;
            case EUWiFiSocket:
                guideText.setText(R.string.text_socket_guide);
                guideImage.setImageResource(R.drawable.add_eu_socket_guide);
                break;
            case RelayWiFiSocket:
                guideText.setText(R.string.text_socket_guide);
                guideImage.setImageResource(R.drawable.add_relay_socket_guide);
                break;
            case WallWiFiSocket:
                guideText.setText(R.string.text_socket_guide);
                guideImage.setImageResource(R.drawable.double_click_tip_icon_wall);
                break;
            case SmartPI:
                guideText.setText(R.string.text_ykbmini_guide);
                guideImage.setImageResource(R.drawable.icon_ykbmini);
                break;
            case GasGuard:
                guideText.setText(R.string.text_gogas_guide);
                guideImage.setImageResource(R.drawable.icon_gas_guide);
                break;
            case AcManage:
                guideText.setText(R.string.text_ac_manager_guide);
                guideImage.setImageResource(R.drawable.icon_ac_manager);
                break;
            case ColorBulb:
                guideText.setText(R.string.text_color_bulb_guide);
                guideImage.setImageResource(R.drawable.icon_color_bulb_guide);
                break;
            case WiFiCurtain:
                guideText.setText(R.string.text_wifi_curtain_guide);
                guideImage.setImageResource(R.drawable.add_feekback_curtain_guide);
                break;
            case WiFiSwitch:
                guideText.setText(R.string.text_wifi_switch_guide);
                guideImage.setImageResource(R.drawable.add_img_fb1);
                break;
            case LightStrip:
                guideText.setText(R.string.text_add_light_strip_tip);
                guideImage.setImageResource(R.drawable.light_trip_add_tip);
                break;
            default:
                guideText.setText(R.string.text_ags_tip);
                guideImage.setImageResource(R.drawable.pm25_wifi_connect);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // Refreshing here means the network field on page 1 is already filled when it
                // appears.
                if (NetWortUtil.isWifiConnected(activity)) {
                    socketConfig.viewPager.setCurrentItem(1);
                    airkissFrg.refreshCurrentWifi();
                } else {
                    DialogUtils.showTwoButtonDialog(activity, activity.getString(R.string.text_connect_wifi),
                            activity.getString(R.string.text_connect_wifi_tip),
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    // After opening the settings the page stays where it is, so
                                    // the user taps next again once connected.
                                    Intent dataIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(dataIntent);
                                    dialog.dismiss();
                                }
                            }, null
                            , true, R.string.text_go_setting, R.string.cancel);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; the request code is ignored.
        switch (resultCode) {
            case 101:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
