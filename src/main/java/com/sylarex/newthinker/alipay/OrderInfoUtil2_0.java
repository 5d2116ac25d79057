/*
 * Prepares the parameters of an Alipay app-pay order. buildOrderParamMap fills the fixed fields
 * and the order details. The map is then turned into a sorted "key=value&..." string, either
 * URL-encoded for the pay call or left plain as the text to be signed. Both strings use the same
 * key order, so the signature matches the encoded request.
 */
package com.sylarex.newthinker.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Builds the Alipay app-pay order parameters. The order is signed by the server (AlipayOrderTask),
 * so only the parameter map and its encoded and plain "key=value&..." forms are made here.
 */
public class OrderInfoUtil2_0 {

    /**
     * The order for one top-up: app id, seller id, subject and total amount (in yuan), a fresh
     * out_trade_no and the current timestamp. rsa2 picks the sign type.
     */
    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String sellerId,
                                                         String subject, String totalAmount) {
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", appId);
        // The values are put into the JSON text as they are, so they must not contain quotes or
        // backslashes. The subject is used as both subject and body, and the order times out 30
        // minutes after creation.
        keyValues.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\","
                + "\"seller_id\":\"" + sellerId + "\",\"total_amount\":\"" + totalAmount + "\","
                + "\"subject\":\"" + subject + "\",\"body\":\"" + subject + "\","
                + "\"out_trade_no\":\"" + getOutTradeNo() + "\"}");
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // This is the device's local clock time, formatted with English digits so that the locale
        // cannot change the characters.
        keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        keyValues.put("version", "1.0");
        return keyValues;
    }

    /**
     * The parameters sorted by key, each value URL-encoded, joined with '&'.
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * The same as buildOrderParam with the values left as they are: the text the server signs.
     */
    public static String buildUnencodedOrderParam(Map<String, String> map) {
        return join(map, false);
    }

    private static String join(Map<String, String> map, boolean encode) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting gives the order app_id, biz_content, charset, method, sign_type, timestamp,
        // version. Both the signed text and the encoded request need this same order.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = map.get(key);
            if (i > 0) {
                sb.append("&");
            }
            sb.append(key).append("=");
            if (encode) {
                try {
                    // Encoding turns the space in the timestamp into "+" and each ":" into "%3A".
                    // The JSON in biz_content has its quotes, braces and commas escaped the same
                    // way.
                    sb.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // The checked exception has to be caught. UTF-8 is always supported on the
                    // Java platform.
                    sb.append(value);
                }
            } else {
                sb.append(value);
            }
        }
        return sb.toString();
    }

    /**
     * A trade number from the current time and a random part, e.g. "051409301204821".
     */
    private static String getOutTradeNo() {
        String key = new SimpleDateFormat("MMddHHmmss", Locale.ENGLISH).format(new Date());
        // Ten digits of month, day, hour, minute and second, followed by a random number from 0 to
        // 99999 padded to five digits. For example, 42 gives "00042", so the result is always 15
        // characters long.
        return key + String.format(Locale.ENGLISH, "%05d", new Random().nextInt(100000));
    }
}
