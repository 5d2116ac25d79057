/*
 * Background worker that subscribes a device id to push delivery on one channel. Each queued
 * intent supplies did and sub_chan; with no stored FCM token the DPS client is used, otherwise the
 * FCM client, and either chain runs init, then subscribe, then a check of the subscribed ids. A
 * match starts DPS_Service; success and exhausted retries both end in a deInit that counts down
 * jobDone, on which onHandleIntent waits, so jobs run one after another.
 */
package com.ixretro.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixretro.listener.OnChkListener;
import com.ixretro.listener.OnInitListener;
import com.ixretro.listener.OnSubListener;
import com.ixretro.pushlibrary.SharedUtils;
import com.ixretro.tocopush.DPS_Service;
import com.ixretro.tocopush.TOCOPushDPS;
import com.ixretro.tocopush.TOCOPushFCM;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class SubscribeIntentService extends IntentService {
    private String deviceId;
    private int subChannel;
    /**
     * One retry budget per job, shared by the init stage and the subscribe-and-check stage: a
     * failure retries while the count is below 3, so a job makes at most three retries in total
     * before giving up.
     */
    private int retryCount;
    private boolean deviceFound;
    /**
     * Set in onStartCommand, which the framework calls for each start before that intent reaches
     * onHandleIntent, so it is ready when the job reads the token.
     */
    private Context context;
    private String fcmToken;
    /**
     * Fresh latch of count 1 per job; only deInitDps and deInitFcm count it down, so every path
     * that ends a chain has to call one of them or the worker stays blocked.
     */
    private CountDownLatch jobDone;

    public SubscribeIntentService() {
        super("SubscribeIntentService");
    }

    @Override
    public void onCreate() {
        Log.e("SubscribeIntentService","onCreate: "+"------------------------------------>");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.e("SubscribeIntentService","onDestroy: "+"------------------------------------>");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Each job's values are read here, and the handler waits until the job's chain ends in a
        // deInit, so the next queued start cannot overwrite them mid-chain.
        deviceId = intent.getStringExtra("did");
        subChannel = intent.getIntExtra("sub_chan", 0);
        retryCount = 0;
        fcmToken = SharedUtils.getString(context,"FCM_TOKEN");
        jobDone = new CountDownLatch(1);
        // An empty or missing stored token selects the DPS path.
        if(TextUtils.isEmpty(fcmToken))
        {
            initDps();
        }
        else {
            initFcm();
        }
        try {
            // Blocks the worker thread until the asynchronous chain finishes; an interrupt is only
            // logged and the job ends.
            jobDone.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("SubscribeIntentService","onStartCommand: "+"------------------------------------>");
        context = this;
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Asks FCM for the ids subscribed on this channel; a key equal to deviceId counts as bound,
     * starts DPS_Service and ends the job, otherwise it resubscribes within the retry budget or
     * gives up with deInitFcm.
     */
    private void checkFcmBinding() {
        Log.e("SubscribeIntentService","checkFCMBindedDevice: ");
        // Reset before each check so a match from an earlier round cannot skip the retry.
        deviceFound = false;
        TOCOPushFCM.getFCMInstance(context, "YOUR_APP_NAME", fcmToken).tocoPushChkSubscribe(deviceId,subChannel, new OnChkListener() {
            @Override
            public void onChkResult(Map<String, String> result, int ret) {
                StringBuilder sb = new StringBuilder();
                for (String key : result.keySet()) {
                    sb.append(key + ",");
                    if(TextUtils.equals(deviceId, key))
                    {
                        deviceFound = true;
                        context.startService(new Intent(context, DPS_Service.class));
                        deInitFcm();
                        // Stops scanning after the match, since deInitFcm has already ended the
                        // job.
                        break;
                    }
                }
                if(!deviceFound)
                {
                    if(retryCount < 3)
                    {
                        subscribeFcm();
                        retryCount++;
                    }
                    else {
                        deInitFcm();
                    }
                }
                // Logs every key examined up to the match, comma-separated.
                Log.e("SubscribeIntentService","FCM  已订阅DID有 ： " + sb.toString() + " , ret : " + ret + "\n");
            }
        });
    }

    private void deInitDps() {
        TOCOPushDPS.getDPSInstance(context).tocoPushDeInit();
        Log.e("SubscribeIntentService","DPS DeInit");
        jobDone.countDown();
    }

    private void deInitFcm() {
        TOCOPushFCM.getFCMInstance(context, "YOUR_APP_NAME", fcmToken).tocoPushDeInit();
        Log.e("SubscribeIntentService","FCM DeInit");
        jobDone.countDown();
    }

    /**
     * Initialises the DPS client; success moves on to subscribeDps, failure re-inits within the
     * retry budget, after which deInitDps ends the job.
     */
    private void initDps() {
        TOCOPushDPS.getDPSInstance(context).tocoPushInit(new OnInitListener() {
            @Override
            public void onInitResult(boolean result, int ret) {
                Log.e("SubscribeIntentService","DPS Init " + (result?"成功":"失败") + " , ret : " + ret + "\n");
                if(result)
                {
                    subscribeDps();
                }
                else {
                    if(retryCount < 3)
                    {
                        initDps();
                        retryCount++;
                    }
                    else {
                        deInitDps();
                    }
                }
            }
        });
    }

    private void initFcm() {
        TOCOPushFCM.getFCMInstance(context, "YOUR_APP_NAME", fcmToken).tocoPushInit(new OnInitListener() {
            @Override
            public void onInitResult(boolean result, int ret) {
                Log.e("SubscribeIntentService","FCM Init " + (result?"成功":"失败") + " , ret : " + ret + "\n");
                if(result)
                {
                    subscribeFcm();
                }
                else {
                    if(retryCount < 3)
                    {
                        initFcm();
                        retryCount++;
                    }
                    else {
                        deInitFcm();
                    }
                }
            }
        });
    }

    /**
     * The subscribe result is only logged; whether it took effect is decided by the following
     * checkDpsBinding, whatever the result.
     */
    private void subscribeDps() {
        TOCOPushDPS.getDPSInstance(context).tocoPushSubscribe(deviceId, subChannel, new OnSubListener() {
            @Override
            public void onSubResult(boolean result, int ret) {
                Log.e("SubscribeIntentService","DPS Subscribe " + (result?"成功":"失败") + " , ret : " + ret + "\n");
                checkDpsBinding();
            }
        });
    }

    /**
     * Same as subscribeDps for the FCM client: the result is logged and checkFcmBinding always
     * follows.
     */
    private void subscribeFcm() {
        Log.e("SubscribeIntentService","subscribeFCM:!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");
        TOCOPushFCM.getFCMInstance(context, "YOUR_APP_NAME", fcmToken).tocoPushSubscribe(deviceId, subChannel, new OnSubListener() {
            @Override
            public void onSubResult(boolean result, int ret) {
                Log.e("SubscribeIntentService","FCM Subscribe " + (result?"成功":"失败") + " , ret : " + ret + "\n");
                checkFcmBinding();
            }
        });
    }

    /**
     * DPS twin of checkFcmBinding: a matching key starts DPS_Service and ends the job, otherwise
     * subscribeDps is retried or deInitDps gives up.
     */
    private void checkDpsBinding() {
        Log.e("SubscribeIntentService","checkDPSBindedDevice: ");
        deviceFound = false;
        TOCOPushDPS.getDPSInstance(context).tocoPushChkSubscribe(deviceId,subChannel, new OnChkListener() {
            @Override
            public void onChkResult(Map<String, String> result, int ret) {
                StringBuilder sb = new StringBuilder();
                for (String key : result.keySet()) {
                    sb.append(key + ",");
                    if(TextUtils.equals(deviceId, key))
                    {
                        deviceFound = true;
                        context.startService(new Intent(context, DPS_Service.class));
                        deInitDps();
                        break;
                    }
                }
                if(!deviceFound)
                {
                    if(retryCount < 3)
                    {
                        subscribeDps();
                        retryCount++;
                    }
                    else {
                        deInitDps();
                    }
                }
                Log.e("SubscribeIntentService","DPS  已订阅DID有 ： " + sb.toString() + " , ret : " + ret + "\n");
            }
        });
    }
}
