// Stand-in for com.alipay.sdk.app.PayTask of the Alipay app-pay SDK (not served by Maven Central).
// There is no Alipay wallet here to hand the order to, so every payment answers unpaid: the
// result map says the user left the payment ("6001"). Only the members the app calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes the signed order string and returns "resultStatus", "result" and "memo" as the SDK
     * does. Unpaid: 6001, the code for a payment the user did not finish.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Both arguments are ignored; the real SDK opens Alipay's pay flow for orderInfo.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "no Alipay wallet on this device");
        return result;
    }
}
