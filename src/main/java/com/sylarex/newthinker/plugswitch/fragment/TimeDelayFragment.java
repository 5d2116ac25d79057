/*
 * Starts or stops a countdown on the current device through plugDelayAct and shows the countdown
 * once the device answers. The two check boxes only set turnOn. Start sends that choice with the
 * typed number of seconds, and stop sends a disabled delay. A receiver registered with the
 * activity in onCreateView and removed in onDestroyView handles "onPlugDelayResponse".
 */
package com.sylarex.newthinker.plugswitch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;

public class TimeDelayFragment extends Fragment implements View.OnClickListener {

    public TextView inputText;
    public Button startButton;
    public Button stopButton;
    private CheckBox turnOnBox, turnOffBox;
    private TextView countText;
    private TextView tipsText;
    /**
     * Starts as false, so start without touching a box sends a turn-off delay; each box sets this
     * on click whatever its checked state.
     */
    public boolean turnOn;

    private void bindClickListeners() {
        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        turnOnBox.setOnClickListener(this);
        turnOffBox.setOnClickListener(this);

    }

    /**
     * Copies the input field's current text into the counter, not a value from the reply, and
     * picks the tip from turnOn at the moment the reply arrives, which can differ from what was
     * sent if a box was clicked in between.
     */
    BroadcastReceiver responseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context act, Intent in) {
            if (in.getAction().equals("onPlugDelayResponse")) {
                countText.setText(inputText.getText());
                if (TimeDelayFragment.this.turnOn) {
                    tipsText.setText("秒后开启");
                } else {
                    tipsText.setText("秒后关闭");
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Removes the registration made in onCreateView, one per view creation.
        getActivity().unregisterReceiver(responseReceiver);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delayed_start: {
                int delaySecond;
                try {
                    // Non-numeric input such as "abc" throws, and the break leaves without sending
                    // anything.
                    delaySecond = Integer.parseInt(inputText.getText().toString());
                } catch (NumberFormatException ex) {
                    break;
                }
                // Sends an enabled delay of delaySecond seconds with the same first argument 1 as
                // the stop path, turning on or off according to turnOn.
                PlugDelayInfo plugDelayInfo = new PlugDelayInfo((byte) 1, true, delaySecond, turnOn);
                GlobalData.soLib.plugHandle.plugDelayAct(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, PlugDelayAction.PLUG_DELAY_SET,
                        plugDelayInfo);
                break;
            }
            case R.id.delayed_stop:
                // Stopping is a SET with the delay disabled and set to 0 for outlet 1.
                GlobalData.soLib.plugHandle.plugDelayAct(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, PlugDelayAction.PLUG_DELAY_SET,
                        new PlugDelayInfo((byte) 1, false, 0, false));
                break;
            case R.id.delayed_turnon:
                turnOn = true;
                break;
            case R.id.delayed_turnoff:
                turnOn = false;
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delayed_fragment, null);
        startButton = (Button) view.findViewById(R.id.delayed_start);
        stopButton = (Button) view.findViewById(R.id.delayed_stop);
        inputText = (TextView) view.findViewById(R.id.delayed_input_text);
        turnOnBox = (CheckBox) view.findViewById(R.id.delayed_turnon);
        turnOffBox = (CheckBox) view.findViewById(R.id.delayed_turnoff);
        countText = (TextView) view.findViewById(R.id.tvCounttime);
        tipsText = (TextView) view.findViewById(R.id.tvCounttimeTips);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugDelayResponse");
        // Registered on the activity's context, so broadcasts sent through LocalBroadcastManager
        // do not reach it.
        getActivity().registerReceiver(responseReceiver, filter);
        bindClickListeners();
        return view;
    }
}
