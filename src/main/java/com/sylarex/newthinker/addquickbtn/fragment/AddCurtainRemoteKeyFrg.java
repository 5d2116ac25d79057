/*
 * Lets the user pick one of three curtain commands as a quick key for slot keyIndex of the device
 * being edited. initView wires the open, stop and close images to onClick. If the device is not
 * reported OFFLINE, initView also shows its curtain position as a percentage and on the seek bar.
 * Each click inserts a DeviceQuickInfo carrying the chosen KeyType ordinal through rcHandle and
 * then finishes the activity.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionFullType;
import com.gl.DevConnectState;
import com.gl.DeviceQuickInfo;
import com.gl.KeyType;
import com.gl.SlaveStateInfo;

@SuppressLint("ValidFragment")
public class AddCurtainRemoteKeyFrg extends BaseFragment {

    private ImageView openBtn, closeBtn, stopBtn;
    private TextView progressText;
    private SeekBar progressBar;
    /**
     * Device state read once in initView; nothing here reads it again while the screen is open.
     */
    private SlaveStateInfo slaveState;
    /**
     * Slot number written into the DeviceQuickInfo; it stays 0 when the no-argument constructor is
     * used.
     */
    private int keyIndex;

    public AddCurtainRemoteKeyFrg(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public AddCurtainRemoteKeyFrg() {
    }

    @Override
    public View createView(LayoutInflater mInflater) {
        View mView = mInflater.inflate(R.layout.rc_add_curtain_remotekey_layout, null);
        return mView;
    }

    @Override
    protected void initView(View view) {
        openBtn = (ImageView) view.findViewById(R.id.open_btn);
        stopBtn = (ImageView) view.findViewById(R.id.stop_btn);
        closeBtn = (ImageView) view.findViewById(R.id.close_btn);
        progressText = (TextView) view.findViewById(R.id.progress_text);
        progressBar = (SeekBar) view.findViewById(R.id.curtain_progress);
        openBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        // When the device is OFFLINE, the text and seek bar keep whatever the layout defines.
        if (slaveState.mOnline != DevConnectState.OFFLINE) {
            // mCurtainState feeds both the percentage text and the seek bar progress, so a value
            // of 40 shows "40%".
            progressText.setText("" + slaveState.mCurtainState + "%");
            progressBar.setProgress(slaveState.mCurtainState);
        }
    }

    /**
     * Only the three curtain buttons insert a key and finish the activity; any other id does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_btn: {
                // The KeyType ordinal, cast to byte, identifies the command; like keyIndex, it
                // keeps only its low 8 bits.
                final DeviceQuickInfo deviceQuickInfo = new DeviceQuickInfo(0, (byte) (keyIndex),
                        (byte) KeyType.CTL_CURTAIN_OPEN.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        ActionFullType.INSERT, deviceQuickInfo);
                activity.finish();
                break;
            }
            case R.id.close_btn: {
                final DeviceQuickInfo deviceQuickInfo = new DeviceQuickInfo(0, (byte) (keyIndex),
                        (byte) KeyType.CTL_CURTAIN_CLOSE.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        ActionFullType.INSERT, deviceQuickInfo);
                activity.finish();
                break;
            }
            case R.id.stop_btn: {
                final DeviceQuickInfo deviceQuickInfo = new DeviceQuickInfo(0, (byte) (keyIndex),
                        (byte) KeyType.CTL_CURTAIN_STOP.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        ActionFullType.INSERT, deviceQuickInfo);
                activity.finish();
                break;
            }
        }
    }

    @Override
    public void initData() {

    }
}
