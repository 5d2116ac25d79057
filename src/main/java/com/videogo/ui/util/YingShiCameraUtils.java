/*
 * Keeps one shared EZPlayer live view for the selected channel of an Ezviz device, together with
 * the gesture, snapshot, PTZ, voice-talk and quality controls that act on it. The caller first
 * gives the device info and surface through setCameraDevinfo and a Handler through setHandler.
 * Then selectChannelAndPlay picks an EZCameraInfo and calls startRealPlay, which rebuilds the
 * player and sends it the same Handler. The integer mStatus tracks the state: startRealPlay sets
 * 1, stopRealPlay sets 2 and handlePlaySuccess sets 3. Gestures, scaling and the quality-change
 * reload act only at 3. SDK calls for PTZ and quality run on new threads, and quality results
 * return as Handler messages.
 */
package com.videogo.ui.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.CameraHandler;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.RockerView;
import com.videogo.EzvizApplication;
import com.videogo.devicemgt.EZDeviceSettingActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.remoteplayback.list.EZPlayBackListActivity;
import com.videogo.ui.cameralist.SelectCameraDialog;
import com.videogo.ui.message.EZMessageActivity2;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;
import com.videogo.widget.CustomTouchListener;
import com.sylarex.newthinker.R;

import java.io.File;

/**
 * Process-wide singleton, so every screen that gets it shares the same player, device, camera and
 * status fields.
 */
public class YingShiCameraUtils {
    private static final String TAG = "YingShiCameraUtils";
    /**
     * Replaced with a fresh player on each startRealPlay, and stays null until a channel or URL
     * has been played.
     */
    public EZPlayer mEZPlayer = null;
    private String mRtspUrl = null;
    private AudioPlayUtil mAudioPlayUtil = null;
    private LocalInfo mLocalInfo = null;
    /**
     * 0 before any play, 1 while starting, 2 after stopRealPlay, 3 after handlePlaySuccess.
     */
    private int mStatus = 0;
    private boolean isSound;
    private boolean isTalk;
    private SurfaceHolder mRealPlaySh;
    private Context context;
    /**
     * 默认为高清模式
     */
    private EZConstants.EZVideoLevel mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
    /**
     * What codes sent to the Handler by setQualityMode's worker thread, 105 on success and 106 on
     * failure.
     */
    private static final int MSG_SET_VEDIOMODE_SUCCESS = 105;
    private static final int MSG_SET_VEDIOMODE_FAIL = 106;
    public EZDeviceInfo mDeviceInfo = null;
    public EZCameraInfo mCameraInfo = null;
    /**
     * volatile so the unlocked first check in getInstance sees a fully built object.
     */
    private static volatile YingShiCameraUtils instance;
    // 播放窗口缩放比例（1.0也表示正常比例）
    private float mZoomScale = 0f;
    // 缩放比例，默认为1
    private float mPlayScale = 1f;

    // 播放窗口上拖动监听器
    private CustomTouchListener mRealPlayTouchListener = null;

    /**
     * Keeps the application context rather than an activity, so the singleton does not hold a
     * screen alive.
     */
    private YingShiCameraUtils(Application application) {
        mAudioPlayUtil = AudioPlayUtil.getInstance(application);
        this.context = application.getApplicationContext();
    }

    /**
     * Double-checked locking. The application argument is used only on the first call, and later
     * calls return the existing instance.
     */
    public static YingShiCameraUtils getInstance(Application application) {

        if (instance == null) {
            synchronized (YingShiCameraUtils.class) {
                if (instance == null) {
                    instance = new YingShiCameraUtils(application);
                }
            }
        }

        return instance;
    }

