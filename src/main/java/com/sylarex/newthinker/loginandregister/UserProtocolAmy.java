/*
 * Shows the user agreement and rewrites its text once in onCreate, swapping company-name strings
 * read from resources.
 */
package com.sylarex.newthinker.loginandregister;

import android.os.Bundle;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;

/**
 * 用户协议
 */
public class UserProtocolAmy extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_protoco);

        TextView protocolText = (TextView) findViewById(R.id.text_protocol);
        String oldShortName = getResources().getString(R.string.text_company_name_gl_short);
        String oldFullName = getResources().getString(R.string.text_company_name_gl_full);
        String newFullName = getResources().getString(R.string.text_company_name_gl_full);
        String newShortName = getResources().getString(R.string.app_name);

        // String.replace substitutes every occurrence, not only the first, so each short company
        // name in the agreement becomes the app name.
        String showText = protocolText.getText().toString()
                .replace(oldFullName, newFullName)
                .replace(oldShortName, newShortName);
        protocolText.setText(showText);
    }

    @Override
    public void initView() {

    }
}
