/*
 * Forms the first registration page, with a single account field that may hold a phone number or
 * an email. The agreement box must be checked before the pager moves on. The public registerType
 * and regionCode and the trimmed account from getAccount() are read by the later pages and by the
 * hosting activity. initView shows or hides the agreement and policy links by company type and
 * language, and shows a masked server address, port and device id. onStart uses the field and
 * keyboard manager that initView sets.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.PrivacyPolicyActivity;
import com.sylarex.newthinker.loginandregister.UserProtocolAmy;
import com.sylarex.newthinker.utils.DeviceCodeProvider;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SystemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.CompanyType;
import com.gl.RegisterType;

/**
 * 注册输入手机号fragment
 */
@SuppressLint("ValidFragment")
public class InputPhoneNumber extends BaseFragment {

    private CheckBox agreeCheckBox;
    private EditText accountEdit;
    private Button nextButton;
    private InputMethodManager inputMethodManager;
    private CommonViewPager viewPager;
    /**
     * The password page passes this into the registration info.
     */
    public int regionCode;
    public RegisterType registerType;

    public InputPhoneNumber(CommonViewPager viewpager) {
        this.viewPager = viewpager;
    }

    public InputPhoneNumber() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void onStart() {
        accountEdit.requestFocus();
        inputMethodManager.showSoftInput(accountEdit, 1);
        super.onStart();
    }

    public String getAccount() {
        return accountEdit.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // The agreement is checked before the account is classified; when unchecked, only
                // a toast appears.
                if (agreeCheckBox.isChecked()) {
                    String account = accountEdit.getText().toString().trim();
                    //phone number
                    if (account.length() > 0 && LoginAndRegistUtils.isPhoneNumber(account)) {
                        if (account.length() == 11) {
                            viewPager.setCurrentItem(1);
                            registerType = RegisterType.PHONE;
                        } else {
                            ToastUtils.show(activity, R.string.text_input_phone_error);
                        }
                        //email
                    } else {
                        // Anything not taken as a phone is treated as an email. Over 30 characters
                        // is rejected first, then isEmail decides.
                        if (account.length() > 30) {
                            ToastUtils.show(activity, R.string.text_input_account_too_long);
                        } else {
                            if (LoginAndRegistUtils.isEmail(account) && account.length() > 0) {
                                // Email skips the code page and goes straight to password, page 2.
                                // The activity then shows its email-verification dialog after
                                // registration succeeds.
                                viewPager.setCurrentItem(2);
                                registerType = RegisterType.EMAIL;
                            } else {
                                ToastUtils.show(activity, R.string.text_input_email_error);
                            }
                        }
                    }
                } else {
                    ToastUtils.show(activity, R.string.text_is_no_agree);
                }
                break;
            case R.id.user_protocol_rl:
                startActivity(new Intent(activity, UserProtocolAmy.class));
                break;
            case R.id.privacy_policy:
                // For SYLAREX the policy opens as a web page. Every other company type shows the
                // bundled policy screen.
                if(OemUtils.getCompanyType() == CompanyType.SYLAREX){
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("https://www.vendor.example/app/privacy/privacy.html"));
                    intent.setAction(intent.ACTION_VIEW);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(activity, PrivacyPolicyActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.input_phone_num, null);
    }

    @Override
    protected void initView(View view) {
        // The first company type always shows both links and the store version always hides them.
        // Every other type shows them only when the system language is simplified Chinese.
        switch (OemUtils.getCompanyType()) {
            case SYLAREX:
                view.findViewById(R.id.rl_user_protocol).setVisibility(View.VISIBLE);
                view.findViewById(R.id.privacy_policy).setVisibility(View.VISIBLE);
                break;
            case SYLAREX_STORE_VERSION:
                view.findViewById(R.id.rl_user_protocol).setVisibility(View.GONE);
                view.findViewById(R.id.privacy_policy).setVisibility(View.GONE);
                break;
            default:
                if (SystemUtils.isSimplifiedChinese()) {
                    view.findViewById(R.id.rl_user_protocol).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.privacy_policy).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.rl_user_protocol).setVisibility(View.GONE);
                    view.findViewById(R.id.privacy_policy).setVisibility(View.GONE);
                }
                break;
        }
        TextView registerTip = (TextView) view.findViewById(R.id.register_tip);
        accountEdit = (EditText) view.findViewById(R.id.user);
        nextButton = (Button) view.findViewById(R.id.next);
        agreeCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");

                    StringBuilder newStr = new StringBuilder();
                    for (String str1 : str) {
                        newStr.append(str1);
                    }
                    accountEdit.setText(newStr.toString());
                    accountEdit.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        view.findViewById(R.id.user_protocol_rl).setOnClickListener(this);
        view.findViewById(R.id.privacy_policy).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The box is checked before its listener is attached, so this initial state does not
        // restyle the button.
        agreeCheckBox.setChecked(true);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Only the background changes. Next stays clickable, and an unchecked box is
                    // reported in onClick.
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_button_selector));
                } else {
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_button_unclick));
                }
            }
        });
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);


        int port = GlobalData.soLib.serverPortUdp;
        // split takes a regex, so the dot is escaped. The address must have at least four
        // dot-separated parts: "a.b.c.d" is shown as "xxx.xxx.c.d".
        String[] ipStr = GlobalData.soLib.serverIp.split("\\.");

        String ip = "xxx.xxx." + ipStr[2] + "." + ipStr[3];

        TextView identify = (TextView) view.findViewById(R.id.text_identify);
        // The line shows the masked address and the UDP port, with the device id on the next line.
        identify.setText(ip + " " + port + "\n" + new DeviceCodeProvider(activity).getUuid());
    }

}
