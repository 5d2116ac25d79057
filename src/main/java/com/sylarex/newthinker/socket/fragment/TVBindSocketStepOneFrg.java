/*
 * First page of the socket binding flow: it shows a tip chosen by deviceType, and the next button
 * has the hosting activity open SocketChooseActivity for a result.
 */
package com.sylarex.newthinker.socket.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.socket.SocketChooseActivity;
import com.sylarex.newthinker.view.CommonViewPager;

@SuppressLint("ValidFragment")
public class TVBindSocketStepOneFrg extends BaseFragment {
    private TextView tipText;
    private Button nextButton;

    private int deviceType = 0;
    /**
     * Index 0 is shown when deviceType is 0 and index 1 for any other value; the no-argument
     * constructor leaves deviceType at 0.
     */
    private int[] tipTextIds = {R.string.text_wifi_socket_bind_tv_prompt_1, R.string.text_wifi_socket_bind_stb_prompt_1};

    public TVBindSocketStepOneFrg() {}

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_tv_bind_socket_step_one, null);
    }

    @Override
    protected void initView(View v) {
        tipText = (TextView) v.findViewById(R.id.tip);
        ImageView image = (ImageView) v.findViewById(R.id.img);
        nextButton = (Button) v.findViewById(R.id.next_btn);

        nextButton.setOnClickListener(this);

        tipText.setText(deviceType == 0 ? tipTextIds[0] : tipTextIds[1]);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                Intent intent = new Intent(activity, SocketChooseActivity.class);
                // Started through getActivity() with request code 1, so the result goes to the
                // activity's onActivityResult and not to this fragment.
                getActivity().startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Stores deviceType for the tip choice made in initView.
     */
    public TVBindSocketStepOneFrg(CommonViewPager viewPager, int deviceType) {
        this.deviceType = deviceType;
    }
}
