/*
 * Third wired-config page, with only a back arrow and a Next button. Both act on the host: Back
 * moves the shared CommonViewPager and Next calls ThinkerConfig.startHostDiscover, so the host
 * activity must be a ThinkerConfig.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.ThinkerConfig;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;

/**
 * Wired page 3: the cable is plugged in; Next asks the host activity to look for the Thinker host
 * on the LAN, whose answer ThinkerConfig handles.
 */
@SuppressLint("ValidFragment")
public class ConnectIsOKFrg extends BaseFragment {

  private CommonViewPager viewPager;
  private AddDevType devType;

  /**
   * The pager comes from the host so that Back can switch pages; devType is only stored.
   */
  public ConnectIsOKFrg(CommonViewPager viewPager, AddDevType devType) {
    this.viewPager = viewPager;
    this.devType = devType;
  }

  public ConnectIsOKFrg() {}

  @Override
  protected void initView(View layout) {
    CommonToolbar toolbar = (CommonToolbar) layout.findViewById(R.id.title);
    toolbar.setLeftClick(new CommonToolbar.LeftListener() {
      @Override
      public void leftClick() {
        // Back returns to page 2, the wired connect guide.
        viewPager.setCurrentItem(2);
      }
    });
    // The fragment is its own click listener, and onClick handles only next_btn.
    layout.findViewById(R.id.next_btn).setOnClickListener(this);
  }

  @Override
  public void initData() {

  }

  @Override
  public View createView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.connect_is_ok_frg, null);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.next_btn:
        ((ThinkerConfig) activity).startHostDiscover();
        break;
    }
  }
}
