/*
 * Shows the current weather as state text, temperature, address and an icon, in views inflated
 * from a ViewStub. The constructor ends by calling updateTempAndHum, which starts loadWeather. A
 * result that is available at once is shown directly; otherwise a request goes out, and this
 * object, registered as the fetcher's callback, receives onWeatherLoaded or onWeatherFailed. Both
 * callbacks hand their work to the UI thread before touching views. Once anything is shown, the
 * weatherShown flag stops later updates from fetching again.
 */
package com.sylarex.newthinker.fragment.helper;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.WeatherInfo;
import com.sylarex.newthinker.fragment.callback.EnvInfoView;
import com.sylarex.newthinker.utils.WeatherFetcher;

public class WeatherView implements EnvInfoView, WeatherFetcher.WeatherCallback {

  private AppCompatActivity activity;
  private TextView weatherText;
  private TextView temText;
  private TextView addrText;
  private ImageView stateIcon;
  private WeatherFetcher weatherLoader;
  private boolean weatherShown;

  public WeatherView(AppCompatActivity activity, View controlLayout, int weatherLayoutViewStubId) {
    this.activity = activity;
    ViewStub weatherLayout = (ViewStub) controlLayout.findViewById(weatherLayoutViewStubId);
    weatherLayout.inflate();
    stateIcon = (ImageView) controlLayout.findViewById(R.id.state_icon);
    weatherText = (TextView) controlLayout.findViewById(R.id.weather_text);
    temText = (TextView) controlLayout.findViewById(R.id.tem_text);
    TextView temp_unit = (TextView) controlLayout.findViewById(R.id.tem_unit_tv);
    addrText = (TextView) controlLayout.findViewById(R.id.addr_text);
    controlLayout.findViewById(R.id.weather_power_by_text).setVisibility(View.VISIBLE);
    updateTempAndHum(null);
  }
  
  public void loadWeather() {
    // A new fetcher is made on each call and kept in the field, so onWeatherFailed reads from the
    // one made most recently.
    weatherLoader = new WeatherFetcher(stateIcon.getContext(), WeatherView.this);
    WeatherInfo info = weatherLoader.getWeather(true);
    if (info != null) {
      showWeather(info);
    } else {
      // 没有可用的天气信息时请求新的数据
      weatherLoader.requestWeather();
    }
  }
  
  @Override
  public void updateTempAndHum(String controlHomeId) {
    // The home id is ignored, since weather does not depend on it.
    if(weatherShown) return;
    loadWeather();
  }
  
  @Override
  public void onWeatherLoaded(final WeatherInfo weather) {
    // The callback may arrive off the main thread, so the view update is posted to the activity's
    // UI thread; a null result leaves the display as it is.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if(weather!=null)  {
          showWeather(weather);
        }
      }
    });
  }
  
  private void showWeather(WeatherInfo weather) {
    weatherShown = true;
    // 更新界面显示
    weatherText.setText(weather.weatherState);
    temText.setText(weather.temperature);
    addrText.setText(weather.address);
    // 根据不同情况更换状态图标
    switch (weather.code) {
      // 晴天
      case "0":
      case "1":
      case "2":
      case "3":
        stateIcon.setImageResource(R.drawable.weather_sunny);
        break;

      // 多云
      case "4":
      case "5":
      case "6":
      case "7":
      case "8":
        stateIcon.setImageResource(R.drawable.weather_partly_cloundy);
        break;

      // 阴
      case "9":
        stateIcon.setImageResource(R.drawable.weather_overcast);
        break;

      // 阵雨
      case "10":
      case "11":
        stateIcon.setImageResource(R.drawable.weather_shower);
        break;

      // 雨
      case "12":
      case "13":
      case "14":
      case "15":
      case "19":
      case "20":
        stateIcon.setImageResource(R.drawable.weather_rain);
        break;

      // 暴风骤雨
      case "16":
      case "17":
      case "18":
      case "34":
      case "35":
      case "36":
        stateIcon.setImageResource(R.drawable.weather_storm);
        break;

      // 雪
      case "21":
      case "22":
      case "23":
      case "24":
      case "25":
      case "37":
        stateIcon.setImageResource(R.drawable.weather_snow);
        break;

      // 尘
      case "26":
      case "27":
      case "28":
      case "29":
        stateIcon.setImageResource(R.drawable.weather_sand);
        break;

      // 大风
      case "30":
      case "31":
        stateIcon.setImageResource(R.drawable.weather_windy);
        break;

      // 雾
      case "32":
      case "33":
        stateIcon.setImageResource(R.drawable.weather_foggy);
        break;

      // Any code not listed, such as "38", falls back to the sunny icon.
      default: // 其他情况默认为 晴天
        stateIcon.setImageResource(R.drawable.weather_sunny);
        break;

    }
    
  }

  @Override
  public void onWeatherFailed() {
    // On failure, getWeather(false) is read on the calling thread as a fallback; if it returns
    // null, nothing changes on screen.
    final WeatherInfo weather = weatherLoader.getWeather(false);
    activity.runOnUiThread(new Runnable() {
      public void run() {
        if(weather!=null)  {
          showWeather(weather);
        }
      }
    });
  }

}
