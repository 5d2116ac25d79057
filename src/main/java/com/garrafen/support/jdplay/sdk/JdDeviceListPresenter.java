/*
 * Exposes the device list and selection held by the JdDeviceManager singleton and forwards
 * selection requests to JdPlay. The constructor registers the presenter as a JdPlay device
 * listener, so each device-state change is pushed straight to the view. The group callbacks are
 * left empty.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.util.Log;

import com.garrafen.support.jdplay.api.IJdPlayDeviceListener;
import com.garrafen.support.jdplay.api.JdDeviceManager;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class JdDeviceListPresenter implements JdDeviceListContract.Presenter, IJdPlayDeviceListener {
    private final static String TAG = "JdDeviceListPresenter";
    private List<JdDeviceInfo> mJDDeviceInfors = new ArrayList<JdDeviceInfo>();
    private Context mContext;
    private JdDeviceListContract.View mView;
    private JdDeviceManager mJdDeviceManager;

    /**
     * Registration happens before the initial push, and the view is called here only when the
     * manager already knows at least one device; an empty list produces no call until
     * onDevicesStateChange fires.
     */
    public JdDeviceListPresenter(Context context, JdDeviceListContract.View view) {
        this.mContext = context;
        this.mView = view;
        mJdDeviceManager = JdDeviceManager.getInstance(context);
        JdPlay.getInstance().addDeviceListener(this);
        if(mJdDeviceManager.getDevices().size()>0) {
            mView.onJdDeviceInfoChange(mJdDeviceManager.getDevices());
        }
    }


    @Override
    public List<JdDeviceInfo> getDeviceList() {
        return mJdDeviceManager.getDevices();
    }

    @Override
    public JdDeviceInfo getSelectedDevice() {
        return mJdDeviceManager.getSelectedDevice();
    }

    @Override
    public String getSelectedDeviceUuid() {
        return mJdDeviceManager.getCurrentDeviceID();
    }

    @Override
    public void selectDevice(String uuid) {
        JdPlay.getInstance().selectDevice(uuid);
    }

    @Override
    public void onDevicesStateChange(List<JdDeviceInfo> devices) {
        // devices must be non-null here, because its size is logged before the view is called.
        Log.v(TAG, "onDevicesStateChange size="+devices.size());
        mView.onJdDeviceInfoChange(devices);
    }

    @Override
    public void onCreateGroup(int result, String groupId, String group) {

    }

    @Override
    public String onJoinGroup(int type, int result, String groupId, String devicesUuid) {
        // Always returns null; the join result is not acted on.
        return null;
    }

    @Override
    public void onLeaveGroup(int type, int result, String groupId, String devicesUuid) {

    }
}
