/*
 * Shows the logged-in user's name and an identifier block, and links to nickname editing, password
 * change, language settings and logout. loadUserInfo reads the current user and server address
 * from the global native library object and formats the identifier text. onClick then starts the
 * matching screen, or hands logout to GatherUtil.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.LanguageSetAty;
import com.sylarex.newthinker.loginandregister.ForgetPWDAty;
import com.sylarex.newthinker.utils.DeviceCodeProvider;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.view.CircleImageView;
import com.gl.CurrentUserInfo;

public class AccountInfoActivity extends BaseActivity {

    private RelativeLayout nickNameItem, passwordModifyItem;
    private LinearLayout languageItem;
    private TextView nickNameTv, identifyTv;
    private CurrentUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        initView();
    }

    @Override
    public void initView() {
        // Every item is registered with this activity as its click listener, so all taps arrive in
        // onClick.
        nickNameItem = (RelativeLayout) findViewById(R.id.nick_name_item);
        passwordModifyItem = (RelativeLayout) findViewById(R.id.password_modify_item);
        languageItem = (LinearLayout) findViewById(R.id.language_item);
        CircleImageView userImg = findViewById(R.id.user_img);
        nickNameTv = (TextView) findViewById(R.id.nick_name_tv);
        identifyTv = (TextView) findViewById(R.id.text_identify);

        nickNameItem.setOnClickListener(this);
        passwordModifyItem.setOnClickListener(this);
        findViewById(R.id.logout_item).setOnClickListener(this);
        languageItem.setOnClickListener(this);

        loadUserInfo();
    }


    /**
     * If no current user is returned, the nickname keeps its layout text.
     */
    private void loadUserInfo() {
        userInfo = GlobalData.soLib.api.getCurUserInfo();
        if (userInfo != null) {
            String userName = userInfo.getUserName();
            nickNameTv.setText(userName);
        }
        // Assumes a dotted address with at least four parts, because parts 2 and 3 are read
        // directly.
        String[] strings = GlobalData.soLib.serverIp.split("\\.");
        short count = GlobalData.soLib.serverPortUdp;
        Log.e("AccountInfoActivity", " UUID:" + new DeviceCodeProvider(context).getUuid());

        // The first two parts of the address are masked
        StringBuffer identify = new StringBuffer();
        identify.append("xxx." + "xxx." + strings[2] + "." + strings[3]);
        identify.append(" " + count);
        identify.append("\n" + new DeviceCodeProvider(context).getUuid());
        identifyTv.setText(identify.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nick_name_item:
                Intent intent = new Intent(context, NickNameModifyActivity.class);
                // Passes the name currently on screen, so the edit screen starts from what the
                // user sees.
                intent.putExtra("NICK_NAME", nickNameTv.getText());
                startActivity(intent);
                break;
            case R.id.password_modify_item:
                Intent intent01 = new Intent(context, ForgetPWDAty.class);
                startActivity(intent01);
                break;

            case R.id.language_item:
                Intent intent1 = new Intent(context, LanguageSetAty.class);
                startActivity(intent1);
                break;

            case R.id.logout_item:
                // Logout is handed entirely to GatherUtil, which receives this context and two
                // true flags.
                GatherUtil.handleLoginState(context, true, true);
                break;

            default:
                break;
        }
    }
}
