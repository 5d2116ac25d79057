/*
 * Sends one command to a color bulb and returns the server's raw reply through a callback.
 * doInBackground first copies the bulb's current power, mode, white, red, green, blue and
 * brightness into the payload. It then either flips only the power or replaces everything with a
 * preset chosen by keyType. The request is serialized with Gson and executed synchronously on a
 * worker thread, and onPostExecute hands the reply to the callback on the main thread.
 */
package com.sylarex.newthinker.appwidget.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.ColorBulbCtrlParam;
import com.sylarex.newthinker.data.BulbColor;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ColorBulbCtrlTask extends AsyncTask<String, Integer, String> {

    /**
     * keyType is compared with BulbModeType.getMode() values. SWITCH toggles power, and each named
     * preset applies that scene. A value matching none of them falls into the final gradient
     * branch.
     */
    private int keyType;
    private Context context;
    private CloundDevInfo devInfo;
    private ResultCallback callback;

    //ResultCallback作为参数供调用方使用
    public interface ResultCallback {
        void onResult(String result);
    }

    //ResultCallback作为参数，供调用方在获取返回值时使用
    public ColorBulbCtrlTask(Context context, CloundDevInfo devInfo, int keyType, ResultCallback callback) {
        this.context = context;
        this.keyType = keyType;
        this.devInfo = devInfo;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        Log.e("ColorBulbCtrlTask", "doInBackground: keyType = " + keyType);
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            ColorBulbCtrlParam ctrlParam = new ColorBulbCtrlParam();
            ctrlParam.method = "ctrlDeviceRequest";
            ctrlParam.seq = "152846452938145930";
            ctrlParam.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            ctrlParam.sub_id = devInfo.sub_id;
            ctrlParam.md5 = devInfo.md5;
            ctrlParam.type = "Color_Bulb";
            ColorBulbCtrlParam.DataCatetory dataCatetory = new ColorBulbCtrlParam.DataCatetory();
            Log.e("ColorBulbCtrlTask", "doInBackground: ctrlDev.property.FeedbackSwitch = " + devInfo.property.Switch.toString());
            // Switch is converted through its string form to a double, so "1" and "1.0" both
            // parse. A non-numeric string throws NumberFormatException, which is not an
            // IOException and escapes the catch below.
            double switchs = Double.valueOf(String.valueOf(devInfo.property.Switch));
            // The value is truncated before comparing: 0.0 and 0.9 both give sw 0, and any other
            // integer part, such as 1.0 or 2.0, gives 1.
            if (((int) (switchs)) == 0) {
                dataCatetory.sw = 0;
            } else {
                dataCatetory.sw = 1;
            }
            //获取当前模式，如果是原来模式，则还返回 原来模式
            Log.e("ColorBulbCtrlTask", "doInBackground: ctrlDev.property.model = " + devInfo.property.model.toString());
            // Parsed the same way and truncated, so "3.0" becomes mode 3. It is sent unchanged
            // unless a preset branch overrides it.
            double model = Double.valueOf(String.valueOf(devInfo.property.model));
            dataCatetory.model = ((int) (model));
            //获取当前模式下的原来状态作为默认值
            dataCatetory.white = devInfo.property.white;
            dataCatetory.red = devInfo.property.red;
            dataCatetory.green = devInfo.property.green;
            dataCatetory.blue = devInfo.property.blue;
            dataCatetory.bightness = devInfo.property.bightness;
            if (keyType == BulbModeType.SWITCH.getMode()) { // switch
                // A plain flip is enough because sw was normalized to exactly 0 or 1 above.
                dataCatetory.sw = dataCatetory.sw == 1 ? 0 : 1;
            } else if (keyType == BulbModeType.SUNLIGHT.getMode()) { /** 日光 **/
                // Each preset forces power on and sets model to keyType. It reads the four
                // channels from its BulbColor array in the order white, red, green, blue, so every
                // array needs at least four entries.
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.SUNLIGHT[0];
                dataCatetory.red = BulbColor.SUNLIGHT[1];
                dataCatetory.green = BulbColor.SUNLIGHT[2];
                dataCatetory.blue = BulbColor.SUNLIGHT[3];
                // Presets use full brightness 100, except sleep and the final fallback, which use
                // 50.
                dataCatetory.bightness = 100;
            } else if (keyType == BulbModeType.DINNER.getMode()) { /** 晚餐 **/
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.DINNER[0];
                dataCatetory.red = BulbColor.DINNER[1];
                dataCatetory.green = BulbColor.DINNER[2];
                dataCatetory.blue = BulbColor.DINNER[3];
                dataCatetory.bightness = 100;
            } else if (keyType == BulbModeType.READING.getMode()) { /** 阅读 **/
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.READING[0];
                dataCatetory.red = BulbColor.READING[1];
                dataCatetory.green = BulbColor.READING[2];
                dataCatetory.blue = BulbColor.READING[3];
                dataCatetory.bightness = 100;
            } else if (keyType == BulbModeType.MOVIE.getMode()) { /** 电影 **/
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.MOVIE[0];
                dataCatetory.red = BulbColor.MOVIE[1];
                dataCatetory.green = BulbColor.MOVIE[2];
                dataCatetory.blue = BulbColor.MOVIE[3];
                dataCatetory.bightness = 100;
            } else if (keyType == BulbModeType.SLEEP.getMode()) { /** 睡眠 **/
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.SLEEP[0];
                dataCatetory.red = BulbColor.SLEEP[1];
                dataCatetory.green = BulbColor.SLEEP[2];
                dataCatetory.blue = BulbColor.SLEEP[3];
                // Sleep is one of the two presets sent at half brightness.
                dataCatetory.bightness = 50;
            } else if (keyType == BulbModeType.THREE_CHANGE.getMode()) { /** 三色变 **/
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.THREE_CHANGE[0];
                dataCatetory.red = BulbColor.THREE_CHANGE[1];
                dataCatetory.green = BulbColor.THREE_CHANGE[2];
                dataCatetory.blue = BulbColor.THREE_CHANGE[3];
                dataCatetory.bightness = 100;
            } else if (keyType == BulbModeType.THREE_FLASH.getMode()) { /** 三色闪烁 **/
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.THREE_FLASH[0];
                dataCatetory.red = BulbColor.THREE_FLASH[1];
                dataCatetory.green = BulbColor.THREE_FLASH[2];
                dataCatetory.blue = BulbColor.THREE_FLASH[3];
                dataCatetory.bightness = 100;
            } else if (keyType == BulbModeType.SEVEN_CHANGE.getMode()) { /** 七色变 **/
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.SEVEN_CHANGE[0];
                dataCatetory.red = BulbColor.SEVEN_CHANGE[1];
                dataCatetory.green = BulbColor.SEVEN_CHANGE[2];
                dataCatetory.blue = BulbColor.SEVEN_CHANGE[3];
                dataCatetory.bightness = 100;
            } else if (keyType == BulbModeType.SEVEN_FLASH.getMode()) { /** 七色闪烁 **/
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.SEVEN_FLASH[0];
                dataCatetory.red = BulbColor.SEVEN_FLASH[1];
                dataCatetory.green = BulbColor.SEVEN_FLASH[2];
                dataCatetory.blue = BulbColor.SEVEN_FLASH[3];
                dataCatetory.bightness = 100;
            } else { /** 七彩渐变 **/
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.SEVEN_GRADIENT[0];
                dataCatetory.red = BulbColor.SEVEN_GRADIENT[1];
                dataCatetory.green = BulbColor.SEVEN_GRADIENT[2];
                dataCatetory.blue = BulbColor.SEVEN_GRADIENT[3];
                dataCatetory.bightness = 50;
            }
            ctrlParam.data = dataCatetory;
            Request request = OkHttpUtil.buildJsonRequest(new Gson().toJson(ctrlParam));
            // This blocking call is acceptable only because doInBackground runs on a worker
            // thread.
            Response response = okHttpClient.newCall(request).execute();
            String result = response.body().string();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only an IOException leads here; a parse failure or a missing property is not caught.
        return "Fail";
    }

    //此方法在主线程执行，任务执行的之前的准备工作
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    //此方法在主线程执行，任务执行的结果作为此方法的参数返回
    //执行ResultCallback的onResult方法，将结果作为参数回传
    @Override
    protected void onPostExecute(String s) {
        // The callback is called without a null check, so callers must supply one.
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
