/*
 * Serves as the password-recovery page for email accounts. It strips spaces as the user types,
 * checks the address, and asks the native user handle to send a verification code by email.
 * createView fetches the keyboard manager, which setUserVisibleHint and the back button then use.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.VerifyCodeActionType;

/**
 * 找回密码输入邮箱页面
 */
@SuppressLint("ValidFragment")
public class InputEmailFragment extends BaseFragment {

    private CommonViewPager viewPager;
    private EditText emailEdit;
    private InputMethodManager inputMethodManager;

    public InputEmailFragment(CommonViewPager viewpager) {
        this.viewPager = viewpager;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            emailEdit.requestFocus();
            // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
            inputMethodManager.showSoftInput(emailEdit, 1);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next: {
                String emailAccount = emailEdit.getText().toString().trim();
                // The address must be non-empty and accepted by isEmail; otherwise only the
                // input-error toast appears.
                if (emailAccount.length() > 0 && LoginAndRegistUtils.isEmail(emailAccount)) {
                    // A return value of 0 counts as success and shows the reset-email toast. Any
                    // other value is only logged.
                    byte mark = GlobalData.soLib.userHandle.userGetVerifyCode(emailAccount,
                            VerifyCodeActionType.BY_EMAIL, GlobalData.languageType, GlobalData.companyType);
                    Log.e("FindEmailPWDFrg", " result:" + mark);
                    if (mark == 0) {
                        ToastUtils.show(activity, R.string.text_email_reset_pwd);

                    }
                } else {
                    ToastUtils.show(activity, R.string.text_input_email_error);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inflater.inflate(R.layout.input_email_address, null);
    }

    @Override
    protected void initView(View view) {
        emailEdit = (EditText) view.findViewById(R.id.user);
        CommonToolbar viewbar = (CommonToolbar) view.findViewById(R.id.viewbar);
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any space is removed at once; for example, "a b" becomes "ab". setText calls
                // this watcher again, but the new text has no spaces, so it does not loop. The
                // cursor is put back at the position where the edit began.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String newStr = "";
                    for (int i = 0; i < str.length; i++) {
                        newStr += str[i];
                    }
                    emailEdit.setText(newStr);
                    emailEdit.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        view.findViewById(R.id.next).setOnClickListener(this);
        viewbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. The keyboard is hidden before
                // returning to page 0.
                inputMethodManager.hideSoftInputFromWindow(emailEdit.getWindowToken(), 2);
                viewPager.setCurrentItem(0);
            }
        });
    }
}
