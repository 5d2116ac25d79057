// Stand-in for com.videogo.ui.cameralist.SelectCameraDialog of the EZVIZ open SDK's demo app (not
// served by Maven Central): lets the user pick one camera channel of a device.
package com.videogo.ui.cameralist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public class SelectCameraDialog extends DialogFragment {

    public interface CameraItemClick {
        void onCameraItemClick(EZDeviceInfo ezDeviceInfo, int index);
    }

    private EZDeviceInfo deviceInfo;
    private CameraItemClick cameraItemClick;

    public void setEZDeviceInfo(EZDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setCameraItemClick(CameraItemClick cameraItemClick) {
        this.cameraItemClick = cameraItemClick;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<EZCameraInfo> cameras = deviceInfo.getCameraInfoList();
        String[] names = new String[cameras.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cameras.get(i).getCameraName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(deviceInfo.getDeviceName())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cameraItemClick != null) {
                            cameraItemClick.onCameraItemClick(deviceInfo, which);
                        }
                    }
                })
                .create();
    }
}
