/*
 * Starts a node scan for editHost's mCamUid when its view is set up and ends that scan in finish.
 * Pressing OK opens the auto-setting screen with request code 10. A RESULT_OK from it finishes
 * this screen too, which ends the scan.
 */
package com.sylarex.newthinker.mt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;

public class NodeAddressReadySettingActivity extends BaseActivity {

  private Button okButton;

  @Override
  public void finish() {
    super.finish();

    // Placed in finish so each finish() of this screen, including the one after the auto screen
    // returns OK, ends the scan that initView began.
    GlobalData.soLib.mtHandle.endScanNode(GlobalData.editHost.mCamUid);
  }

  @Override
  public void initView() {
    CommonToolbar toolbar = findViewById(R.id.title);
    okButton = findViewById(R.id.okBtn);

    okButton.setOnClickListener(this);

    // Runs from initView, which onCreate calls once, so the scan begins as the screen opens.
    GlobalData.soLib.mtHandle.beginScanNode(GlobalData.editHost.mCamUid);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Code 10 is this screen's own request to the auto-setting screen; any other result leaves the
    // screen and its scan running.
    if (requestCode == 10
        && resultCode == Activity.RESULT_OK) {
      finish();
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.okBtn) {
      Intent intent = new Intent(context, NodeAddressAutoSettingActivity.class);
      startActivityForResult(intent, 10);
    }
  }

  @Override
  protected void onCreate(Bundle saveInstanceState) {
    super.onCreate(saveInstanceState);
    setContentView(R.layout.activity_mt_switch_node_address_set);
    initView();
  }
}
