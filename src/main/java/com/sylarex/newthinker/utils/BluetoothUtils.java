/*
 * Builds the text sent to a device during Wi-Fi setup. It turns a raw byte array into a hex string
 * and packs an SSID and password into JSON. The two JSON builders produce different shapes: a flat
 * object with ssid/pwd, or a wifi message whose payload sits nested under msgDate.
 */
package com.sylarex.newthinker.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothUtils {

    /**
     * Reads exactly the first 31 bytes, so an array shorter than 31 makes the loop throw
     * ArrayIndexOutOfBoundsException, and any bytes after index 30 are ignored. Each byte becomes
     * two uppercase hex digits: -1 gives 0xff and then "FF", and 5 gives "5", padded to "05", so
     * the result is always 62 characters.
     */
    public static String bytesToHexUpper(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        String hex;
        // 只转换前31个字节
        for (int i = 0; i < 31; i++) {
            // & 0xff 去掉符号扩展，得到 0~255 的无符号值
            hex = Integer.toHexString(bytes[i] & 0xff);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret.append(hex.toUpperCase());
        }
        return ret.toString();
    }


    /**
     * Lowercases the output of bytesToHexUpper, so it has the same 31-byte input rule and the same
     * 62-character length.
     */
    public static String bytesToHexLower(byte[] bytes) {
        String regex = "-";
        String hex = bytesToHexUpper(bytes);

        return hex.replace(regex, "").toLowerCase();
    }

    /**
     * Returns a flat object such as {"ssid":"a","pwd":"b"}. If put fails, the exception is only
     * printed, and the keys already added are still returned.
     */
    public static String buildWifiConfigJson(String ssid, String pwd) {
        JSONObject config = new JSONObject();
        try {
            config.put("ssid", ssid);
            config.put("pwd", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config.toString();
    }

    /**
     * The payload is first put as a string, so it comes out quoted and escaped. The final replaces
     * unquote it into a nested object:
     * {"msgType":"wifi","msgDate":"{\"ssid\":\"a\",\"psk\":\"b\"}"} becomes
     * {"msgType":"wifi","msgDate":{"ssid":"a","psk":"b"}}. Every backslash in the whole text is
     * removed, including any inside ssid or psk.
     */
    public static String buildWifiMessage(String ssid, String psk) {
        JSONObject wifiIoMsg = new JSONObject();
        try {
            JSONObject message = new JSONObject();
            message.put("ssid", ssid);
            message.put("psk", psk);
            wifiIoMsg.put("msgType", "wifi");
            wifiIoMsg.put("msgDate", message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wifiIoMsg.toString().replace("\"{", "{").replace("}\"", "}").replace("\\", "");
    }
}
