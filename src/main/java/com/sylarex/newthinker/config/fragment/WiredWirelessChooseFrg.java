/*
 * First choice between a wired and a wireless setup. The toolbar back arrow returns to page 0 and
 * the wired image moves the shared pager to page 2. The Wi-Fi option leaves the pager flow
 * entirely: it opens ThinkerConfigActivity with the host's device type and finishes the host. Only
 * the pager is kept from the constructor, so handlers need the two-argument form.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.ThinkerConfig;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.thinkerConfig.ThinkerConfigActivity;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;

@SuppressLint("ValidFragment")
public class WiredWirelessChooseFrg extends BaseFragment {

  private CommonViewPager viewPager;

  public WiredWirelessChooseFrg() {}

  public WiredWirelessChooseFrg(CommonViewPager viewPager, AddDevType devType) {
    this.viewPager = viewPager;
  }

  @Override
  protected void initView(View layout) {
    CommonToolbar toolbar = (CommonToolbar) layout.findViewById(R.id.title);
    toolbar.setLeftClick(new CommonToolbar.LeftListener() {
      @Override
      public void leftClick() {
        viewPager.setCurrentItem(0);
      }
    });
    layout.findViewById(R.id.wired_img).setOnClickListener(this);
    layout.findViewById(R.id.wifi).setOnClickListener(this);
  }

  @Override
  public void initData() {

  }

  @Override
  public View createView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.wired_wireless_choose_guide, null);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.wired_img:
        // The wired path stays inside the current pager.
        viewPager.setCurrentItem(2);
        break;
      case R.id.wifi:
        Intent intent = new Intent(activity, ThinkerConfigActivity.class);
        // The host activity is cast to ThinkerConfig, so this page works only inside that
        // activity. The type is passed as its enum ordinal, an int the receiver must map back to
        // the enum.
        intent.putExtra("devType", ((ThinkerConfig)activity).devType.ordinal());
        startActivity(intent);
        // Finishing the host means going back from the new activity does not return to this
        // chooser.
        activity.finish();
        break;
    }
  }
}
