/*
 * Shows the preparation tip for a door bell or a ToSee camera and then moves on to the Wi-Fi input
 * step. The camera flag comes in through the fragment arguments and goes out unchanged in new
 * arguments for the next fragment, so the whole setup flow keeps to one device kind.
 */
package com.ixretro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;

/**
 * First step of adding a door bell (or ToSee camera, "IS_TOSEE_CAMERA"): how to put the device in
 * setup mode and join the phone to its own Wi-Fi; "next" goes on to DoorBellWiFiInfoSetFrg.
 */
public class DoorBellConfigReadyFrg extends BaseFragment {

    private boolean isToSeeCamera;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_doorbell_config_ready, null);
    }

    @Override
    protected void initView(View root) {
        Bundle bundle = getArguments();
        // Missing arguments, or a missing key, mean door bell; only an explicit true switches the
        // tip to the camera text.
        isToSeeCamera = bundle != null && bundle.getBoolean("IS_TOSEE_CAMERA", false);
        ((TextView) root.findViewById(R.id.ready_tip)).setText(isToSeeCamera
                ? R.string.text_tosee_camera_config_ready_tip : R.string.text_doorbell_config_ready_tip);
        // The fragment itself handles the click; onClick tells the button apart by its id.
        root.findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn) {
            DoorBellWiFiInfoSetFrg frg = new DoorBellWiFiInfoSetFrg();
            Bundle bundle = new Bundle();
            // The flag has to be passed forward here, because DoorBellWiFiInfoSetFrg gets nothing
            // but these arguments.
            bundle.putBoolean("IS_TOSEE_CAMERA", isToSeeCamera);
            frg.setArguments(bundle);
            // Swaps the next step in through the base class helper; this fragment keeps no state
            // that the next step needs.
            replaceFragment(frg);
        }
    }
}
