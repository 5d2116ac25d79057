/*
 * Adapts SDK callbacks into Handler messages, so all camera state reaches the UI thread as plain
 * what codes plus an optional channel extra. Frame images, IO control data and snapshot completion
 * are not forwarded.
 */
package com.sylarex.newthinker.interfaceimp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

/**
 * Passes a TUTK camera's callbacks (SDK threads) on to a main-thread handler: session and channel
 * states as messages whose what is the state ("avChannel" set for a channel), and frame reports
 * with data as CameraHandler.MSG_FRAME_INFO.
 */
public class CameraEventBridge implements IRegisterIOTCListener, Camera.CameraListener {

    private final Handler handler;

    public CameraEventBridge(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length,
                                              int pFrmNo, byte[] pFrmInfoBuf, boolean isKeyFrame, int nReserve1) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
                                 int frameCount, int incompleteFrameCount) {
        // A report with all three counts at zero says nothing has arrived yet, so it is dropped;
        // otherwise the loading bar would hide before any picture shows.
        if (bitRate > 0 || frameRate > 0 || frameCount > 0) {
            send(CameraHandler.MSG_FRAME_INFO, avChannel);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        // Session results carry no channel, so -1 leaves the bundle without an "avChannel" key and
        // readers fall back to their own default.
        send(resultCode, -1);
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        send(resultCode, avChannel);
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
    }

    @Override
    public void OnSnapshotComplete() {
    }

    /**
     * The state code itself becomes the message's what, so it shares one number space with the
     * CameraHandler MSG_ constants. The channel key is set only for channels 0 and up.
     */
    private void send(int what, int avChannel) {
        Message msg = handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        if (avChannel >= 0) {
            bundle.putInt("avChannel", avChannel);
        }
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
