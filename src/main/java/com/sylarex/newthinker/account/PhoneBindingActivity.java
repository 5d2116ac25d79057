/*
 * Shows whether the account is bound to a phone number, judged from the current username. It
 * offers change and bind buttons that only report the feature as unsupported.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.ToastUtils;

public class PhoneBindingActivity extends BaseActivity {

    private LinearLayout hasBoundViews;
    private Button changeBindingBtn, goBindingBtn;
    private TextView boundPhoneNumTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_binding);
        initView();
    }

    @Override
    public void initView() {
        hasBoundViews = (LinearLayout) this.findViewById(R.id.has_bound_views);
        changeBindingBtn = (Button) this.findViewById(R.id.change_binding_btn);
        goBindingBtn = (Button) this.findViewById(R.id.go_binding_btn);
        boundPhoneNumTv = (TextView) this.findViewById(R.id.bound_phone_num_tv);

        String username = GlobalData.soLib.api.getCurUsername();
        // The username counts as a bound phone only when it is non-empty and
        // LoginAndRegistUtils.isPhoneNumber accepts it. In that case the bound views show and the
        // bind button hides; otherwise the reverse.
        if (username.length() > 0 && LoginAndRegistUtils.isPhoneNumber(username)) {
            // Appends the number to the label's existing layout text instead of replacing it.
            boundPhoneNumTv.setText(boundPhoneNumTv.getText() + username);
            hasBoundViews.setVisibility(View.VISIBLE);
            goBindingBtn.setVisibility(View.GONE);
        } else {
            hasBoundViews.setVisibility(View.GONE);
            goBindingBtn.setVisibility(View.VISIBLE);
        }
        changeBindingBtn.setOnClickListener(this);
        goBindingBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Both buttons share this handler, and each only shows the unsupported toast.
        if (id == R.id.change_binding_btn || id == R.id.go_binding_btn) {
            ToastUtils.show(context, R.string.text_unsupport);

        }
    }

    @Override
    public void onMyReceive(Intent intent) {

    }
}
