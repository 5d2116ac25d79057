/*
 * Fetches weather for the stored coordinates and caches it. requestWeather reads LATITUDE and
 * LONGITUDE from the preferences and calls the weather service asynchronously through OkHttp. It
 * builds a WeatherInfo from four JSON fields, stores it as JSON under WEATHER_INFO with the
 * current time under WEATHER_TIME, and then calls the callback. getWeather reads that cache back
 * without any network call and can reject entries older than the fresh window.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sylarex.newthinker.been.WeatherInfo;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Weather at the phone's place (the "LATITUDE"/"LONGITUDE" the main screen stores) from the
 * vendor's weather service; the last answer is kept in the preferences with its time.
 */
public class WeatherFetcher {

    /** A kept answer counts as fresh for 30 minutes. */
    private static final long FRESH_MILLIS = 30 * 60 * 1000L;

    private Context context;
    private WeatherCallback callback;

    public interface WeatherCallback {
        void onWeatherLoaded(WeatherInfo weather);

        void onWeatherFailed();
    }

    public WeatherFetcher(Context context, WeatherCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The kept answer, or null when there is none, or when onlyFresh and it is older than 30
     * minutes.
     */
    public WeatherInfo getWeather(boolean onlyFresh) {
        String json = SharePrefUtil.getString(context, "WEATHER_INFO", "");
        if (json.isEmpty()) {
            return null;
        }
        // A missing time defaults to 0, so with onlyFresh an entry that has no timestamp is always
        // treated as stale.
        long time = SharePrefUtil.getLong(context, "WEATHER_TIME", 0L);
        // Example: an entry stored 1,860,000 ms ago is over the 1,800,000 ms limit and gives null,
        // but without onlyFresh the same entry is returned.
        if (onlyFresh && System.currentTimeMillis() - time > FRESH_MILLIS) {
            return null;
        }
        return new Gson().fromJson(json, WeatherInfo.class);
    }

    /**
     * Asks the service; the answer comes to the callback on a worker thread.
     */
    public void requestWeather() {
        // -1 is the fallback when no position was saved, and it is still sent unchanged in the
        // query.
        float latitude = SharePrefUtil.getFloat(context, "LATITUDE", -1f);
        float longitude = SharePrefUtil.getFloat(context, "LONGITUDE", -1f);
        String url = "https://www.smarthome-service.example/thinker/weather.php?lat=" + latitude
                + "&lng=" + longitude;
        // A new client is built on each request, with 10-second connect and read limits.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("WeatherFetcher", "onFailure: " + e.getMessage());
                // Both callbacks run on an OkHttp worker thread, so a caller must switch to the
                // main thread before it touches views.
                callback.onWeatherFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    WeatherInfo weather = new WeatherInfo();
                    // A missing key makes getString throw, and the catch turns that into
                    // onWeatherFailed; nothing is cached in that case.
                    weather.weatherState = object.getString("text");
                    weather.code = object.getString("code");
                    weather.temperature = object.getString("temperature");
                    weather.address = object.getString("location");
                    // The cache is written before onWeatherLoaded, so a getWeather call made from
                    // inside the callback already sees the new entry.
                    SharePrefUtil.putString(context, "WEATHER_INFO", new Gson().toJson(weather));
                    SharePrefUtil.putLong(context, "WEATHER_TIME", System.currentTimeMillis());
                    callback.onWeatherLoaded(weather);
                } catch (Exception e) {
                    Log.e("WeatherFetcher", "onResponse: " + e.getMessage());
                    callback.onWeatherFailed();
                }
            }
        });
    }
}
