/*
 * The id is generated as a random UUID the first time getUuid finds nothing stored under
 * DEVICE_UUID and is saved right away. Every later call returns the stored value until the
 * preferences are cleared.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The phone's own id: made once, kept in the preferences and sent with each login and shown
 * on the account screens.
 */
public class DeviceCodeProvider {

    private static final String KEY = "DEVICE_UUID";
    private Context context;

    public DeviceCodeProvider(Context context) {
        this.context = context;
    }

    public String getUuid() {
        String uuid = SharePrefUtil.getString(context, KEY, "");
        // An empty stored value counts as not yet generated.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharePrefUtil.putString(context, KEY, uuid);
        }
        return uuid;
    }
}
