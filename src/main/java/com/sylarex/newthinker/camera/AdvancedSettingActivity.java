/*
 * Shows the camera's name and UID and lets the user pick a video quality from a single-choice
 * dialog. The quality lives in shared preferences as a number from 1 to 5, and its index in the
 * camera_video_quality array is one lower; showQuality reads it back each time the text is drawn.
 * Choosing a quality stores it, redraws the text, pushes it to a connected camera and sets
 * RESULT_OK for the caller.
 */
package com.sylarex.newthinker.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.tutk.IOTC.AVIOCTRLDEFs;

/**
 * Settings of the TUTK camera in GlobalData.editCameraDevInfo: its UID and the video quality
 * ("videoQuality", AVIOCTRL_QUALITY_MAX 1 .. MIN 5) that CameraUtils.initCameraStream asks the
 * camera for; a new quality is also sent at once while channel 0 is connected.
 */
public class AdvancedSettingActivity extends BaseActivity {

    private TextView qualityText;
    private String[] qualityNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_advanced_setting);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(GlobalData.editCameraDevInfo.mName);
        ((TextView) findViewById(R.id.camera_uid)).setText(GlobalData.editCameraDevInfo.mCamUid);
        qualityNames = getResources().getStringArray(R.array.camera_video_quality);
        qualityText = (TextView) findViewById(R.id.video_quality);
        showQuality();
        findViewById(R.id.rl_video_quality).setOnClickListener(this);
    }

    private void showQuality() {
        int quality = SharePrefUtil.getInt(context, "videoQuality", AVIOCTRLDEFs.AVIOCTRL_QUALITY_MIDDLE);
        // Maps quality 1..5 to array index 0..4 and clamps it: with five names, 3 shows index 2, a
        // stored 7 shows index 4 and 0 shows index 0.
        qualityText.setText(qualityNames[Math.max(0, Math.min(qualityNames.length - 1, quality - 1))]);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_video_quality) {
            int quality = SharePrefUtil.getInt(context, "videoQuality", AVIOCTRLDEFs.AVIOCTRL_QUALITY_MIDDLE);
            new AlertDialog.Builder(context)
                    .setSingleChoiceItems(qualityNames, quality - 1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog row index is one lower than the quality, so row 0 stores
                            // 1, the MAX quality.
                            setQuality(which + 1);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    private void setQuality(int quality) {
        SharePrefUtil.putInt(context, "videoQuality", quality);
        showQuality();
        CameraDevice camera = DeviceUtils.findCameraByUid(GlobalData.editCameraDevInfo.mCamUid);
        // Without a connected channel 0 nothing is sent and only the preference changes.
        if (camera != null && camera.isChannelConnected(0)) {
            camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) quality));
        }
        // Marks the result so the calling screen can tell that a quality was chosen.
        setResult(RESULT_OK);
    }

    @Override
    public void onMyReceive(Intent intent) {
    }
}
