/*
 * Edit screen for a nickname. The current value arrives in the "NICK_NAME" extra, and the
 * toolbar's right-hand action is enabled only while the field is non-empty; tapping that action
 * closes the screen.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.ClearEditText;
import com.sylarex.newthinker.view.CommonToolbar;

public class NickNameModifyActivity extends BaseActivity{

    private ClearEditText nickNameEdit;
    private CommonToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name_modify);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) this.findViewById(R.id.toolbar);
        nickNameEdit = (ClearEditText) this.findViewById(R.id.nick_name_edt);

        String nickName = this.getIntent().getStringExtra("NICK_NAME");
        nickNameEdit.setText(nickName);
        // Places the cursor after the prefilled text.
        nickNameEdit.setSelection(nickNameEdit.getText().length());

        // The watcher is added after setText, so the prefill does not trigger it; the toolbar
        // keeps its initial state until the first edit.
        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text greys out the right action and makes it unclickable; any character
                // restores both colour and clickability.
                if (s.length() <= 0) {
                    toolbar.setRightTextColor(R.color.tab_text_color_normal);
                    toolbar.setRightTextClickable(false);
                } else {
                    toolbar.setRightTextColor(R.color.tab_text_color_sel);
                    toolbar.setRightTextClickable(true);
                }
            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Only closes the screen; the edited text is not read here.
                finish();
            }
        });

    }

    @Override
    public void onMyReceive(Intent intent) {

    }
}
