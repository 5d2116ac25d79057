// Stand-in for com.videogo.openapi.EZOpenSDK of the EZVIZ open SDK (native libraries and the EZVIZ
// cloud, not served by Maven Central). The cloud cannot be reached here: no account is ever logged
// in (getEZAccessToken() is null, the login page does not open), so every cloud call fails with
// ErrorCode.ERROR_WEB_NO_ACCESS_TOKEN and a player fails to play.
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;
import com.videogo.exception.ErrorCode;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public class EZOpenSDK {

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private static Application application;
    private static String appKey;
    private EZAccessToken accessToken;

    public static boolean initLib(Application app, String key) {
        application = app;
        appKey = key;
        return true;
    }

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public EZAccessToken getEZAccessToken() {
        return accessToken;
    }

    /** Opens the EZVIZ account login page of the cloud; it cannot be reached, so nothing opens. */
    public void openLoginPage() {
    }

    private void checkLogin() throws BaseException {
        if (accessToken == null) {
            throw new BaseException("no EZVIZ account logged in", ErrorCode.ERROR_WEB_NO_ACCESS_TOKEN);
        }
    }

    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        checkLogin();
        throw new BaseException("EZVIZ cloud not reachable", ErrorCode.ERROR_WEB_DEVICE_OFFLINE);
    }

    public List<EZDeviceInfo> getSharedDeviceList(int pageIndex, int pageSize) throws BaseException {
        return getDeviceList(pageIndex, pageSize);
    }

    public boolean setDeviceName(String deviceSerial, String deviceName) throws BaseException {
        checkLogin();
        throw new BaseException("device offline", ErrorCode.ERROR_WEB_DEVICE_OFFLINE);
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        checkLogin();
        throw new BaseException("device offline", ErrorCode.ERROR_WEB_DEVICE_OFFLINE);
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        checkLogin();
        throw new BaseException("device offline", ErrorCode.ERROR_WEB_DEVICE_OFFLINE);
    }

    /**
     * Both arguments are ignored in this stub, which hands back a bare EZPlayer, unlike the EZVIZ
     * SDK, whose player is bound to the camera named by deviceSerial and cameraNo.
     */
    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer();
    }

    /**
     * The url is ignored in this stub, unlike the EZVIZ SDK, whose player plays the stream at that
     * url.
     */
    public EZPlayer createPlayerWithUrl(String url) {
        return new EZPlayer();
    }
}
