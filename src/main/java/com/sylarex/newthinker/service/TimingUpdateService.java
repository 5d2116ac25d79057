/*
 * Polls for home invitations in the background. Each start posts a task that runs six seconds
 * later and then every six seconds. The task asks the shared library handle for pending invites,
 * but only while that handle exists and a user is logged in. Destroying the service removes the
 * pending task, which stops the polling.
 */
package com.sylarex.newthinker.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;

/**
 * <p>Description: 定时更新服务</p>
 */
public class TimingUpdateService extends Service {
    /**
     * Bound to the thread that creates the service, so the polling task runs there rather than on
     * a worker thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(inviteTask);
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.postDelayed(inviteTask, 6 * 1000);
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    private Runnable inviteTask = new Runnable() {
        @Override
        public void run() {
            if (GlobalData.soLib != null && GlobalData.soLib.homeHandle != null) {
                if (GlobalData.soLib.api.hasLogin()) {
                    Log.e("AcceptInvationFragment", "run: ");
                    GlobalData.soLib.homeHandle.homeInviteGetReq();
                }
            }
            // The task is reposted even when the checks fail, so polling continues through logout
            // and login until onDestroy removes it.
            handler.postDelayed(this, 6 * 1000);
        }
    };
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
