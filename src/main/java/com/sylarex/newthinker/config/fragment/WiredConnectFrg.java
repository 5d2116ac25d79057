/*
 * Guide page for connecting the device by network cable. It shows a device-specific picture,
 * returns to page 1 from the toolbar back arrow and advances to page 3 from the next button. The
 * pager and device type come from the three-argument constructor, which does not keep its
 * ConnectIsOKFrg argument. The no-argument constructor leaves both fields null.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;

@SuppressLint("ValidFragment")
public class WiredConnectFrg extends BaseFragment {

  private CommonViewPager viewPager;
  private AddDevType devType;

  public WiredConnectFrg(ConnectIsOKFrg connectIsOKFrg, CommonViewPager viewPager,
      AddDevType devType) {
    this.viewPager = viewPager;
    this.devType = devType;
  }

  public WiredConnectFrg() {}

  @Override
  protected void initView(View layout) {
    CommonToolbar toolbar = (CommonToolbar) layout.findViewById(R.id.title);
    // Back navigation always targets page 1, regardless of which page is showing.
    toolbar.setLeftClick(new CommonToolbar.LeftListener() {
      @Override
      public void leftClick() {
        viewPager.setCurrentItem(1);
      }
    });
    // The fragment handles the next button in onClick below.
    layout.findViewById(R.id.next_btn).setOnClickListener(this);
    ImageView connectImg = (ImageView) layout.findViewById(R.id.type_img);
    TextView wiredWarm = (TextView) layout.findViewById(R.id.wired_warm);
    // Each of the three listed types gets its own cable-connection drawable. Other values keep the
    // image from the layout.
    switch (devType) {
      case Thinker:
        connectImg.setImageResource(R.drawable.thinker_guide_lan);
        break;
      case ThinkerPro:
        connectImg.setImageResource(R.drawable.thinker_pro_guide_lan);
        break;
      case Thinker485:
        connectImg.setImageResource(R.drawable.thinker_485_guide_lan);
        break;
    }
  }

  @Override
  public void initData() {

  }

  @Override
  public View createView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.wired_connect_frg, null);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.next_btn:
        // Next always goes to page index 3 of the pager passed in.
        viewPager.setCurrentItem(3);
        break;
    }
  }
}
