// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no Maven registry
// serves. There is no push service here: a registration gets a device token made on this device
// (the same one for the whole process) so that the app can go on as after a real registration.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

public class XGPushManager {

    private static String token;

    public static synchronized void registerPush(Context context, XGIOperateCallback callback) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }
}
