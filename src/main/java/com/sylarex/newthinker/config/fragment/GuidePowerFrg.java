/*
 * Shows the power-up guide picture that matches the device type being added, then moves the shared
 * pager on when the next button is tapped. The pager and the device type both come from the
 * constructor, and the layout is inflated in createView before initView wires it up.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.view.CommonViewPager;

@SuppressLint("ValidFragment")
public class GuidePowerFrg extends BaseFragment {

  private CommonViewPager viewPager;
  private AddDevType devType;

  public GuidePowerFrg(CommonViewPager viewPager, AddDevType devType) {
    this.viewPager = viewPager;
    this.devType = devType;
  }

  @Override
  protected void initView(View layout) {
    Log.e("GuidePowerFrg", "GuidePowerFrg" + "++++++++++++++++++++++");
    ImageView typeImg = (ImageView) layout.findViewById(R.id.type_img);
    // Each of the three listed types picks its own drawable. Any other enum value leaves the image
    // as it was inflated from the layout.
    switch (devType) {
      case Thinker:
        typeImg.setImageResource(R.drawable.thinker_guide_power);
        break;
      case ThinkerPro:
        typeImg.setImageResource(R.drawable.thinker_pro_guide_power);
        break;
      case Thinker485:
        typeImg.setImageResource(R.drawable.thinker_485_guide_power);
        break;
    }
    // The fragment itself is the listener, so the tap is routed to onClick below.
    layout.findViewById(R.id.next_btn).setOnClickListener(this);
  }

  @Override
  public void initData() {

  }

  @Override
  public View createView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.guide_power_frg, null);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.next_btn:
        // Jumps the pager passed in to page index 1.
        viewPager.setCurrentItem(1);
        break;
    }
  }
}
