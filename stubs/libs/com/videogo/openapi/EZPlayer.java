// Stand-in for com.videogo.openapi.EZPlayer of the EZVIZ open SDK (native player, not served by
// Maven Central). The device cannot be reached here: startRealPlay() sends MSG_REALPLAY_PLAY_FAIL
// (arg1 = ErrorCode.ERROR_WEB_DEVICE_OFFLINE) to the handler, and no frame, sound or talk ever starts.
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;
import com.videogo.exception.ErrorCode;
import com.videogo.widget.CustomRect;

public class EZPlayer {

    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private String verifyCode;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean setSurfaceHold(SurfaceHolder holder) {
        surfaceHolder = holder;
        return true;
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public boolean startRealPlay() {
        if (handler != null) {
            handler.obtainMessage(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL,
                    ErrorCode.ERROR_WEB_DEVICE_OFFLINE, 0).sendToTarget();
        }
        return true;
    }

    public boolean stopRealPlay() {
        return true;
    }

    public void release() {
        handler = null;
        surfaceHolder = null;
    }

    public boolean openSound() {
        return false;
    }

    public boolean closeSound() {
        return true;
    }

    public boolean startVoiceTalk() {
        return false;
    }

    public boolean stopVoiceTalk() {
        return true;
    }

    /** Saves the current frame to path; returns 0 on success, -1 with no frame. */
    public int capturePicture(String path) {
        // Always -1 here and no file is written, unlike the SDK player, which saves the frame
        // being shown.
        return -1;
    }

    public boolean setDisplayRegion(boolean enable, CustomRect original, CustomRect current) throws BaseException {
        return enable;
    }
}
