/*
 * Pairs a view and a presenter for alarms: each presenter call starts an operation, answered
 * either by the view's matching success method or by onOperationFail with a code and a message.
 */
package com.garrafen.support.jdplay.sdk;

import com.garrafen.support.jdplay.entity.AlarmEntity;

import java.util.List;

public class JdAlarmContract {
    public interface View {
        void onLoadAlarmsSuccess(List<AlarmEntity> result);
        void onSetAlarmSuccess(AlarmEntity result);
        void onUpdateAlarmSuccess(AlarmEntity result);
        void onDeleteAlarmSuccess(String alarmId);
        void onOperationFail(int code,String desc);
    }

    public interface Presenter {
        void loadAlarms();
        void setAlarm(AlarmEntity alarmEntity);
        void setPowerOffAlarm(AlarmEntity alarmEntity);
        void setPowerOnAlarm(AlarmEntity alarmEntity);
        void updateAlarm(AlarmEntity alarmEntity);
        void deleteAlarm(String alarmId);
    }
}
