/*
 * Final page of the socket binding flow: it shows a tip and a picture chosen by deviceType, and
 * the next button closes the hosting activity.
 */
package com.sylarex.newthinker.socket.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.view.CommonViewPager;

@SuppressLint("ValidFragment")
public class TVBindSocketStepFourFrg extends BaseFragment {
    /**
     * Each array is a pair. Index 0 is shown when deviceType is 0, and index 1 for any other
     * value.
     */
    private int[] tipTextIds = {R.string.text_wifi_socket_bind_tv_prompt_4, R.string.text_wifi_socket_bind_stb_prompt_4};
    private int[] imageIds = {R.drawable.icon_socket_binding_tv_step4, R.drawable.icon_socket_binding_stb_step4};
    private TextView tipText;
    private ImageView image;
    private Button nextButton;

    /**
     * Defaults to 0, so the no-argument constructor always shows the index-0 tip and image.
     */
    private int deviceType = 0;

    public TVBindSocketStepFourFrg() {}

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_tv_bind_socket_step_four, null);
    }

    @Override
    protected void initView(View v) {
        tipText = (TextView) v.findViewById(R.id.tip);
        image = (ImageView) v.findViewById(R.id.img);
        nextButton = (Button) v.findViewById(R.id.next_btn);

        nextButton.setOnClickListener(this);

        // Resources are applied only here, so deviceType has to be set by the constructor before
        // the view is created.
        tipText.setText(deviceType == 0 ? tipTextIds[0] : tipTextIds[1]);
        image.setImageResource(deviceType == 0 ? imageIds[0] : imageIds[1]);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // finish() ends the whole activity instead of paging back, which closes the flow.
                getActivity().finish();
                break;
        }
    }

    /**
     * Stores deviceType, which picks entry 0 or 1 of each resource pair in initView.
     */
    public TVBindSocketStepFourFrg(CommonViewPager viewPager, int deviceType) {
        this.deviceType = deviceType;
    }
}
