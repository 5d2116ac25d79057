/*
 * A fragment where the user types a numeric door-lock app password of 4 to 8 digits and sends it
 * to the edited host device. The three-argument constructor sets the entry's user name, password
 * and id; the no-argument constructor leaves the id at 0. A text watcher enables Next once four
 * characters are present. The toggle switches between masked and plain digits. A Next tap checks
 * the length again, shows a saving message, and sends an INSERT when the id is 0 or an UPDATE
 * otherwise.
 */
package com.sylarex.newthinker.slave.doorlock.fragment;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.TextWatcherImp;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;

/**
 * 设置密码、修改密码
 */

@SuppressLint("ValidFragment")
public class SetDoorLockAppPasswordSecondFrg extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private ToggleButton toggle;
    private EditText passwordInput;
    private Button nextButton;
    /**
     * The value 0 means there is no existing entry, so onClick inserts instead of updating.
     */
    private int passId;
    private String password;
    private String userName;

    /**
     * This leaves passId at 0 and userName null, so a save from this instance goes out as an
     * INSERT with a null user name.
     */
    public SetDoorLockAppPasswordSecondFrg() {

    }

    public SetDoorLockAppPasswordSecondFrg(String userName, String password, int passId) {
        this.userName = userName;
        this.password = password;
        this.passId = passId;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_set_doorlock_psw, null);
    }

    @Override
    protected void initView(View view) {
        nextButton = view.findViewById(R.id.next);
        toggle = view.findViewById(R.id.togglePwd);
        passwordInput = view.findViewById(R.id.psw);
        toggle.setVisibility(View.VISIBLE);

        passwordInput.setHint(R.string.text_door_password);
        // The filter caps input at 8 characters. Together with the 4-character minimum below,
        // accepted passwords are 4 to 8 characters long.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(8)};
        passwordInput.setFilters(filters);
        // This gives a number keypad and masked display by default; the toggle can later override
        // the masking.
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        passwordInput.addTextChangedListener(new TextWatcherImp() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The threshold of 4 matches the length check in onClick, so Next is enabled
                // exactly when onClick would go on.
                if (s.length() >= 4) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });
        toggle.setOnCheckedChangeListener(this);
        nextButton.setOnClickListener(this);
        // The watcher fires only on edits, so Next starts disabled until at least four characters
        // have been typed.
        nextButton.setEnabled(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            //点击时显示字
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //点击时隐藏
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // This puts the caret after the last character once the display mode changes, so further
        // typing appends.
        Editable etable = passwordInput.getText();
        Selection.setSelection(etable, etable.length());
    }

    @Override
    public void onClick(View v) {
        // The typed text replaces the password from the constructor before validation, so even a
        // rejected short value overwrites the field.
        password = passwordInput.getText().toString();
        if (password.length() < 4) {
            return;
        }
        // Nothing in this class dismisses this message once it is shown.
        SimpleHUD.showLoadingMessage(activity, getString(R.string.text_saving), true);
        Log.e("SetDoorLockAppPassword", "passId:" + passId);
        DoorLockAppPassword appPasswordInfo = new DoorLockAppPassword(passId, userName, password);
        ActionFullType fullType;
        // For example, passId 0 sends INSERT, while passId 5 sends UPDATE for entry 5.
        if (passId == 0) {
            fullType = ActionFullType.INSERT;
        } else {
            fullType = ActionFullType.UPDATE;
        }
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, fullType, appPasswordInfo);
    }

    @Override
    public void initData() {
    }
}
