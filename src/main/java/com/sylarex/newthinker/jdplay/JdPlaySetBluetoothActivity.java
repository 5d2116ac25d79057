/*
 * Lets the user rename the speaker's Bluetooth and change its Bluetooth password. On open it shows
 * a loading HUD and asks the presenter for the current name; the name callback fills the name
 * field and then requests the password, so the two fields fill in sequence. Each button first
 * checks that the device mode reported by the shared control presenter is Bluetooth, then sends
 * the trimmed text. Presenter callbacks dismiss the HUD and report the outcome as a toast.
 */
package com.sylarex.newthinker.jdplay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.garrafen.support.jdplay.sdk.JdBlueToothContract;
import com.garrafen.support.jdplay.sdk.JdBluetoothPresenter;
import com.garrafen.support.jdplay.sdk.JdPlayControlPresenter;

public class JdPlaySetBluetoothActivity extends BaseActivity{
    private CommonToolbar toolbar;
    private EditText bluetoothNameEdit,bluetoothPwdEdit;
    private Button changeNameButton,changePwdButton;
    private JdBluetoothPresenter bluetoothPresenter;
    private String bluetoothName;

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        // The mode is read once per click from the application-wide control presenter; both
        // buttons require the value "switchmode_bt".
        String currentMode = JdPlayControlPresenter.getInstance(getApplication()).getCurrentDeviceMode();
        switch (v.getId()) {
            case R.id.bt_change_tooch:
                // Trimming means input of only spaces counts as empty and gets the "enter a name"
                // toast instead of being sent.
                bluetoothName = bluetoothNameEdit.getText().toString().trim();
                if (!"switchmode_bt".equals(currentMode)){
                    ToastUtils.show(context, "当前不在蓝牙模式，请切换到蓝牙模式后操作");
                    // return leaves onClick entirely, so nothing is sent while the device is in
                    // another mode.
                    return;
                }
                if(!TextUtils.isEmpty(bluetoothName)){
                    bluetoothPresenter.setBluetoothName(bluetoothName);

                }else {
                   ToastUtils.show(context,R.string.edit_blue_tooth_name);
                }
                break;
            case R.id.bt_pwd_change:
                String bluetoothPwd = bluetoothPwdEdit.getText().toString().trim();
                if (!"switchmode_bt".equals(currentMode)){
                    ToastUtils.show(context, "当前不在蓝牙模式，请切换到蓝牙模式后操作");
                    return;
                }
                 if (!TextUtils.isEmpty(bluetoothPwd)){
                     // Same order of checks as the name path: Bluetooth mode first, then non-empty
                     // trimmed text.
                     bluetoothPresenter.setBuetoothPwd(bluetoothPwd);
                 }else {
                     ToastUtils.show(context,R.string.edit_blue_tooth_pwd);
                 }
                    break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_set_bluetooth);
        toolbar = findViewById(R.id.title);
        initTitleBar(toolbar);
        bluetoothNameEdit = findViewById(R.id.ed_tooch_name);
        changeNameButton = findViewById(R.id.bt_change_tooch);
        bluetoothPwdEdit = findViewById(R.id.ed_tooch_pwd);
        changePwdButton = findViewById(R.id.bt_pwd_change);
        changeNameButton.setOnClickListener(this);
        changePwdButton.setOnClickListener(this);
        // Text-field updates in these callbacks are posted through runOnUiThread; every callback
        // dismisses the HUD shown below.
        bluetoothPresenter = new JdBluetoothPresenter(this, new JdBlueToothContract.View() {
            @Override
            public void onGetBluetoothNameSuccess(final String btName) {
                SimpleHUD.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothNameEdit.setText(btName);
                        // Places the cursor after the last character of the fetched name.
                        bluetoothNameEdit.setSelection(btName.length());
                    }
                });
                // The password is requested only after the name arrives, so a failed name fetch
                // also leaves the password field unfilled.
                bluetoothPresenter.getBluetoothPWd();
            }

            @Override
            public void onGetBluetoothPwdSuccess(final String btPwd) {
                SimpleHUD.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothPwdEdit.setText(btPwd);
                    }
                });
            }

            @Override
            public void onOperationFail(int errCode, String errMsg) {
                SimpleHUD.dismiss();
                ToastUtils.show(context,errMsg);
            }

            @Override
            public void onSetNameSuccess() {
                SimpleHUD.dismiss();
                ToastUtils.show(context,R.string.text_setting_success);
            }

            @Override
            public void onSetPwdSuccess() {
                SimpleHUD.dismiss();
                ToastUtils.show(context,R.string.text_setting_success);

            }
        });
        // The HUD stays up until one of the callbacks above dismisses it.
        SimpleHUD.showLoadingMessage(context,getString(R.string.get_blue_tooth),true);
        bluetoothPresenter.getBluetoothName();
    }
}
