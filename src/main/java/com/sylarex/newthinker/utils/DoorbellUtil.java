/*
 * Reads the doorbell's battery configuration through TOCOPlayer and shows it either as an icon or
 * as text. Both readers fetch into a 1024-byte buffer, parse the trimmed text as JSON with status
 * and percent, and act only when status is above 0. startBatteryPolling also reposts the caller's
 * runnable after 5 seconds, so repeated polling depends on that runnable calling it again.
 * updateBatteryIcon maps percent to one of six battery images, or to the USB image while charging.
 */
package com.sylarex.newthinker.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.ixretro.playlibrary.TOCOPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorbellUtil {

    /**
     * 查询电池状态并更新图标，5秒后再次执行 runnable
     *
     * @param mDevice  设备的handler
     * @param handler  Handler
     * @param runnable runnable
     * @param usb_bat  usb_bat
     * @param bat      bat
     * @param get      未使用
     */
    public static void startBatteryPolling(long mDevice, Handler handler, Runnable runnable, ImageView usb_bat,
                                           ImageView bat, boolean get) {
        // fetchConfig fills a fixed 1024-byte buffer. String.trim() strips the trailing NUL bytes
        // (they count as whitespace to trim), so an unfilled buffer becomes an empty string and
        // skips parsing.
        byte[] mDeviceLowBat = new byte[1024];
        TOCOPlayer.fetchConfig(mDevice, TOCOPlayer.DEVICETYPE.DeviceType_low_battery, mDeviceLowBat);
        String batteryResult = new String(mDeviceLowBat).trim();

        Log.e("asdasdasd", "batteryResult Json : " + batteryResult);
        if (!TextUtils.isEmpty(batteryResult)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(batteryResult);
                //电池状态
                int status = 0;
                //电量
                int percent = 0;
                // A missing or null key keeps its 0 default. Status 0 then means nothing is
                // updated.
                if (!jsonObject.isNull("status")) {
                    status = jsonObject.optInt("status");
                }
                if (!jsonObject.isNull("percent")) {
                    percent = jsonObject.optInt("percent");
                }
                Log.e("DoorbellUtil", "getBatteryStatus: status = " + status + "  ; percent = " + percent);
                //获取到的状态不为0时，更新
                if (status > 0) {
                    switch (status) {
                        //待机状态 Standby状态, 0x01 Standby
                        case 0x01:
                            // Only status 0x03 passes isCharging = true; standby, low-battery
                            // alarm and full charge all show the percent-based battery icon.
                            updateBatteryIcon(usb_bat, bat, percent, false);
                            break;
                        //报警状态，低电量报警 state: 0x02 low power alarm
                        case 0x02:
                            updateBatteryIcon(usb_bat, bat, percent, false);
                            break;
                        //电量不足充电中 state: 0x03 power insufficient & charging
                        case 0x03:
                            updateBatteryIcon(usb_bat, bat, percent, true);
                            break;
                        //充满电状态 state: 0x04 full charge
                        case 0x04:
                            updateBatteryIcon(usb_bat, bat, percent, false);
                            break;
                        // Any status above 4 just shows the USB charging image and does not hide
                        // the other view.
                        default:
                            usb_bat.setVisibility(View.VISIBLE);
                            usb_bat.setImageResource(R.drawable.usb_charging);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //每5秒循环一次
        handler.postDelayed(runnable, 5000);
    }

    /**
     * 根据电池状态与电量 更新UI
     *
     * @param usb_bat charging
     */
    public static void updateBatteryIcon(ImageView bat, ImageView usb_bat, int percent, boolean isCharging) {

        // While charging, only the USB view is visible and percent is ignored.
        if (isCharging) {
            bat.setVisibility(View.GONE);
            usb_bat.setVisibility(View.VISIBLE);
            return;
        }
        bat.setVisibility(View.VISIBLE);
        usb_bat.setVisibility(View.GONE);

        // Buckets are 20 points wide except 80–89. For example, 85 shows battery_80, while 90 or
        // more, and any negative percent, falls through to battery_100.
        if (percent >= 0 && percent < 20) {
            bat.setImageResource(R.drawable.battery_10);
        } else if (percent >= 20 && percent < 40) {
            bat.setImageResource(R.drawable.battery_20);
        } else if (percent >= 40 && percent < 60) {
            bat.setImageResource(R.drawable.battery_40);
        } else if (percent >= 60 && percent < 80) {
            bat.setImageResource(R.drawable.battery_60);
        } else if (percent >= 80 && percent < 90) {
            bat.setImageResource(R.drawable.battery_80);
        } else {
            bat.setImageResource(R.drawable.battery_100);

        }
    }

    /**
     * 根据电池状态更新文字显示
     *
     * @param mDevice   设备的handler
     * @param mBatteryText 文字显示的控件
     */
    public static void updateBatteryText(long mDevice, TextView mBatteryText) {
        // A one-time version of the same fetch and parse. It updates only the text and schedules
        // nothing.
        byte[] mDeviceLowBat = new byte[1024];
        TOCOPlayer.fetchConfig(mDevice, TOCOPlayer.DEVICETYPE.DeviceType_low_battery, mDeviceLowBat);
        String batteryResult = new String(mDeviceLowBat).trim();
        Log.e("asdasdasd", "batteryResult Json : " + batteryResult);
        if (!TextUtils.isEmpty(batteryResult)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(batteryResult);
                //电池状态
                int status = 0;
                //电量
                int percent = 0;
                if (!jsonObject.isNull("status")) {
                    status = jsonObject.optInt("status");
                }
                if (!jsonObject.isNull("percent")) {
                    percent = jsonObject.optInt("percent");
                }
                Log.e("DoorbellUtil", "getBatteryStatus: status = " + status + "  ; percent = " + percent);
                //获取到的状态不为0时，更新
                if (status > 0) {
                    //待机状态 Standby状态, 0x01 Standby
                    switch (status) {
                        // Status 1 to 4 map to normal, low, charging and full. Any higher status
                        // shows the USB-charging text.
                        case 0x01:
                            mBatteryText.setText(R.string.battery_normal);
                            break;
                        case 0x02:
                            mBatteryText.setText(R.string.battery_low);
                            break;
                        case 0x03:
                            mBatteryText.setText(R.string.battery_charging);
                            break;
                        case 0x04:
                            mBatteryText.setText(R.string.battery_charging_full);
                            break;
                        default:
                            mBatteryText.setText(R.string.usb_charging);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
