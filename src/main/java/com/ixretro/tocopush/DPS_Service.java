/*
 * Runs a background service that keeps a long-lived receive loop on the native DPS push API and
 * rebroadcasts each decoded message inside the app. onCreate takes a partial wake lock, loads the
 * stored token, starts the loop on a single-thread executor and schedules a repeating broadcast to
 * Alarm_Receiver. onStartCommand either submits a new loop or, on later calls, checks the native
 * keep-alive time and reinitializes the API. The RUN_THREAD flag is shared between the lifecycle
 * methods and the loop thread. Destroy, task removal and a loop that ends through break or an
 * exception all call startService again.
 */
package com.ixretro.tocopush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Base64;

import com.dps.ppcs_api.DPS_API;
import com.ixretro.pushlibrary.LogUtil;
import com.ixretro.pushlibrary.SharedUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class DPS_Service extends Service {
    private static final String TAG = "DPS_Service";

    /**
     * Token passed to each native receive call; the loop will not start while it stays empty.
     */
    String DPS_token = "";

    /**
     * Cleared to stop the loop; true means a loop has been submitted, so onStartCommand will not
     * submit another.
     */
    Boolean RUN_THREAD = false;

    private PowerManager.WakeLock wakeLock = null;

    private ExecutorService mSingleExecutor;

    /**
     * True only until the first onStartCommand returns, so the keep-alive check is skipped on the
     * start that follows onCreate.
     */
    private boolean isFrist = true;

    @Override
    public void onCreate() {
        // With a single thread, a second loop submitted while one runs waits in the queue instead
        // of running alongside it.
        mSingleExecutor = Executors.newSingleThreadExecutor();

        acquireWakeLock();

        DPS_token = SharedUtils.getString(getApplication(), SharedUtils.DPS_TOKEN);

        // Set before execute so an onStartCommand that arrives before the runnable begins still
        // sees the loop as running.
        RUN_THREAD = true;
        mSingleExecutor.execute(new DPS_RecvNotify());

        // init alarm timer
        setAlarmTimer();

        super.onCreate();
    }

    @Override
    public void onDestroy() {

        onEnd();

        super.onDestroy();
    }

    /**
     * Clears the flag, drops the wake lock and the alarm, then starts this service again; any
     * exception from startService is ignored. The loop only sees the cleared flag after its
     * current receive call returns.
     */
    void onEnd() {
        LogUtil.LOGE(TAG, "onEnd....", false);
        RUN_THREAD = false;
        releaseWakeLock();
        CancelAlarmTimer();

        LogUtil.LOGE(TAG, "restart.....", false);
        Intent bootservice = new Intent(getApplicationContext(), DPS_Service.class);
        try {
            startService(bootservice);
        } catch (Exception ignored) {

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // No loop running, either because it ended or was never started: mark it running and
        // submit a fresh one.
        if (!RUN_THREAD) {
            LogUtil.LOGE(TAG, "onStartCommand mSingleExecutor execute.....", true);
            RUN_THREAD = true;
            mSingleExecutor.execute(new DPS_RecvNotify());
        } else {
            // On later starts, a separate thread reads the native keep-alive time. Only when that
            // call returns 0 and time_Sec[0] is above 40 is the API torn down and initialized
            // again. For example, 41 reinitializes and 40 does not.
            if (!isFrist) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // One-element array used as an out-parameter that the native call fills.
                        int[] time_Sec = new int[1];
                        int ret = DPS_API.DPS_GetLastAliveTime(time_Sec);

                        if (0 == ret) {
                            LogUtil.LOGI(TAG, "DPS_API.DPS_GetLastAliveTime ret : " + ret + " time_Sec[0] : " + time_Sec[0]);
                            if (time_Sec[0] > 40) {
                                LogUtil.LOGE(TAG, "DPS_Service onStartCommand DPS_DeInitialize, ret : " + DPS_API.DPS_DeInitialize(), false);
                                ret = DPS_API.DPS_Initialize(TOCOPush.getDEES(), TOCOPush.getDP(), TOCOPush.getDEEK(), 0);
                                LogUtil.LOGE(TAG, "DPS_Service onStartCommand DPS_Initialize, ret : " + ret, false);
                            }
                        }
                    }
                }.start();
            }
        }

        isFrist = false;
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task runs the same stop-and-restart path as onDestroy.
        onEnd();
        super.onTaskRemoved(rootIntent);
    }

    /**
     * 定时器，每两分钟向 Alarm_Receiver 发送一次广播
     */
    public void setAlarmTimer() {
        try {
            Intent intent = new Intent(getApplicationContext(), Alarm_Receiver.class);
            intent.putExtra("msg", "timer");

            // Request code 0 and an intent for the same receiver make this PendingIntent match the
            // one in CancelAlarmTimer, since extras do not count when intents are matched.
            PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.cancel(sender);

            // On the elapsed-time clock, the first broadcast comes 60 000 ms from now and then one
            // every 120 000 ms, waking the device if it is asleep.
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60 * 1000, 120 * 1000, sender);
        } catch (Exception ignored) {

        }
    }

    /**
     * 取消定时器
     */
    private void CancelAlarmTimer() {
        try {
            Intent intent = new Intent(getApplicationContext(), Alarm_Receiver.class);

            PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarm.cancel(sender);
        } catch (Exception ignored) {

        }
    }

    private void acquireWakeLock() {
        // Creates and acquires the lock only once. releaseWakeLock sets the field back to null, so
        // a later onCreate can take a new lock.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

            // Acquired without a timeout, so the lock is held until releaseWakeLock runs.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, DPS_Service.class.getCanonicalName());

            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Receive loop run on the executor: it initializes the native API, makes sure a token exists,
     * then blocks in DPS_RecvNotify and turns each notification into an in-app broadcast.
     */
    class DPS_RecvNotify implements Runnable {
        @Override
        public void run() {

            try {
                LogUtil.LOGE(TAG, "DPS_RecvNotify start.....", false);
                RUN_THREAD = true;

                int ret;
                // len[0] is reset to 1408 before every call because the native call replaces it
                // with the length it received.
                byte[] buf = new byte[1408];
                int[] len = new int[1];

                // 1000*60*60*24 = 86 400 000 ms, one day, which fits in an int.
                int timeOutInMS = 1000 * 60 * 60 * 24;
                ret = DPS_API.DPS_Initialize(TOCOPush.getDEES(), TOCOPush.getDP(), TOCOPush.getDEEK(), 0);
                LogUtil.LOGE(TAG, "DPS_Service Runnable DPS_Initialize, ret : " + ret, false);

                // Reloads the token in case it was saved after onCreate. If it is still empty, run
                // returns here and skips the deinit and restart at its end.
                if (DPS_token.length() == 0) {
                    DPS_token = SharedUtils.getString(getApplication(), SharedUtils.DPS_TOKEN);
                    if (DPS_token.length() == 0) {
                        RUN_THREAD = false;
                        return;
                    }
                }

                while (RUN_THREAD) {
                    Arrays.fill(buf, (byte) 0);
                    len[0] = 1408;

                    LogUtil.LOGE(TAG, "DPS_RecvNotify while....", false);
                    ret = DPS_API.DPS_RecvNotify(DPS_token, buf, len, timeOutInMS);
                    // Only -1, -8 and -7 lead to a reinit, a one-second wait and a retry. Every
                    // other negative code, including -3 and -12, is logged and then ends the loop.
                    if (ret < 0) {
                        if (ret == -3) {
                            // the timeout expired before data was received.
                            LogUtil.LOGE(TAG, "  DPS_API.ERROR_DPS_TimeOut , ret ： " + ret, false);
                        } else if (ret == -12) {
                            // CALLBACK return
                            LogUtil.LOGE(TAG, " DPS_API.ERROR_DPS_OnRecvNotify , ret ： " + ret, false);
                        } else if (ret == -1 ||
                                ret == -8 ||
                                ret == -7) {
                            LogUtil.LOGE(TAG, " DPS_API.ERROR_DPS_NotInitialized || , ret ： " + ret, false);
                            DPS_API.DPS_DeInitialize();
                            ret = DPS_API.DPS_Initialize(TOCOPush.getDEES(), TOCOPush.getDP(), TOCOPush.getDEEK(), 0);
                            LogUtil.LOGE(TAG, "DPS_Service Runnable DPS_API.ERROR DPS_Initialize, ret : " + ret, false);
                            // The pause keeps repeated init failures from spinning the thread.
                            SystemClock.sleep(1000);
                            continue;
                        }
                        RUN_THREAD = false;
                        break;
                    }

                    // Decodes only the received bytes as UTF-8; for example, len[0] = 120 decodes
                    // buf[0] to buf[119].
                    String rawJson = new String(Arrays.copyOf(buf, len[0]), StandardCharsets.UTF_8);
                    LogUtil.LOGI(TAG, "recv : " + rawJson);

                    // The outer object must hold a custom_content string that is itself JSON with
                    // a Base64 payload. A missing key or bad JSON throws and ends the loop through
                    // the catch.
                    JSONObject jsonObject = new JSONObject(rawJson);
                    String customContent = jsonObject.getString("custom_content");

                    jsonObject = new JSONObject(customContent);

                    // The Base64 text is decoded to bytes, then turned into a string with the
                    // platform charset before backslashes are stripped.
                    byte[] payload = jsonObject.getString("payload").getBytes();
                    payload = Base64.decode(payload, Base64.DEFAULT);

                    String json = new String(payload);
                    json = json.replace("\\", "");

                    Intent intent = new Intent();
                    intent.setAction("com.ixretro.push");
                    // setPackage keeps delivery to receivers in this app.
                    intent.setPackage(getPackageName());
                    intent.putExtra("payload", json);

                    sendBroadcast(intent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Reached after break or an exception. It clears the flag so that the startService
            // below makes onStartCommand submit a fresh loop, and it releases the native API
            // first.
            RUN_THREAD = false;
            LogUtil.LOGE(TAG, "DPS_RecvNotify end....", true);
            DPS_API.DPS_DeInitialize();
            Intent bootservice = new Intent(getApplicationContext(), DPS_Service.class);
            try {
                startService(bootservice);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

        }
    }
}
