/*
 * Takes a single location fix through the location SDK's LocationClient and passes it to a
 * LocationCallback. Each getBDLocation call builds a new client, and its listener stops that
 * client on the first result. clearCallback lets a caller that is going away prevent delivery.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtil {

    private static LocationUtil instance;
    private Context context;
    private LocationClient locationClient;
    private LocationCallback callback;

    private LocationUtil(Context context){
        // The given context is stored as it is for the lifetime of the singleton.
        this.context = context;
    }

    /**
     * The context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static LocationUtil getInstance(Context context){
        if (instance==null) {
            instance=new LocationUtil(context);
        }
        return instance;
    }

    public void getBDLocation(LocationCallback callback){
        this.callback = callback;
        locationClient = new LocationClient(this.context);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping on the first result, together with a scan span of 0, makes each request
                // one-shot.
                locationClient.stop();
                // The callback field is read at delivery time. So clearCallback before the fix
                // arrives suppresses it, and a newer getBDLocation call's callback also receives
                // this client's result.
                if(LocationUtil.this.callback != null){
                    LocationUtil.this.callback.onLocationReceived(location);
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Results come in bd09ll coordinates.
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        // 300,000 ms is five minutes.
        option.setWifiCacheTimeOut(300000);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    public void clearCallback(){
        this.callback = null;
    }

    public interface LocationCallback{
        public void onLocationReceived(BDLocation location);
    }
}
