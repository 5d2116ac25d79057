/*
 * Stand-in for the native door bell player library TOCO_Player (com.ixretro.playlibrary.TOCOPlayer).
 * No door bell can be reached here: player handles are created and destroyed, but connecting,
 * playing, talking, recording and every config call fail (-1), and the device's setup address
 * (its own Wi-Fi access point) is this machine, where no device listens.
 */
package com.sylarex.stubs.camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Set;

@Implements(className = "com.ixretro.playlibrary.TOCOPlayer", isInAndroidSdk = false)
public class ShadowTOCOPlayer {

    private static final int FAIL = -1;
    private static final int OK = 0;
    /** Setup ports of a device in setup mode (new and old firmware). */
    private static final int NEW_CONFIG_PORT = 8090;
    private static final int OLD_CONFIG_PORT = 8089;

    private static final Set<Long> handles = new HashSet<>();
    private static long nextHandle = 1;

    private static String deviceHost() {
        return System.getProperty("toco.device.host", "127.0.0.1");
    }

    /**
     * The surface is ignored and handles are counters from 1 kept in a set, so destroyPlayer gives
     * 0 once per handle and -1 for one never created or already destroyed.
     */
    @Implementation
    protected static synchronized long createPlayer(Object surface) {
        long handle = nextHandle++;
        handles.add(handle);
        return handle;
    }

    @Implementation
    protected static synchronized int destroyPlayer(long handle) {
        return handles.remove(handle) ? OK : FAIL;
    }

    @Implementation
    protected static int connect(long handle, String uuid, String accessKey, String iceInfo, String usr, String pwd, String randstr) {
        return FAIL;
    }

    @Implementation
    protected static int connectBreak(long handle) {
        return OK;
    }

    @Implementation
    protected static int disConnect(long handle) {
        return OK;
    }

    @Implementation
    protected static int setSurface(long handle, Object surface) {
        return OK;
    }

    @Implementation
    protected static int getVideoWidth(long handle) {
        return 0;
    }

    @Implementation
    protected static int getVideoHeight(long handle) {
        return 0;
    }

    @Implementation
    protected static byte[] snap(long handle) {
        return null;
    }

    @Implementation
    protected static int startIntercome(long handle) {
        return FAIL;
    }

    @Implementation
    protected static int mute(long handle, int val) {
        return FAIL;
    }

    @Implementation
    protected static int putIntercomeData(long handle, byte[] data, int size) {
        return FAIL;
    }

    @Implementation
    protected static int stopIntercome(long handle) {
        return OK;
    }

    @Implementation
    protected static int startPlay(long handle) {
        return FAIL;
    }

    @Implementation
    protected static int stopPlay(long handle) {
        return OK;
    }

    @Implementation
    protected static String getDevOldConfigIP() {
        return deviceHost();
    }

    @Implementation
    protected static int getDevOldConfigPort() {
        return OLD_CONFIG_PORT;
    }

    @Implementation
    protected static String getDevNewConfigIP() {
        return deviceHost();
    }

    @Implementation
    protected static int getDevNewConfigPort() {
        return NEW_CONFIG_PORT;
    }

    @Implementation
    protected static int startLocalRecoder(long handle, String path) {
        return FAIL;
    }

    @Implementation
    protected static int stopLocalRecoder(long handle) {
        return OK;
    }

    @Implementation
    protected static int getAllConfigs(long handle, byte[] resp) {
        return FAIL;
    }

    @Implementation
    protected static int getConfig(long handle, int keyIndex, byte[] resp) {
        return FAIL;
    }

    @Implementation
    protected static int setConfig(long handle, String json, int key) {
        return FAIL;
    }

    @Implementation
    protected static int getRecDayList(long handle, String date, byte[] resp) {
        return FAIL;
    }

    @Implementation
    protected static int getRecDateList(long handle, byte[] resp) {
        return FAIL;
    }

    @Implementation
    protected static int startPlayRec(long handle, String janusId, String time) {
        return FAIL;
    }

    @Implementation
    protected static int stopPlayRec(long handle) {
        return OK;
    }
}
