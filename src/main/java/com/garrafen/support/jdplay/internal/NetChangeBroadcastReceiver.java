/*
 * Forwards connectivity broadcasts to the SDK's single JdPlay instance.
 */
package com.garrafen.support.jdplay.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrafen.support.jdplay.api.JdPlay;

/**
 * Registered by JdPlay.start() for connectivity changes; lets JdPlay restart its network side.
 */
public class NetChangeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected, so every broadcast delivered here, whatever the new state,
        // triggers onNetChange.
        JdPlay.getInstance().onNetChange();
    }
}
