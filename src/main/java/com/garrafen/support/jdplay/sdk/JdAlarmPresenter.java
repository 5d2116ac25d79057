/*
 * Runs alarm operations on the device by sending JdPlayRequest commands and turns each reply into
 * a view callback. A local list of alarms mirrors what the device holds; successful set, update
 * and delete replies edit it, and loadAlarms answers from it once it is filled. Failures reach the
 * view as code -1 (failed or bad reply), -2 (timeout) or -3 (device disconnected), with messages
 * loaded once in the constructor. The power-on and power-off variants only set a type string and
 * reuse setAlarm.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.entity.AlarmEntity;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayStringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class JdAlarmPresenter implements JdAlarmContract.Presenter {

    private static final String TAG = "JdAlarmPresenter";
    private JdAlarmContract.View mView;
    private Context mContext;
    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;
    private String mNo_Load;

    /**
     * Local copy of the device's alarms, returned directly to the view, so the view sees later
     * edits to the same list.
     */
    private List<AlarmEntity> alarmEntities = new ArrayList<AlarmEntity>();

    public JdAlarmPresenter(Context mContext, JdAlarmContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        this.mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        this.mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        this.mOff_Line = mContext.getResources().getString(R.string.on_device_off);
        this.mNo_Load = mContext.getResources().getString(R.string.no_load);
    }

    /**
     * Linear scan that returns the first alarm whose id equals the given one, or null when none
     * matches.
     */
    private AlarmEntity findAlarmEntityById(String id) {
        Iterator<AlarmEntity> iterator = alarmEntities.iterator();
        while (iterator.hasNext()) {
            AlarmEntity next = iterator.next();
            if (next.getId().equals(id)) {
                return next;
            }
        }
        return null;
    }


    @Override
    public void deleteAlarm(final String alarmId) {
        new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_DELETE_ALARM, alarmId, new JdplayStringCallback() {
            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }

            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onSuccess(String result) {
                // Only the exact reply "1" counts as success; the view is told of the delete even
                // when the alarm was not in the local list.
                if ("1".equals(result)) {
                    AlarmEntity alarmEntity = findAlarmEntityById(alarmId);
                    if (alarmEntity != null) {
                        alarmEntities.remove(alarmEntity);
                    }

                    mView.onDeleteAlarmSuccess(alarmId);
                }else {
                    mView.onOperationFail(-1, mOperation_Fail);
                }
            }
        }).doRequest();
    }

    @Override
    public void loadAlarms() {
        // A non-empty local list is returned without contacting the device, so after a successful
        // load the device is queried again only if the list becomes empty.
        if (alarmEntities.size() != 0) {
            mView.onLoadAlarmsSuccess(alarmEntities);
            return;
        }
        new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_QUERY_ALARM, null, new JdplayStringCallback() {
            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws when "alarms" is missing, which the catch below turns
                        // into the no-load failure.
                        String string = jsonObject.getString("alarms");
                        if (!TextUtils.isEmpty(string)) {
                            List<AlarmEntity> jsonToList = JsonUtils.jsonToArrayList(string,AlarmEntity.class);
                            // The local list is replaced only when parsing produced a list; empty
                            // replies, empty alarm text and parse errors all fall through to the
                            // -1 failure.
                            if (jsonToList != null) {
                                alarmEntities.clear();
                                alarmEntities.addAll(jsonToList);
                                mView.onLoadAlarmsSuccess(alarmEntities);

                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mView.onOperationFail(-1, mNo_Load);
            }
        }).doRequest();
    }


    @Override
    public void setAlarm(final AlarmEntity alarmEntity) {
        // Serialized before the request, so the id assigned from the reply is not part of what was
        // sent.
        String objectToJson = JsonUtils.objectToJson(alarmEntity);
        new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_SET_ALARM, objectToJson, new JdplayStringCallback() {
            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onSuccess(String result) {
                // A non-empty reply is taken as the new alarm's id; it is written into the
                // caller's object, which is then added to the local list.
                if (!TextUtils.isEmpty(result)) {
                    alarmEntity.setId(result);
                    alarmEntities.add(alarmEntity);
                    mView.onSetAlarmSuccess(alarmEntity);
                }else {
                    mView.onOperationFail(-1, mOperation_Fail);
                }
            }
        }).doRequest();
    }

    @Override
    public void setPowerOffAlarm(AlarmEntity alarmEntity) {
        // Changes the caller's object before delegating; power-off alarms use type "3".
        alarmEntity.setType("3");
        setAlarm(alarmEntity);
    }

    @Override
    public void setPowerOnAlarm(AlarmEntity alarmEntity) {
        // Changes the caller's object before delegating; power-on alarms use type "2".
        alarmEntity.setType("2");
        setAlarm(alarmEntity);
    }


    @Override
    public void updateAlarm(final AlarmEntity alarmEntity) {
        new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_UPDATE_ALARM, JsonUtils.objectToJson(alarmEntity), new JdplayStringCallback() {
            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }

            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess result:" + result);
                // On "1" the cached alarm with the same id is dropped and the passed object
                // appended, so the updated alarm moves to the end of the list.
                if ("1".equals(result)) {

                    AlarmEntity entity = findAlarmEntityById(alarmEntity.getId());
                    if (entity != null) {
                        alarmEntities.remove(entity);
                    }
                    alarmEntities.add(alarmEntity);

                    mView.onUpdateAlarmSuccess(alarmEntity);
                } else {
                    mView.onOperationFail(-1, mOperation_Fail);
                }
            }
        }).doRequest();
    }




}
