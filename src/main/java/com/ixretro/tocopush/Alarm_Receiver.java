/*
 * Restarts DPS_Service when its repeating alarm fires. Because startService on a service that is
 * already running only delivers another start request, each tick lets the service check its
 * receive loop without creating a second instance.
 */
package com.ixretro.tocopush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets DPS_Service's repeating "timer" alarm and starts the service again, which restarts its
 * receive loop when it has ended or re-initializes a connection gone quiet.
 */
public class Alarm_Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Acts only on intents whose "msg" extra equals "timer"; any other intent, or one with no
        // extra, is ignored, and equals on the literal stays null-safe.
        if ("timer".equals(intent.getStringExtra("msg"))) {
            context.startService(new Intent(context, DPS_Service.class));
        }
    }
}
