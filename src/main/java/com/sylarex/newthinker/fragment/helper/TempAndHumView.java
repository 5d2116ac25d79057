/*
 * Shows a home's temperature and humidity in views that the constructor inflates from a ViewStub.
 * updateTempAndHum reads the values through the home handle and writes them, with the unit chosen
 * by a stored preference.
 */
package com.sylarex.newthinker.fragment.helper;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.fragment.callback.EnvInfoView;
import com.sylarex.newthinker.utils.HomeUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.TempAndHumInfo;

/**
 * 用于显示温湿度
 *
 */
public class TempAndHumView implements EnvInfoView {

  private TextView tempText;
  private TextView humText;
  private TextView tempUnitText;

  public TempAndHumView(View controlLayout, int tmpAndHumGroupId) {
    ViewStub tmpAndHumGroup = (ViewStub) controlLayout.findViewById(tmpAndHumGroupId);
    tmpAndHumGroup.inflate();
    tempText = (TextView) controlLayout.findViewById(R.id.text_tem);
    humText = (TextView) controlLayout.findViewById(R.id.text_hum);
    tempUnitText = (TextView) controlLayout.findViewById(R.id.tem_unit_tv);
  }

  @Override
  public void updateTempAndHum(String controlHomeId) {
      Log.e("TmpAndHumHelper", "setTmpAndHum: 1");
    // Guards against layouts that lack these ids, where the lookups in the constructor returned
    // null.
    if(tempText==null || humText==null) return;
    if(TextUtils.isEmpty(controlHomeId)) {
      tempText.setText("--");
      humText.setText("--");
      return;
    }
    // Homes without a center are left untouched, so the text shown before stays.
    if (GlobalData.soLib.roomHandle.isHomeHaveCenter(controlHomeId)) {
        Log.e("TmpAndHumHelper", "setTmpAndHum: 2");
      TempAndHumInfo tempAndHumInfo = GlobalData.soLib.homeHandle.getHomeTempAndHum(controlHomeId);
      // The value is stored in tenths of a degree: an mTemperatureTen of 235 becomes 23.5.
      tempText.setText("" + (tempAndHumInfo.mTemperatureTen / 10f));
      humText.setText("" + Float.valueOf(tempAndHumInfo.mHumidity));
      //通过设置判断温度单位
      if(SharePrefUtil.getInt(tempText.getContext(), "TEM_UNIT", 0) == 0) {
        tempText.setText("" + (tempAndHumInfo.mTemperatureTen / 10f));
        tempUnitText.setText("\u2103");
      } else {
        tempText.setText("" + HomeUtils.toFahrenheitString(tempAndHumInfo.mTemperatureTen / 10f));
        tempUnitText.setText("\u2109");
      }
    }
  }
}
