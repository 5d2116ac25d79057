/*
 * Shows a node auto-setting message whose trailing dots change once a second, and returns
 * RESULT_OK when the user presses OK. onCreate starts a self-rescheduling runnable on the shared
 * handler, and onDestroy removes it to stop the loop.
 */
package com.sylarex.newthinker.mt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;

public class NodeAddressAutoSettingActivity extends BaseActivity {

  private TextView configText;
  private Button okButton;

  private Runnable refreshTask;
  /**
   * Grows by one on each refresh and is never reset; only its value mod 4 is used.
   */
  private int dotCount;

  private void scheduleRefresh () {
    handler.postDelayed(refreshTask, 1000);
  }

  @Override
  public void initView() {
    CommonToolbar toolbar = findViewById(R.id.title);
    configText = findViewById(R.id.configTv);
    okButton = findViewById(R.id.okBtn);

    okButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.okBtn) {
      // RESULT_OK is what the ready screen's request 10 waits for before it finishes itself.
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle saveInstanceState) {
    super.onCreate(saveInstanceState);
    setContentView(R.layout.activity_mt_switch_node_address_auto_set);
    initView();

    // Each run refreshes the text and posts itself again, so the loop runs until onDestroy removes
    // it.
    refreshTask = new Runnable() {
      @Override
      public void run() {
        refreshConfigText();
        scheduleRefresh();
      }
    };

    scheduleRefresh();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    handler.removeCallbacks(refreshTask);
  }

  private void refreshConfigText () {
    StringBuffer sb = new StringBuffer();
    sb.append(context.getString(R.string.text_node_auto_setting));

    dotCount++;
    // The dot count cycles 1, 2, 3, 0: tick 1 shows one dot, tick 4 shows none, tick 5 shows one
    // again.
    int max = dotCount % 4;

    for (int i = 0; i < max; i++) {
      sb.append(".");
    }

    configText.setText(sb.toString());
  }

}
