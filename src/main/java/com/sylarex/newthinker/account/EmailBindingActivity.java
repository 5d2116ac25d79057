/*
 * Shows whether the account is bound to an email address: if the current username is an email, the
 * bound address appears; otherwise a bind button appears. Both the bind and change-binding buttons
 * only show an unsupported message.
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

/** * 邮箱绑定 */

public class EmailBindingActivity extends BaseActivity {

    private LinearLayout boundViews;
    private Button changeBindingBtn, goBindingBtn;
    private TextView boundEmailTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_binding);

        initView();
    }

    @Override
    public void initView() {
        boundViews = findViewById(R.id.has_bound_views);
        changeBindingBtn = findViewById(R.id.change_binding_btn);
        goBindingBtn = findViewById(R.id.go_binding_btn);
        boundEmailTv = findViewById(R.id.bound_email_tv);

        String curUsername = GlobalData.soLib.api.getCurUsername();
        // A username counts as bound only if it is non-empty and passes the email check; either
        // failure shows the bind button instead.
        if (curUsername.length() > 0 && LoginAndRegistUtils.isEmail(curUsername)) {
            // Appends the address to the label's existing layout text instead of replacing it.
            boundEmailTv.setText(boundEmailTv.getText() + curUsername);
            boundViews.setVisibility(View.VISIBLE);
            goBindingBtn.setVisibility(View.GONE);
        } else {
            boundViews.setVisibility(View.GONE);
            goBindingBtn.setVisibility(View.VISIBLE);
        }

        changeBindingBtn.setOnClickListener(this);
        goBindingBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the binding buttons are checked here.
        super.onClick(v);
        switch (v.getId()) {

            // Both buttons share one branch, which only shows the unsupported message.
            case R.id.go_binding_btn:
            case R.id.change_binding_btn:
                ToastUtils.show(context, R.string.text_unsupport);

                break;
        }
    }

    /**
     * Received broadcasts are deliberately ignored on this screen.
     */
    @Override
    public void onMyReceive(Intent intent) {

    }
}
