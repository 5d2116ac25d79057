/*
 * Lets the user type an air switch serial number, has the server check it, and opens the bind
 * screen for a valid number that is not already in the current home. onCreate registers for the
 * two check-reply broadcast actions before initView. A click on the add button shows a loading
 * HUD, arms a 5 second timeout and sends the uppercased number. onMyReceive takes the reply,
 * cancels the timeout and closes the HUD. It then either opens the bind screen, shows a duplicate
 * dialog or shows a failure toast.
 */
package com.sylarex.newthinker.mt.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.mt.MtAirSwitchScanConfig;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceInfo;

import java.util.List;

public class MtAirSwitchManualConfig extends BaseActivity {

  private CommonToolbar toolbar;
  private EditText macEdit;
  private Button addButton;

  /**
   * Posted to the handler when a check is sent and removed by either reply broadcast, so it runs
   * only when no reply arrives within 5 seconds.
   */
  private NetTimeoutNotifier timeoutTask;


  @Override
  public void initView() {
    toolbar = findViewById(R.id.title);
    macEdit = findViewById(R.id.macEdt);
    addButton = findViewById(R.id.addBtn);

    toolbar.setRightClick(new CommonToolbar.RightListener() {
      @Override
      public void rightClick() {
        // Switches to scan-based setup and closes this screen, so back does not return to the
        // manual entry.
        startActivity(new Intent(context, MtAirSwitchScanConfig.class));
        finish();
      }
    });

    addButton.setOnClickListener(this);

    timeoutTask = new NetTimeoutNotifier(context);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);

    if (v.getId() == R.id.addBtn) {
      final String SN = macEdit.getText().toString();

      // Empty input only shows the hint dialog: no HUD, timeout or server request is started.
      if (TextUtils.isEmpty(SN)) {
        DialogUtils.showTypedDialog(context, R.string.text_mt_air_switch_manaul_hint, DialogType.Common,
            new OnDialogBtnClickListenerImp() {

            }, null, false, R.string.text_confirm, R.string.cancel);
        return;
      }

      SimpleHUD.showLoadingMessage(context, getString(R.string.text_adding), false, false);
      // The timeout is armed before the request goes out; both reply branches below remove it.
      handler.postDelayed(timeoutTask, 5000L);
      // Input is uppercased before sending, e.g. "ab12cd" is checked as "AB12CD".
      GlobalData.soLib.mtHandle.toServerMacCheckSN(SN.toUpperCase());
    }
  }

  @Override
  protected void onCreate(Bundle saveInstanceState) {
    super.onCreate(saveInstanceState);
    setContentView(R.layout.activity_mt_air_switch_manual_config);
    // Only these two actions are delivered to onMyReceive; any other action would fall to the
    // default branch.
    IntentFilter filter = new IntentFilter();
    filter.addAction("fromServerMacCheckSNOk");
    filter.addAction("fromServerMacCheckSNFail");
    setBroadcastRegister(filter);
    initView();
  }

  @Override
  public void onMyReceive(Intent intent) {
    super.onMyReceive(intent);

    String flag = intent.getAction();

    switch (flag) {
      case "fromServerMacCheckSNOk":
        // Cancelled first so the timeout cannot fire after the server has answered.
        handler.removeCallbacks(timeoutTask);
        SimpleHUD.dismiss();
        Bundle bundle = intent.getExtras();
        String SN = bundle.getString("SN");
        int type = bundle.getInt("type");
        // Every device of the current home is compared by mMd5 against the returned SN, both
        // uppercased, so the match ignores letter case; a match shows the repeat dialog and stays
        // here.
        List<DeviceInfo> devInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : devInfoList) {
          if (TextUtils.equals(info.mMd5.toUpperCase(), SN.toUpperCase())) {
            DialogUtils.showTypedDialog(context, R.string.text_device_repeat, DialogType.Common,
                new OnDialogBtnClickListenerImp() {

                }, null, false, R.string.text_confirm, R.string.text_cancel);
            return;
          }
        }

        // Reached only when no device in the home matched.
        openBindActivity(SN, type);
        break;

      case "fromServerMacCheckSNFail":
        // Same cleanup as the success case, then a toast; the screen stays open so the user can
        // edit and retry.
        handler.removeCallbacks(timeoutTask);
        SimpleHUD.dismiss();
        ToastUtils.show(context, R.string.text_add_fail);
        break;

      default:
        break;
    }
  }

  /**
   * Passes the SN to the bind screen and finishes, so back from binding skips this screen.
   */
  private void openBindActivity(String SN, int type) {
    Intent intent = new Intent(context, BindMtAirSwitch2HomeAty.class);
      intent.putExtra("SN", SN);
      startActivity(intent);

    finish();
  }

}
