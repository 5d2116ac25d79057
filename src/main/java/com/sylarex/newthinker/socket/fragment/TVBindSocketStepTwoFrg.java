/*
 * Second page of the socket binding flow: it shows a tip and a picture chosen by deviceType, and
 * the next button moves the shared pager to page 2.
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
public class TVBindSocketStepTwoFrg extends BaseFragment {
    /**
     * Each pair is indexed 0 when deviceType is 0 and 1 for any other value.
     */
    private int[] tipTextIds = {R.string.text_wifi_socket_bind_tv_prompt_2, R.string.text_wifi_socket_bind_stb_prompt_2};
    private int[] imageIds = {R.drawable.icon_socket_binding_tv_step2, R.drawable.icon_socket_binding_stb_step2};
    private TextView tipText;
    private ImageView image;
    private Button nextButton;

    private int deviceType = 0;
    /**
     * Only the two-argument constructor sets this; onClick needs it to move to the next page.
     */
    private CommonViewPager viewPager;

    public TVBindSocketStepTwoFrg() {}

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_tv_bind_socket_step_two, null);
    }

    @Override
    protected void initView(View v) {
        tipText = (TextView) v.findViewById(R.id.tip);
        image = (ImageView) v.findViewById(R.id.img);
        nextButton = (Button) v.findViewById(R.id.next_btn);

        nextButton.setOnClickListener(this);

        // Applied once during initView, so deviceType must be set before the view is created.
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
                // Page 2 is the step that follows; the pager comes from the two-argument
                // constructor.
                viewPager.setCurrentItem(2);
                break;
        }
    }

    public TVBindSocketStepTwoFrg(CommonViewPager viewPager, int deviceType) {
        this.viewPager = viewPager;
        this.deviceType = deviceType;
    }
}
