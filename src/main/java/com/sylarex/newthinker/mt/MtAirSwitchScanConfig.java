/*
 * Scans an air switch's code with the camera and checks the decoded serial with the server before
 * binding it to a home. onResume builds a CameraManager and opens it once the preview surface
 * exists, creating a CaptureActivityHandler that drives decoding and calls handleDecode. The
 * serial goes to soLib.mtHandle with a 5 second timeout, and the "fromServerMacCheckSN" broadcasts
 * finish the flow. A serial already in the current home, or a failed check, restarts scanning; a
 * new one opens BindMtAirSwitch2HomeAty. onPause tears down the capture handler and then the
 * camera, in that order.
 */
package com.sylarex.newthinker.mt;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.mt.scan.camera.CameraManager;
import com.sylarex.newthinker.mt.ui.BindMtAirSwitch2HomeAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceInfo;

import java.util.List;

/**
 * Adds an air switch by scanning the code on it, which holds its serial: the serial is checked
 * with the server as on the manual page, then the bind page opens.
 */
public class MtAirSwitchScanConfig extends BaseActivity implements SurfaceHolder.Callback {

    private CameraManager cameraManager;
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface exists; surfaceCreated sets it and surfaceDestroyed
     * clears it, and the camera is opened only while it is true.
     */
    private boolean hasSurface;
    private NetTimeoutNotifier timeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_air_switch_scan);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromServerMacCheckSNOk");
        filter.addAction("fromServerMacCheckSNFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        viewfinderView = findViewById(R.id.viewfinder_view);
        // One notifier for the screen's life, so removeCallbacks cancels exactly the task
        // handleDecode posted.
        timeoutTask = new NetTimeoutNotifier(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new manager on every resume, because onPause closed the previous one's camera.
        cameraManager = new CameraManager(getApplication());
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // If the surface lived through the pause, the camera opens at once; otherwise
        // surfaceCreated opens it later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (captureHandler != null) {
            // Stopped before the camera closes, and set to null so DecodeHandler's getHandler
            // check drops any late result.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        cameraManager.closeDriver();
        // The callback was added in onResume only when there was no surface yet, so only then is
        // it removed.
        if (!hasSurface) {
            ((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Skips a second open when both onResume and surfaceCreated reach this method.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                // Built only after the camera opened; if opening throws, no capture handler exists
                // and nothing is scanned.
                captureHandler = new CaptureActivityHandler(this, null, null, cameraManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(context, R.string.text_camera_open_fail);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Repeated surfaceCreated calls do not open the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * DecodeHandler posts its results to this; it is null while paused.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public ViewfinderView getmViewfinderView() {
        return viewfinderView;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * A code was read: its text is the air switch's serial, looked up upper-cased as on the
     * manual page.
     */
    public void handleDecode(String text, Bitmap barcode) {
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_adding), false, false);
        // If the server does not answer within 5000 ms, the notifier runs; either broadcast
        // removes it first.
        handler.postDelayed(timeoutTask, 5000L);
        // For example, a decoded " ab12cd " is sent as "AB12CD".
        GlobalData.soLib.mtHandle.toServerMacCheckSN(text.trim().toUpperCase());
    }

    private void restartScan() {
        if (captureHandler != null) {
            captureHandler.sendEmptyMessage(R.id.restart_preview);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "fromServerMacCheckSNOk":
                // The timer is cancelled first, so the notifier cannot fire after this reply.
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                String SN = intent.getExtras().getString("SN");
                // Only devices of the current home are searched for a duplicate.
                List<DeviceInfo> devInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
                for (DeviceInfo info : devInfoList) {
                    // Case is ignored on both sides, so a device whose mMd5 equals the serial in
                    // any case counts as already added.
                    if (TextUtils.equals(info.mMd5.toUpperCase(), SN.toUpperCase())) {
                        DialogUtils.showTypedDialog(context, R.string.text_device_repeat, DialogType.Common,
                                new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                        // Scanning restarts and the method returns at once, so a duplicate never
                        // reaches the bind page.
                        restartScan();
                        return;
                    }
                }
                Intent bindIntent = new Intent(context, BindMtAirSwitch2HomeAty.class);
                bindIntent.putExtra("SN", SN);
                startActivity(bindIntent);
                // The scanner closes once the bind page has the serial.
                finish();
                break;
            case "fromServerMacCheckSNFail":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_add_fail);
                // After a failed check the same screen keeps scanning for another code.
                restartScan();
                break;
            default:
                break;
        }
    }
}
