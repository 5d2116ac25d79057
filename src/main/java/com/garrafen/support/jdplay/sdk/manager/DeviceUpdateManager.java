/*
 * Asks the selected speaker for a firmware update, starts one, and passes on the progress text the
 * device reports, all through JdPlay requests. init must run first. It stores the application
 * context that every failure and timeout handler reads for its message. It also registers this
 * object as a JdPlay message listener, which is how DEVICE_UPDATE_INFO messages reach
 * onMessageArrived. Every outcome goes to the single UpdateCallBack and is dropped when none is
 * set.
 */
package com.garrafen.support.jdplay.sdk.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.garrafen.support.jdplay.api.IJdPlayMessageListener;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;
import com.garrafen.support.jdplay.request.JdplayStringCallback;

/**
 * Firmware update of the selected speaker: asks it whether an update exists (DEVICE_CHECK_UPDATE),
 * starts it (DEVICE_START_UPDATE) and passes on the progress the device reports
 * (DEVICE_UPDATE_INFO). Results go to the one callback set with setUpdateCallBack.
 */
public class DeviceUpdateManager implements IJdPlayMessageListener {

    private static final String TAG = "DeviceUpdateManager";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DeviceUpdateManager mInstance;

    /**
     * The application context, so this singleton holds no Activity. It stays null until init runs.
     */
    private Context mContext;
    /**
     * Read when each response arrives, not when the request is sent, so a callback swapped in
     * meanwhile receives the answer.
     */
    private UpdateCallBack mUpdateCallBack;

    public interface UpdateCallBack {
        /**
         * The text describes the update found (version and what it changes).
         */
        void onHasUpdate(String updateInfo);

        void onNoUpdate();

        /**
         * No device is selected or the selected one is offline.
         */
        void onNoDevice();

        void onUpdateMsg(String msg);
    }

    /**
     * synchronized so two threads racing on the first call still share one instance.
     */
    public static synchronized DeviceUpdateManager getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceUpdateManager();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        JdPlay.getInstance().addMessageListener(this);
    }

    /**
     * Replaces the previous callback.
     */
    public void setUpdateCallBack(UpdateCallBack callBack) {
        mUpdateCallBack = callBack;
    }

    public void checkUpdate() {
        // The check sends no payload (null). The answer comes back as a string through
        // JdplayStringCallback, and doRequest sends the request.
        new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_CHECK_UPDATE, null, new JdplayStringCallback() {
            @Override
            public void onDeviceDisConnected() {
                if (mUpdateCallBack != null) {
                    mUpdateCallBack.onNoDevice();
                }
            }

            @Override
            public void onFail() {
                // Failure and timeout reach the caller only as text through onUpdateMsg, so
                // mContext must already be set by init.
                showMsg(mContext.getString(R.string.onoperation_fail));
            }

            @Override
            public void onTimeOut() {
                showMsg(mContext.getString(R.string.ontime_out));
            }

            @Override
            public void onSuccess(String data) {
                // The device answers with the update's description, or with nothing when it is
                // up to date.
                UpdateBean updateBean = JsonUtils.jsonToObject(data, UpdateBean.class);
                if (mUpdateCallBack == null) {
                    return;
                }
                // A reply counts as an update only when it parses and has a non-empty version. For
                // example, version "V" with description "D" gives "V\nD", and a blank description
                // gives just "V". Unparseable or versionless data ends in onNoUpdate.
                if (updateBean != null && !TextUtils.isEmpty(updateBean.getVersion())) {
                    String info = updateBean.getVersion();
                    if (!TextUtils.isEmpty(updateBean.getUpdateDesc())) {
                        info += "\n" + updateBean.getUpdateDesc();
                    }
                    mUpdateCallBack.onHasUpdate(info);
                } else {
                    mUpdateCallBack.onNoUpdate();
                }
            }
        }).doRequest();
    }

    public void startUpdate() {
        // Unlike the check, this reply is a JdplayEvent whose isSuccess flag chooses the message.
        new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_START_UPDATE, null, new JdplayCallback() {
            @Override
            public void onDeviceDisConnected() {
                if (mUpdateCallBack != null) {
                    mUpdateCallBack.onNoDevice();
                }
            }

            @Override
            public void onFail() {
                // A failed start uses the download-failure text, not the generic failure text of
                // checkUpdate.
                showMsg(mContext.getString(R.string.text_firmware_download_fail));
            }

            @Override
            public void onTimeOut() {
                showMsg(mContext.getString(R.string.ontime_out));
            }

            @Override
            public void onSuccess(JdplayEvent event) {
                // A successful reply only says the download has begun. Later progress arrives as
                // DEVICE_UPDATE_INFO messages in onMessageArrived.
                showMsg(mContext.getString(event.isSuccess() ? R.string.text_firmware_downloading
                        : R.string.text_firmware_download_fail));
            }
        }).doRequest();
    }

    /**
     * Shared path for every text message. Messages are dropped when no callback is set.
     */
    private void showMsg(String msg) {
        if (mUpdateCallBack != null) {
            mUpdateCallBack.onUpdateMsg(msg);
        }
    }

    /**
     * The device reports the update's progress as text.
     */
    @Override
    public void onMessageArrived(int targetId, long timestamp, short requestId, int type, int action, String data) {
        // targetId, timestamp and requestId are not checked, so any message with this type and
        // action is forwarded. Empty text is skipped.
        if (type == JdPlay.PAYLOAD_TYPE_DEVICE && action == JdPlay.DEVICE_UPDATE_INFO && !TextUtils.isEmpty(data)) {
            Log.d(TAG, "update info: " + data);
            showMsg(data);
        }
    }

    /**
     * This and the next two listener methods are required by IJdPlayMessageListener and do nothing
     * here.
     */
    @Override
    public void onMMPlayEvent(int event, int arg0) {
    }

    @Override
    public void onPublished(String topic, int token) {
    }

    @Override
    public void onPublishFailed(String topic, int token) {
    }
}