    /**
     * At scale 1 it clears the display region once, and makes no call if the last scale was
     * already 1. At any other scale it sends oRect and curRect on every call, even when the scale
     * is unchanged, so panning at the same zoom still moves the view. mPlayScale records the last
     * scale applied.
     */
    private void setPlayScaleUI(float scale, final CustomRect oRect,
                                final CustomRect curRect) {
        if (scale == 1.0f) {
            if (mPlayScale == scale) {
                return;
            }
            try {
                if (mEZPlayer != null) {
                    mEZPlayer.setDisplayRegion(false, null, null);
                }
            } catch (BaseException e) {
                e.printStackTrace();
            }
        } else {
            if (mPlayScale == scale) {
                try {
                    if (mEZPlayer != null) {
                        mEZPlayer.setDisplayRegion(true, oRect, curRect);
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                }
                return;
            }
            try {
                if (mEZPlayer != null) {
                    mEZPlayer.setDisplayRegion(true, oRect, curRect);
                }
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }

        mPlayScale = scale;
    }

    //开始缩放
    private void startZoom(float zoomScale) {
        if (mEZPlayer == null) {
            return;
        }

        boolean oldZoomOut = false;
        boolean newZoomOut = false;
        if (mZoomScale > 1.01) {
            oldZoomOut = true;
        }
        if (zoomScale > 1.01) {
            newZoomOut = true;
        }
        // When the gesture crosses the 1.01 threshold, the running zoom is cleared before a new
        // one is recorded.
        if (mZoomScale != 0 && (oldZoomOut != newZoomOut)) {
            LogUtil.debugLog(TAG, "startZoom stop:" + mZoomScale);
            mZoomScale = 0f;
        }
        // A zero zoomScale never starts a zoom.
        if ((zoomScale != 0) && (mZoomScale == 0 || oldZoomOut != newZoomOut)) {
            mZoomScale = zoomScale;
            LogUtil.debugLog(TAG, "startZoom start:" + mZoomScale);
        }
    }

    // 停止缩放
    private void stopZoom() {
        if (mEZPlayer == null) {
            return;
        }

        if (mZoomScale != 0f) {
            LogUtil.debugLog(TAG, "stopZoom stop:" + mZoomScale);
            mZoomScale = 0f;
        }
    }

    /**
     * Returns 0 when no channel has been selected yet.
     */
    public int getQulitySize() {
        if (mCameraInfo == null) {
            return 0;
        } else {
            return mCameraInfo.getVideoQualityInfos().size();
        }
    }

    /**
     * Puts the state at 3, which is the only state where drag, zoom and handleSetVedioModeSuccess
     * act.
     */
    public void handlePlaySuccess() {
        mStatus = 3;
    }

    public EZConstants.EZVideoLevel getVideoLevel() {
        return mCurrentQulityMode;
    }

    /**
     * Restarts the stream so a new video level takes effect. It blocks the calling thread for 500
     * ms between stop and start, and does nothing unless playback is at state 3.
     */
    public void handleSetVedioModeSuccess() {
        if (mStatus == 3) {
            Log.e("startRealPlay", "handleSetVedioModeSuccess: ------------->>>>>>>>>>>");
            stopRealPlay();
            SystemClock.sleep(500);
            startRealPlay();
        }

    }

    /**
     * Captures on a new thread to a path like <external files>/Snapshot/<serial>/<millis>.jpg. It
     * needs mDeviceInfo to be set. The sound and toast follow only when capturePicture returns 0.
     */
    public void onCapturePicBtnClick(final AppCompatActivity mActivity) {
        if (mEZPlayer != null) {
            new Thread() {
                @Override
                public void run() {
                    // 截图只截当前设备
                    String pic = mActivity.getExternalFilesDir(null) + "/Snapshot/" + mDeviceInfo.getDeviceSerial() + "/" + System.currentTimeMillis() + ".jpg";
                    File file = new File(pic);

                    // The serial and Snapshot folders may not exist yet, so the parent directories
                    // are created before the player writes the file.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                    }
                    int nRet = mEZPlayer.capturePicture(pic);
                    if (0 == nRet) {
                        mAudioPlayUtil.playAudioFile(AudioPlayUtil.CAPTURE_SOUND);
                        // The toast is posted to the UI thread because this code runs on the
                        // worker thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showToast(mActivity, mActivity.getString(R.string.tips_snapshot_ok));
                            }
                        });
                    }
                    super.run();
                }
            }.start();
        }
    }

    /**
     * Opens the playback list only for a device with exactly one channel and one camera entry.
     * Devices with no cameras, or with several, leave the method with nothing done.
     */
    public void playBack(AppCompatActivity activity) {
        // A count of zero or less, or an empty or null list, means there is nothing to play back.
        if (mDeviceInfo.getCameraNum() <= 0 || mDeviceInfo.getCameraInfoList() == null
                || mDeviceInfo.getCameraInfoList().size() <= 0) {
            return;
        } else if (mDeviceInfo.getCameraNum() == 1 && mDeviceInfo.getCameraInfoList() != null
                && mDeviceInfo.getCameraInfoList().size() == 1) {
            // 1个通道的设备，不弹出列表，直接播放
            EZCameraInfo cameraInfo = EZUtils.getCameraInfoFromDevice(mDeviceInfo, 0);
            if (cameraInfo == null) {
                return;
            }
            Intent intent = new Intent(activity, EZPlayBackListActivity.class);

            // The current time from DateTimeUtil.getNow is sent as the queryDate extra.
            String strQueryDate = DateTimeUtil.getNow();

            intent.putExtra("queryDate", strQueryDate);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            activity.startActivity(intent);
        }
    }

    /**
     * Sends a PTZ command for the selected camera on a new thread, so the SDK network call stays
     * off the caller's thread. It returns at once when no camera is selected, and failures are
     * only printed.
     */
    public void ptzOption(final EZConstants.EZPTZCommand command, final EZConstants.EZPTZAction action) {
        if (mCameraInfo == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EzvizApplication.getOpenSDK().controlPTZ(mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo(), command, action, 1);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Needs setCameraDevinfo to have been called first. A single-channel device plays its channel
     * 0 at once. Otherwise a SelectCameraDialog lets the user pick the index, and the pick becomes
     * mCameraInfo before playing.
     */
    public void selectChannelAndPlay(final AppCompatActivity activity) {
        Log.e("startRealPlay", "selectChannelAndPlay: ");
        if (mDeviceInfo.getCameraNum() == 1 && mDeviceInfo.getCameraInfoList() != null && mDeviceInfo.getCameraInfoList().size() == 1) {
            // 1个通道的设备，不弹出列表，直接播放
            mCameraInfo = EZUtils.getCameraInfoFromDevice(mDeviceInfo, 0);

            Log.e(TAG, " selectChannelAndPlay mDeviceInfo  - : mCameraInfo : mCameraInfo.getCameraName() = " + mCameraInfo.getCameraName() + "; mCameraInfo.getDeviceSerial() =" + mCameraInfo.getDeviceSerial());
            if (mCameraInfo == null) {
                return;
            }

            startRealPlay();
        } else {
            // 显示列表选择框
            SelectCameraDialog dlg = new SelectCameraDialog();
            dlg.setEZDeviceInfo(mDeviceInfo);
            dlg.setCameraItemClick(new SelectCameraDialog.CameraItemClick() {
                @Override
                public void onCameraItemClick(EZDeviceInfo ezDeviceInfo, int index) {
                    mCameraInfo = EZUtils.getCameraInfoFromDevice(ezDeviceInfo, index);
                    if (mCameraInfo == null) {
                        return;
                    }

                    startRealPlay();
                }
            });

            dlg.show(activity.getFragmentManager(), "onPlayClick");
        }
    }

    /**
     * Must be called before a channel is selected, because every new player takes this surface
     * holder in startRealPlay.
     */
    public void setCameraDevinfo(EZDeviceInfo eZDeviceInfo, SurfaceHolder surfaceHolder) {
        mDeviceInfo = eZDeviceInfo;
        mRealPlaySh = surfaceHolder;
    }

    private Handler handler;

    /**
     * Receives the player's events, MSG_EZ_PLAY_START and the quality messages. startRealPlay
     * sends to it without a null check, so set it first.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Needs mCameraInfo and returns when the camera already reports this level. The SDK call runs
     * on a new thread. On success it records the mode and sends 105. On BaseException the recorded
     * mode becomes VIDEO_LEVEL_FLUNET and it sends 106.
     */
    public void setQualityMode(final EZConstants.EZVideoLevel mode) {
        if (mCameraInfo.getVideoLevel() == mode) {
            return;
        }
        if (mEZPlayer != null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        EzvizApplication.getOpenSDK().setVideoLevel(mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo(), mode.getVideoLevel());
                        mCurrentQulityMode = mode;
                        Message message = Message.obtain();
                        message.what = MSG_SET_VEDIOMODE_SUCCESS;
                        handler.sendMessage(message);
                    } catch (BaseException e1) {
                        mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET;
                        e1.printStackTrace();
                        Message message = Message.obtain();
                        message.what = MSG_SET_VEDIOMODE_FAIL;
                        handler.sendMessage(message);
                    }
                }
            }.start();
        }
    }

    /**
     * Opening always calls openSound. Closing calls closeSound only if sound was opened through
     * this method, and isSound records that.
     */
    public void setRealPlaySound(boolean open) {
        if (mEZPlayer != null) {
            if (open) {
                isSound = true;
                mEZPlayer.openSound();
            } else {
                if (isSound) {
                    isSound = false;
                    mEZPlayer.closeSound();
                }
            }
        }
    }

    /**
     * The scale rectangle takes the view's current width and height, so calling this before the
     * SurfaceView is laid out gives a 0 by 0 area.
     */
    public void setTouchListener(SurfaceView realPlaySv) {
        mRealPlayTouchListener = new CustomTouchListener() {
            @Override
            public boolean canDrag(int direction) {
                // A drag is allowed only while playing (state 3), with a player and device info
                // present. Directions 0 to 3 need PTZ support, and any other direction is refused.
                if (mStatus != 3) {
                    return false;
                } else if (mEZPlayer == null || mDeviceInfo == null) {
                    return false;
                } else {
                    // 方向 0-3 均需设备支持云台
                    if (direction == 0 || 1 == direction) {
                        if (mDeviceInfo.isSupportPTZ()) {
                            return true;
                        }
                    } else if (2 == direction || 3 == direction) {
                        if (mDeviceInfo.isSupportPTZ()) {
                            return true;
                        }
                    }
                    return false;
                }
            }

            @Override
            public boolean canZoom(float zoomScale) {
                // Pinch scaling is offered only while playing (state 3).
                if (mStatus == 3) {
                    return true;
                }
                return false;
            }

            @Override
            public void onDoubleClick(MotionEvent e) {
            }

            @Override
            public void onSingleClick() {
            }

            @Override
            public void onDrag(int direction, float xSlided, float ySlided) {
                LogUtil.debugLog(TAG, "onDrag:" + direction);
                if (mEZPlayer != null) {
                    startDrag(direction, xSlided, ySlided);
                }
            }

            @Override
            public void onEnd(int direction) {
                LogUtil.debugLog(TAG, "onEnd:" + direction);
                if (mEZPlayer != null) {
                    stopDrag(false);
                }
                if (mEZPlayer != null && mDeviceInfo != null
                        && mDeviceInfo.isSupportZoom()) {
                    stopZoom();
                }
            }

            @Override
            public void onZoom(float zoomScale) {
                LogUtil.debugLog(TAG, "onZoom:" + zoomScale);
                if (mEZPlayer != null && mDeviceInfo != null
                        && mDeviceInfo.isSupportZoom()) {
                    startZoom(zoomScale);
                }
            }

            @Override
            public void onZoomChange(float zoomScale, CustomRect orginalRect, CustomRect curRect) {
                LogUtil.debugLog(TAG, "onZoomChange:" + zoomScale);
                if (mEZPlayer != null && mDeviceInfo != null && mDeviceInfo.isSupportZoom()) {
                    return;
                } else {
                    if (mStatus == 3) {
                        if (zoomScale > 1.0f && zoomScale < 1.1f) {
                            zoomScale = 1.1f;
                        }
                        setPlayScaleUI(zoomScale, orginalRect, curRect);
                    }
                }
            }
        };
        mRealPlayTouchListener.setSacaleRect(4f, 0, 0, realPlaySv.getWidth(), realPlaySv.getHeight());
        realPlaySv.setOnTouchListener(mRealPlayTouchListener);
    }

    /**
     * Copies the recorded mode into the camera info, so the early-return check in setQualityMode
     * compares against the level now in effect.
     */
    public void setVideoLevel() {
        mCameraInfo.setVideoLevel(mCurrentQulityMode.getVideoLevel());
    }

    public void showMessage(AppCompatActivity activity) {
        Intent intent = new Intent(activity, EZMessageActivity2.class);
        // The device id comes from GlobalData.editHost.mCamUid, not from mDeviceInfo.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", GlobalData.editHost.mCamUid);
        activity.startActivity(intent);
    }

    public void showSetting(AppCompatActivity activity) {
        Intent intent = new Intent(activity, EZDeviceSettingActivity.class);
        Bundle mBundle = new Bundle();
        // The device info is wrapped in a Bundle under the "Bundle" extra, and it is
        // GlobalData.currentEZDeviceInfo rather than mDeviceInfo.
        mBundle.putParcelable("com.videogo.EXTRA_DEVICE_INFO", GlobalData.currentEZDeviceInfo);
        intent.putExtra("Bundle", mBundle);
        activity.startActivity(intent);
    }

    /**
     * With no network it shows a toast and changes nothing. Otherwise it sends MSG_EZ_PLAY_START,
     * disposes of any old player and sets state 1. It then plays the selected camera, or a URL
     * player when no camera is selected and mRtspUrl is set.
     */
    public void startRealPlay() {
        Log.e(TAG, "startRealPlay: ------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

        if (!ConnectionDetector.isNetworkAvailable(context)) {
            // 提示没有连接网络
            Log.e(TAG, "startRealPlay: 2222");
            ToastUtils.show(context, context.getResources().getString(R.string.realplay_play_fail_becauseof_network));
            return;
        }
        Message message = Message.obtain();
        message.what = CameraHandler.MSG_EZ_PLAY_START;
        handler.sendMessage(message);
        if (mEZPlayer != null) {
            // State 2 means stopRealPlay has already stopped and released this player, so it is
            // not released a second time, only dropped.
            if (mStatus != 2) {
                mEZPlayer.stopRealPlay();
                mEZPlayer.release();
            }
            mEZPlayer = null;
        }
        mStatus = 1;
        Log.e(TAG, "startRealPlay: mCameraInfo = " + mCameraInfo);
        if (mCameraInfo != null) {
            Log.e(TAG, "startRealPlay:  mCameraInfo != null " + mCameraInfo.getCameraName() + " ; mCameraInfo.getDeviceSerial() = " + mCameraInfo.getDeviceSerial());
            mEZPlayer = EzvizApplication.getOpenSDK().createPlayer(mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo());
            if (mEZPlayer == null) {
                return;
            }
            if (mDeviceInfo == null) {
                return;
            }

            // For an encrypted device (flag 1), the verify code kept for this serial by
            // DataManager is passed to the player before it starts.
            if (mDeviceInfo.getIsEncrypt() == 1) {// 是否加密
                Log.e(TAG, "startRealPlay: ");
                mEZPlayer.setPlayVerifyCode(DataManager.getInstance().getDeviceSerialVerifyCode(mCameraInfo.getDeviceSerial()));// 设置视频加密密码
            }

            // The handler and surface are attached before startRealPlay so the player has both
            // when the stream begins.
            mEZPlayer.setHandler(handler);
            mEZPlayer.setSurfaceHold(mRealPlaySh);
            mEZPlayer.startRealPlay();
        } else if (mRtspUrl != null) {
            Log.e(TAG, "startRealPlay: mRtspUrl != null mRtspUrl = " + mRtspUrl.toString());
            mEZPlayer = EzvizApplication.getOpenSDK().createPlayerWithUrl(mRtspUrl);
            if (mEZPlayer == null) {
                return;
            }
            mEZPlayer.setHandler(handler);
            mEZPlayer.setSurfaceHold(mRealPlaySh);
            mEZPlayer.startRealPlay();
        } else {
            Log.e(TAG, "startRealPlay: else ");
        }
    }

    /**
     * Closes live sound before talking. isTalk lets stopVoiceTalk act only once for each start.
     */
    public void startVoiceTalk() {
        if (mEZPlayer != null && mCameraInfo != null) {
            isTalk = true;
            mEZPlayer.closeSound();
            mEZPlayer.startVoiceTalk();
        }
    }

    /**
     * Sets state 2 before releasing, so the next startRealPlay skips a second release. mEZPlayer
     * still refers to the released player until the next start.
     */
    public void stopRealPlay() {
        mStatus = 2;
        Log.e(TAG, "stopRealPlay: ------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
            mEZPlayer.release();
        }
    }


    public void stopVoiceTalk() {
        if (mCameraInfo != null && mEZPlayer != null && isTalk) {
            isTalk = false;
            mEZPlayer.stopVoiceTalk();
        }
    }

    /**
     * Remembers the last START command, so a return to centre can send STOP for that same command.
     */
    private EZConstants.EZPTZCommand ezptzCommand;

    /**
     * 控制云台
     *
     * @param direction 方向
     */
    public int ysPrzOption(RockerView.Direction direction, int lastDirection) {

        switch (direction) {

            case DIRECTION_UP://上
                if (lastDirection == 1) {
                    return lastDirection;
                }
                lastDirection = 1;
                Log.e("ControlCamera", " direction:" + lastDirection);
                ezptzCommand = EZConstants.EZPTZCommand.EZPTZCommandUp;
                ptzOption(ezptzCommand, EZConstants.EZPTZAction.EZPTZActionSTART);
                break;
            case DIRECTION_LEFT://左
                if (lastDirection == 2) {
                    return lastDirection;
                }
                lastDirection = 2;
                Log.e("ControlCamera", " direction:" + lastDirection);

                ezptzCommand = EZConstants.EZPTZCommand.EZPTZCommandLeft;
                ptzOption(ezptzCommand, EZConstants.EZPTZAction.EZPTZActionSTART);
                break;
            case DIRECTION_DOWN://下
                if (lastDirection == 3) {
                    return lastDirection;
                }
                lastDirection = 3;
                Log.e("ControlCamera", " direction:" + lastDirection);

                ezptzCommand = EZConstants.EZPTZCommand.EZPTZCommandDown;
                ptzOption(ezptzCommand, EZConstants.EZPTZAction.EZPTZActionSTART);
                break;
            case DIRECTION_RIGHT://右
                if (lastDirection == 4) {
                    return lastDirection;
                }
                lastDirection = 4;
                Log.e("ControlCamera", " direction:" + lastDirection);

                ezptzCommand = EZConstants.EZPTZCommand.EZPTZCommandRight;
                ptzOption(ezptzCommand, EZConstants.EZPTZAction.EZPTZActionSTART);
                break;
            case DIRECTION_CENTER:
                //摇杆回到中心点，停止云台
                lastDirection = 0;
                Log.e("ControlCamera", " NONE:" + ezptzCommand);
                // Nothing is stopped if no direction has been started since the instance was
                // created.
                if (ezptzCommand != null) {
                    ptzOption(ezptzCommand, EZConstants.EZPTZAction.EZPTZActionSTOP);
                }
                break;
        }

        return lastDirection;

    }

    public void startDrag(int direction, float xSlided, float ySlided) {


    }

    public void stopDrag(boolean turnBack) {

    }
}
