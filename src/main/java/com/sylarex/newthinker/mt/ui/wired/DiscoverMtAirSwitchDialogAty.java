/*
 * Dialog-style screen for a discovered air switch: it shows the MAC from the "Mac" extra and, on
 * Add, asks the native layer for the device's SN by that MAC. The answer comes back as a
 * broadcast. On success the SN is checked against every device of the current home, so a known SN
 * shows a repeat notice and a new one opens the bind page and closes this dialog. On failure a
 * toast is shown, and a bind-success broadcast finishes with RESULT_OK so the opener can close
 * too. A 5-second timeout runnable posted on Add is removed when either SN answer arrives.
 */
package com.sylarex.newthinker.mt.ui.wired;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseDialogActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.mt.ui.BindMtAirSwitch2HomeAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceInfo;

import java.util.List;

public class DiscoverMtAirSwitchDialogAty extends BaseDialogActivity {
    private TextView macTextView;
    private ImageView deviceIconView;
    private Button addButton;
    /**
     * Taken from the intent, sent upper-cased for the SN lookup, and passed unchanged to the bind
     * page.
     */
    private String macAddress;
    /**
     * Posted on Add and removed by either SN answer, so it runs only when no answer comes within 5
     * seconds.
     */
    private NetTimeoutNotifier timeoutRunnable;

    @Override
    public void initView() {
        // Registering these three actions routes the SN answers and the bind result to
        // onMyReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fromServerMacCheckSNOk");// 获取SN成功
        intentFilter.addAction("fromServerMacCheckSNFail");// 获取SN失败
        intentFilter.addAction("CameraAddOk");// 绑定成功
        setBroadcastRegister(intentFilter);

        macTextView = (TextView) findViewById(R.id.macTv);
        deviceIconView = (ImageView) findViewById(R.id.devIcon);
        addButton = (Button) findViewById(R.id.addBtn);
        addButton.setOnClickListener(this);
        timeoutRunnable = new NetTimeoutNotifier(context);

        // The opening page forwards its discovery extras, and the MAC is read from their "Mac"
        // entry.
        Bundle bundle = getIntent().getExtras();
        macAddress = bundle.getString("Mac");

        macTextView.setText("MAC:" + macAddress);
        deviceIconView.setImageResource(R.drawable.icon_mt_air_switch);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1101 with RESULT_OK is passed up so the whole add flow closes; any other result
        // leaves the dialog open.
        switch (requestCode) {
            case 1101:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activoty_dialog_discover_mt_dev_layout;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.addBtn:
                // The timeout is posted before the request, so a reply that arrives at once still
                // finds it there to remove.
                handler.postDelayed(timeoutRunnable, 5000L);
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting),
                        true);
                GlobalData.soLib.mtHandle.toServerMacCheckSN(macAddress.toUpperCase());// 请求SN码
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();

        int flag;

        // Actions are first mapped to flags; any other action maps to -1 and falls through to the
        // empty default.
        switch (action) {
            case "fromServerMacCheckSNOk":
                flag = 0;
                break;
            case "fromServerMacCheckSNFail":
                flag = 1;
                break;
            case "CameraAddOk":
                flag = 2;
                break;

            default:
                flag = -1;
                break;
        }

        switch (flag) {
            case 0: {
                // Stopping the timeout and the HUD first ends the loading state whether the SN
                // turns out new or repeated.
                handler.removeCallbacks(timeoutRunnable);
                SimpleHUD.dismiss();

                Bundle bundle = intent.getExtras();
                String SN = bundle.getString("SN");
                int type = bundle.getInt("type");

                List<DeviceInfo> devList =
                        GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
                for (DeviceInfo info : devList) {
                    Log.e("DiscoverMtAirSwitchDial", "onMyReceive: deviceInfo.mMd5 = "
                            + info.mMd5 + " ; SN = " + SN);

                    // The comparison ignores case on both sides, so an mMd5 of ab12 matches an SN
                    // of AB12. The first match shows the repeat dialog and returns, so this dialog
                    // stays open and the bind page is not opened.
                    if (TextUtils.equals(info.mMd5.toUpperCase(), SN.toUpperCase())) {
                        DialogUtils.showTypedDialog(context, R.string.text_device_repeat,
                                DialogType.Common, new OnDialogBtnClickListenerImp() {
                                }, null, false, R.string.text_confirm, R.string.text_cancel);
                        return;
                    }
                }

                // Reached only when no device in the current home has this SN.
                openBindActivity(SN, type);

                break;
            }
            case 1: {
                handler.removeCallbacks(timeoutRunnable);
                SimpleHUD.dismiss();

                // 给出提示，添加失败
                ToastUtils.show(context, R.string.text_add_fail);
                break;
            }
            case 2: {
                // Bind success closes this dialog with RESULT_OK, which the opener reads as the
                // result of request 1101.
                setResult(RESULT_OK);
                finish();
                break;
            }


            default:
                break;
        }
    }

    private void openBindActivity(String SN, int type) {
        // Starts the bind page with the SN and the original MAC, then finishes so that back
        // navigation skips this dialog.
        Intent intent = new Intent(context, BindMtAirSwitch2HomeAty.class);
        intent.putExtra("SN", SN);
        intent.putExtra("Mac", macAddress);

        startActivity(intent);
        finish();

    }
}
