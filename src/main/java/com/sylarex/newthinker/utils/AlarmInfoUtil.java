/*
 * Tracks which devices are currently raising an alarm in the shared GlobalData.alarmList and
 * expires them once they go quiet. A report enters through updateAlarmInfo with isFormSo true. It
 * either adds a new device and broadcasts "showAlarmDialog", or refreshes the time of a device
 * already listed. A one-second CountDownTimer calls the same method with isFormSo false, which
 * drops entries not refreshed for 15 seconds. When the list empties, the dialog and alarm button
 * are told to go away and the timer stops itself, so startTimer must be called again for the next
 * alarm.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.been.AlarmInfoBean;
import com.sylarex.newthinker.data.GlobalData;

import java.util.ArrayList;
import java.util.List;

public class AlarmInfoUtil {

    /**
     * Guards every read and write of GlobalData.alarmList made by updateAlarmInfo, whether the
     * call comes from the timer's tick or from a report.
     */
    Object lock = new Object();

    private AlarmInfoUtil(Context context){
        // Keeps the application context so the singleton does not hold an Activity alive.
        this.context = context.getApplicationContext();
    }
    private Context context;
    private CountDownTimer timer;
    /**
     * Set by startTimer and cleared by stopTimer; isTimerRunning only reports this flag.
     */
    private boolean running;

    private static volatile AlarmInfoUtil instance = null;

    /**
     * Double-checked locking on the volatile field creates the object once; the context passed on
     * any later call is ignored.
     */
    public static AlarmInfoUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmInfoUtil.class) {
                if (instance == null) {
                    instance = new AlarmInfoUtil(context);
                }
            }
        }
        return instance;
    }

    public void startTimer(){
        Log.e("AlarmInfoUtil", "startTimer: ");
        if (timer == null) {
            // 86,400,000 ms is 24 hours of one-second ticks; the timer is used only for its ticks,
            // and onFinish does nothing.
            timer = new CountDownTimer(86400000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateAlarmInfo("",0,false);
                }

                @Override
                public void onFinish() {

                }
            };
            timer.start();
        }else {
            // Calling start on an existing CountDownTimer restarts the countdown from the full 24
            // hours.
            timer.start();
        }
        running = true;
    }

    public void stopTimer(){
        Log.e("AlarmInfoUtil", "stopTimer: ");
        // cancel is skipped when the flag says the timer is not running; the reference is dropped
        // either way, so the next startTimer builds a fresh timer.
        if (timer != null && running) {
            timer.cancel();
        }
        timer = null;
        running = false;
    }

    public boolean isTimerRunning(){
        return running;
    }

    public void updateAlarmInfo(String homeId,int deviceId,boolean isFormSo){
        synchronized (lock){
            if(isFormSo) {
                Log.e("AlarmInfoUtil", "updataAlarmInfo:  --- isFormSo");
                boolean isNew = true;
                // Matching is by deviceId only; homeId is not compared, and only the first
                // matching entry is refreshed.
                if (!GlobalData.alarmList.empty()) {
                    for (AlarmInfoBean bean : GlobalData.alarmList) {
                        if (bean.deviceId == deviceId) {//判断是否是新的警报设备
                            isNew = false;
                            bean.time = System.currentTimeMillis();//更新时间
                            break;
                        }
                    }
                }
                if (isNew) {//如果是新的警报设备则加入到列表
                    Log.e("AlarmInfoUtil", "updataAlarmInfo:  有新的报警设备 homeId = " + homeId + " ; devId = " + deviceId );
                    AlarmInfoBean bean = new AlarmInfoBean(homeId, deviceId, System.currentTimeMillis());
                    GlobalData.alarmList.add(bean);
                    // The dialog broadcast goes out only for a device not already in the list, so
                    // repeated reports for one device refresh its time without showing the dialog
                    // again.
                    Intent intent = new Intent("showAlarmDialog");
                    intent.putExtra("homeId", homeId);
                    intent.putExtra("deviceId", deviceId);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }else {
                Log.e("AlarmInfoUtil", "updataAlarmInfo:  --- else");
                // Expired entries are collected first and removed afterwards, because removing
                // inside the for-each loop would throw ConcurrentModificationException.
                List<AlarmInfoBean> alarmInfoBeen = new ArrayList<>();
                for (AlarmInfoBean bean : GlobalData.alarmList) {
                    // Whole seconds since the last refresh: a bean refreshed 16,000 ms ago gives
                    // 16 and is removed, while 14,999 ms gives 14 and stays.
                    long delaySecond = (System.currentTimeMillis() - bean.time) / 1000;
                    if (delaySecond >= 15) {
                        alarmInfoBeen.add(bean);
                        Log.e("AlarmInfoUtil", "updataAlarmInfo:  --- list: homeId = " + bean.homeId + " ; devId = " + bean.deviceId );
                    }
                }

                for (AlarmInfoBean bean : alarmInfoBeen) {
                    GlobalData.alarmList.remove(bean);
                    Log.e("AlarmInfoUtil", "updataAlarmInfo:  移除了一个报警设备 homeId = " + bean.homeId );
                }

                // Also true when a tick finds the list already empty, so a timer started with no
                // alarms stops itself on its first tick.
                if (GlobalData.alarmList.empty()) {
                    Log.e("AlarmInfoUtil", "updataAlarmInfo:  没有报警设备，空了~~~~");
                    if (GlobalData.mDialogActivity) {
                        Intent intent = new Intent("finishActivity");
                        // This one goes through context.sendBroadcast, a system-wide broadcast,
                        // unlike the LocalBroadcastManager messages used for the dialog and the
                        // button.
                        context.sendBroadcast(intent);
                    }else {
                        Log.e("AlarmInfoUtil", "GlobalData.mDialogActivity = false");
                    }
                    //隐藏警报按钮
                    Intent intent = new Intent("needHidenAlarmBtn");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    // Reached from inside onTick, so the timer cancels itself from its own
                    // callback.
                    stopTimer();
                }
            }
        }
    }
}
