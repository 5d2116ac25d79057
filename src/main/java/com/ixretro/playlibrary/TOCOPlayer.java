/*
 * Exposes a native player and device-setup library to Java. A static initializer loads the
 * TOCO_Player library, and public static wrappers forward to private native methods. Streaming
 * calls share the long handle from createPlayerHandle, which later calls such as beginPlay,
 * bindSurface, fetchConfig or destroy pass back. Device setup works without a handle: getWifiList
 * and initDevice dial a natively reported address through SocketUtil, send one command, copy one
 * JSON reply into the caller's byte array and return 0 or -1. Enum ordinals go out as numbers, so
 * each enum's declaration order is part of what the device receives.
 */
package com.ixretro.playlibrary;

import android.os.SystemClock;
import android.util.Log;

import com.ixretro.playlibrary.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TOCOPlayer {

 //get device (new config)'s ssid list
 public static  int getWifiList(byte[] bResp){
         // Returns 0 once a reply is copied into bResp and -1 otherwise; the reply length itself
         // is not returned.
         int respLen = -1;
         int connStat = -1; // 3-device AP

         // Sleeps on the calling thread, so the call blocks for at least one second.
         SystemClock.sleep(1000L);// wait 1s for waiting prepare connect

        // connect server
        connStat = SocketUtil.connectServer(false);
        if (connStat == 2) {
            // disconnect network
            SocketUtil.closeSocket();
        } else if (connStat == 3) {
            if (SocketUtil.sendCommand("##Get_wifi_list")) {
                // Allows up to 66560 bytes of reply; the read stops earlier once the bytes parse
                // as whole JSON.
                String receStr = SocketUtil.receiveData(65 * 1024);
                if (null != receStr) {
                    // bReps
                    byte[] receBs = receStr.getBytes();
                    // Copies the re-encoded reply and cuts it to bResp's size, so a longer reply
                    // is truncated without notice.
                    System.arraycopy(receBs, 0, bResp, 0, Math.min(receBs.length, bResp.length));
                    respLen = 0;
                    // Returns before the close below, so the connection stays open until the next
                    // connectServer or closeSocket.
                    return respLen;
                }
            }
        }

        // disconnect network
        SocketUtil.closeSocket();
        return respLen;
}

   //send init info to device, then close the socket connection
    public  static  int initDevice(String ssid,String pwd,String admin_pwd,String uuid,String tz,DEV_LANG_TYPE lang_type,byte[] bResp){
        int respLen = -1;
        int connStat = -1;

        SystemClock.sleep(1000L);// wait 1s for waiting prepare connect

        // connect server
        connStat = SocketUtil.connectServer(true);
        // connectServer has already closed the socket on failure, so there is nothing left to
        // clean up.
        if (connStat == -1) {
            return connStat;
        }

        Map<String, Object> mapInit = new HashMap<>();

        mapInit.put("ssid", ssid);
        mapInit.put("pwd", pwd);
        mapInit.put("admin_pwd", admin_pwd);
        mapInit.put("uuid", uuid);
        mapInit.put("tz", tz);
        // Sent as the enum ordinal, so DEVICE_LANG_EN becomes 2.
        mapInit.put("lang", lang_type.ordinal());

        // JSONObject writes the keys in no fixed order, and this string is the whole command, with
        // no framing.
        String initStr = new JSONObject(mapInit).toString().trim();
        LogUtil.logInfo("TOCOPlayer", "initStr length : " + initStr.length());

        if (SocketUtil.sendCommand(initStr)) {
            // The cap is 512 bytes; a longer reply is returned only in part.
            String receStr = SocketUtil.receiveData(512);
            if (null != receStr) {
                // bReps
                byte[] receBs = receStr.getBytes();
                System.arraycopy(receBs, 0, bResp, 0, Math.min(receBs.length, bResp.length));

                // disconnect network
                SocketUtil.closeSocket();

                respLen = 0;
                return respLen;
            }
        }

        // disconnect network
        SocketUtil.closeSocket();
        return respLen;
}

  // connect the device
  public  static  int connectDevice(long handle, String uuid, String conn_id, String ice_info_str, String usr, String pwd, String randstr){
      // conn_id is passed in the native's access_key slot, and the int result comes straight from
      // native code.
      return connect(handle,uuid,conn_id,ice_info_str,usr,pwd,randstr);
    }

    /**
     * Each ordinal is the key_index that fetchConfig sends, so inserting or reordering constants
     * shifts every later key; DeviceType_low_battery is index 5.
     */
    public enum DEVICETYPE{
        DeviceType_sw_ver,
        DeviceType_mcu_ver,
        DeviceType_mac,
        DeviceType_upg_ver,
        DeviceType_tz,  //TimeZone
        DeviceType_low_battery,
        DeviceType_low_power_mode,
        DeviceType_sd_total,
        DeviceType_sd_used,
        DeviceType_rec_on,
        DeviceType_led_on,
        DeviceType_pir_on,
        DeviceType_light_sensitivity,
        DeviceType_ring_volume,  //the ring volume
        DeviceType_intercom_volume,  //the intercome volume
        DeviceType_scene,
        DeviceType_log_save,
        DeviceType_client,
        DeviceType_rec_state,
        DeviceType_sd_state,
        DeviceType_utn_open,
        DeviceType_anti_freq,
        DeviceType_wifi_strenth,
        DeviceType_FUNC_FLAG,
        DeviceType_device_mode,
        DeviceType_sub_chan,
        DeviceType_log_level,
        DeviceType_photo_flip,
        DeviceType_max,
        DeviceType_sd_format,

    }

    /**
     * Calling any of these native methods throws UnsatisfiedLinkError if the library failed to
     * load in the static block.
     */
    private  native static  long createPlayer(Object surface);
    private  native static  int destroyPlayer(long handle);
    private  native static  int connect(long handle, String uuid, String access_key, String ice_info_str,String usr,String pwd,String randstr);
    private  native static  int connectBreak(long handle);
    public  static  int disconnect(long handle){return  disConnect(handle);}
    private  native static int disConnect(long handle);
    private  native static  int setSurface(long handle,Object surface);
    private  native static  int getVideoWidth(long handle);
    private  native static  int getVideoHeight(long handle);
    private  native static  byte[]  snap(long handle);
    private  native static  int startIntercome(long handle);
    private  native static  int mute(long handle,int val);
    private  native static  int putIntercomeData(long handle, byte[] data, int size);
    private  native static  int stopIntercome(long handle);
    private  native static  int startPlay(long handle);
    /**
     * Supply the addresses that SocketUtil.connectServer dials during device setup.
     */
    private  native static  String getDevOldConfigIP();
    private  native static  int getDevOldConfigPort();
    private  native static  int getDevNewConfigPort();
    private  native static  String getDevNewConfigIP();
    private  native static  int stopPlay(long handle);
    private  native static int startLocalRecoder(long handle,String path);
    private  native static int stopLocalRecoder(long handle);
    private  native static int getAllConfigs(long handle,byte[] bResp);
    private  native static int getConfig(long handle,int key_index,byte[] bResp);
    private  native static int setConfig(long handle,String json_str,int key);
    private  native static int getRecDayList(long handle,String date,byte[] bResp);
    private  native static  int getRecDateList(long handle,byte[] bResp);
    private  native static int startPlayRec(long handle,String janus_id,String time);
    private  native static  int stopPlayRec(long handle);

    public static int queryVideoWidth(long handle){
        return getVideoWidth(handle);
    }

    public static int queryVideoHeight(long handle){
        return getVideoHeight(handle);
    }

    public static byte[]  takeSnapshot(long handle){
        return  snap(handle);
    }

    public static int beginIntercom(long handle){
        return  startIntercome(handle);
    }

    public static int bindSurface(long handle,Object surface){
        return  setSurface(handle,surface);
    }

    public static int setMute(long handle, int val){
        return  mute(handle,val);
    }

    public static int sendIntercomData(long handle,byte[] data, int size){return  putIntercomeData(handle,data,size);}

    public static int endIntercom(long handle){
        return  stopIntercome(handle);
    }

    /**
     * The value returned here is the handle that every other handle-taking wrapper expects.
     */
    public static long createPlayerHandle(Object surface){return  createPlayer(surface); }

    public static int beginPlay(long handle){
        return  startPlay(handle);
    }

    public  static  int endPlay(long handle){
        return  stopPlay(handle);
    }

    public static int breakConnect(long handle){ return connectBreak(handle);}

    public static int destroy(long handle){
        return  destroyPlayer(handle);
    }

    //get local ip and port for configing old device!
    static  String  oldConfigIP(){
        return  getDevOldConfigIP();
    }

    static  int  oldConfigPort(){
        return  getDevOldConfigPort();
    }

   //get local ip and port for connect the new sent_config device
   static int newConfigPort(){
        return  getDevNewConfigPort();
    }

    static  String  newConfigIP(){
        return  getDevNewConfigIP();
    }

   //start/stop the local-recording
    public static int startLocalRecord(long handle,String path){
        return  startLocalRecoder(handle,path);
    }

    public static int endLocalRecord(long handle){
        return  stopLocalRecoder(handle);
    }

    // get device's all configs
    public static int fetchAllConfigs(long handle,byte[] json_bResp){
        return  getAllConfigs(handle,json_bResp);
    }

    public static  int fetchConfig(long handle,DEVICETYPE key_index,byte[] json_bResp){
        // A result of 0 is treated as success; only then, and only for low_battery, is the buffer
        // rewritten.
        int ret = getConfig(handle,key_index.ordinal(),json_bResp);
        if(0 == ret && key_index == DEVICETYPE.DeviceType_low_battery) {
            // Decodes the whole buffer with the default charset; trim removes the trailing zero
            // bytes so the parser sees only the object.
            String jsonStrlowbattery = new String(json_bResp, 0, json_bResp.length).trim();

            try {
                // Example: a low_battery value of 0x00030050 becomes {"status":3,"percent":80}.
                int percent = (new JSONObject(jsonStrlowbattery)).getInt("low_battery");
                byte[] bs = buildBatteryJson(percent).getBytes();
                // If bs is longer than the buffer, arraycopy throws, and the catch below turns
                // that into -1.
                System.arraycopy(bs, 0, json_bResp, 0, bs.length);
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.logError("TOCOPlayer"," parse low_battery json error !");
                // Any parse or copy failure turns a native success into -1.
                ret = -1;
            }
        }
        return  ret;
    }

    /**
     * Turns the 'low_battery' value, (status << 16) | percent, into a
     * {"status":..,"percent":..} JSON string.
     */
    private static String buildBatteryJson(int lowbattery) {
        // The shift keeps the sign: the upper 16 bits give the status and the lower 16 bits the
        // percent, so 0x00030050 splits into 3 and 80.
        int temp = lowbattery >> 16;
        int status = temp;
        int percent = lowbattery & 0xffff;

        // With no status bits, a value from 1 to 9 is read as a status code, not a percent: 1 maps
        // to LOW, 2 to CHARGING (ordinal 3) and 3 to CHARGED, while 4 to 9 keep status 0. The
        // percent is then reported as 0, so 0x00000002 gives {"status":3,"percent":0}.
        if (temp == 0 && percent > 0 && percent < 10) {
            switch (percent) {
                case 0:
                    status = DEV_Battery_Status.DEV_BATTERY_NORMAL.ordinal();
                    break;
                case 1:
                    status = DEV_Battery_Status.DEV_BATTERY_LOW.ordinal();
                    break;
                case 2:
                    status = DEV_Battery_Status.DEV_BATTERY_CHARGING.ordinal();
                    break;
                case 3:
                    status = DEV_Battery_Status.DEV_BATTERY_CHARGED.ordinal();
                    break;
            }

            percent = 0;
        }

        // Built by hand; both fields are plain ints, so no escaping is needed.
        String batteryJson = "{\"status\":" + status + ",\"percent\":" + percent + "}";
        LogUtil.logInfo("TOCOPlayer", batteryJson);

        return batteryJson;
    }

    /**
     * The ordinal is what goes out as status, so this order fixes the numbers callers see, from
     * UNKNOW as 0 to WIRE as 5.
     */
    public enum DEV_Battery_Status{
        DEV_BATTERY_UNKNOW,//undefined
        DEV_BATTERY_NORMAL,
        DEV_BATTERY_LOW,
        DEV_BATTERY_CHARGING,
        DEV_BATTERY_CHARGED,
        DEV_BATTERY_WIRE
    }

    /**
     * The key arrives as a raw int, not a DEVICETYPE, so the caller supplies the index directly.
     */
    public static int applyConfig(long handle,String json_str,int key_index){
        return  setConfig(handle,json_str,key_index);
    }

    //  get device's rec_video dates and time lists of given day
    public static  int queryRecDays(long handle,String janus_id,byte[] json_bResp){
        return  getRecDayList(handle,janus_id,json_bResp);
    }
    // get device's rec_video dates lists of all days
    public static  int queryRecDates(long handle,byte[] json_bResp){
        return  getRecDateList(handle,json_bResp);
    }

    // play the rec video from device
    public  static  int startPlayback(long handle,String janus_id,String time){
        return  startPlayRec(handle,janus_id,time);
    }
    public  static  int endPlayback(long handle){
        return  stopPlayRec(handle);
    }

    static {
        // Runs once when the class initializes, before any wrapper can run. A load failure is only
        // logged, which leaves later native calls to throw.
        try {
            System.loadLibrary("TOCO_Player");
        } catch (UnsatisfiedLinkError ule) {
            Log.e("TOCOPlayer", "!!!!! loadLibrary(TOCO_Player), Error:" + ule.getMessage());
        }
    }

            /**
             * The ordinal becomes the lang field of initDevice's JSON, 0, 1 or 2 in declaration
             * order.
             */
            public enum DEV_LANG_TYPE {
                DEV_LANG_CN_SIM,
                DEVICE_LANG_CN_TRAN,
                DEVICE_LANG_EN
    }
}
