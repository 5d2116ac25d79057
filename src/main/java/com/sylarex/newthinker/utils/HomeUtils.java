/*
 * Holds two static helpers. One checks the devices of the current home in GlobalData for the
 * control center named by a HomeInfo and for a location host. The other formats a Celsius value as
 * Fahrenheit text with one decimal.
 */
package com.sylarex.newthinker.utils;

import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.HomeInfo;

import java.text.DecimalFormat;
import java.util.List;

public class HomeUtils {
    
    /**
     * 检测家庭的中控主机及定位主机条件
     * @param home
     * @return -1代表条件满足，否则返回没有满足的提示语id
     */
    public static int checkCtrlCenterRequirement(HomeInfo home){
        // Checks run in order, so a home lacking both the control center and a location host gets
        // the control-center message. An empty or null mCtrlCenter returns at once.
        Log.e("HomeUtils"," mCtrlCenter:"+home.mCtrlCenter);
        // 检测是否设置了中控主机
        if(TextUtils.isEmpty(home.mCtrlCenter)){
            return R.string.text_part_need_thinker;
        }
        // 检测中控设备是否在家庭中存在
        boolean isExist = false;
        // The list is read for GlobalData.currentHome's id, not for home, so home.mCtrlCenter is
        // matched against the current home's devices.
        List<DeviceInfo> devInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for(DeviceInfo itemDev : devInfoList){
            // mSubType indexes GlDevType.values() directly, so a value outside the enum's range
            // throws ArrayIndexOutOfBoundsException. A match needs the SYLAREX main type, one of
            // the four thinker subtypes, and an mMd5 equal to mCtrlCenter.
            if(itemDev.mMainType == DeviceMainType.SYLAREX && ( GlDevType.values()[itemDev.mSubType] == GlDevType.THINKER || GlDevType.values()[itemDev.mSubType] == GlDevType.THINKER_PRO || GlDevType.values()[itemDev.mSubType] == GlDevType.THINKER_485  || GlDevType.values()[itemDev.mSubType] == GlDevType.THINKER_MINI_86 )
                    && itemDev.mMd5.equals(home.mCtrlCenter)){
                isExist = true;
                break;
            }
        }
        if(!isExist){
            return R.string.text_part_need_thinker;
        }
        // 检测家庭中是否存在定位主机
        for(DeviceInfo itemDev : devInfoList){
            // Any location host in the list returns -1; with none, the method falls through to the
            // location-host message.
            if(itemDev.mMainType == DeviceMainType.SYLAREX && GlDevType.values()[itemDev.mSubType] == GlDevType.LOCATION_HOST){
                return -1;
            }
        }
        return R.string.text_no_location_host;
    }
    
    /**
     * 摄氏温度转换华氏温度，并保留一位小数
     * @param temp_c
     * @return
     */
    public static String toFahrenheitString(double temp_c) {
        // Example: 25 °C gives 32 + 45 = 77.0 and the text "77.0"; -17.5 °C gives 0.5, printed as
        // ".5" because the optional # digit drops a lone leading zero.
        double temp_t = 32 + temp_c * 1.8;
        // Rounds to one decimal with DecimalFormat's default half-even mode, so 97.88 becomes
        // "97.9". The decimal separator follows the default locale.
        DecimalFormat decimal = new DecimalFormat("#.0");
        return decimal.format(temp_t);
    }

}
