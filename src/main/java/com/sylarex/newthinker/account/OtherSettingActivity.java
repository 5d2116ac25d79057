/*
 * Settings screen for display language and temperature unit. The temperature unit is stored
 * locally under the "TEM_UNIT" preference. The language label is filled from the reply to a
 * user-setting check request, which is sent when the view is set up and again after returning from
 * the language screen. Some rows are hidden depending on the company type that OemUtils returns.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.LanguageSetAty;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.CompanyType;
import com.gl.LanguageType;

import java.util.ArrayList;
import java.util.List;

public class OtherSettingActivity extends BaseActivity{

    private RelativeLayout languageBtn, temUnitBtn;
    private TextView languageTypeTv, temUnitTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_setting);

        // Registered before initView, because setupView sends the check request whose reply
        // arrives as this broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction("userSettingInfoCheckOk");
        this.setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void initView() {
        languageBtn = (RelativeLayout) this.findViewById(R.id.language_btn);
        temUnitBtn = (RelativeLayout) this.findViewById(R.id.tem_unit_btn);
        languageTypeTv = (TextView) this.findViewById(R.id.language_type_tv);
        temUnitTv = (TextView) this.findViewById(R.id.tem_unit_tv);
        languageBtn.setOnClickListener(this);
        temUnitBtn.setOnClickListener(this);

        setupView();
    }

    private void setupView() {
        // For these two company types, the language row and its tip are hidden.
        if(OemUtils.getCompanyType() == CompanyType.GRATIA
                || OemUtils.getCompanyType() == CompanyType.OPTILINK) {
            languageBtn.setVisibility(View.GONE);
            this.findViewById(R.id.language_type_tip).setVisibility(View.GONE);
        }

        // For this company type, the temperature unit row and its tip are hidden.
        if(OemUtils.getCompanyType() == CompanyType.ZHONG_HENG) {
            temUnitBtn.setVisibility(View.GONE);
            this.findViewById(R.id.tem_unit_tip).setVisibility(View.GONE);
        }

        // A stored 0 means Celsius and any other value means Fahrenheit; the default is 0 when
        // nothing is stored.
        int temUniIndex = SharePrefUtil.getInt(context, "TEM_UNIT", 0);
        if (temUniIndex == 0) {
            temUnitTv.setText(R.string.text_celsius_unit);
        } else {
            temUnitTv.setText(R.string.text_fahrenheit_unit);
        }

        // The reply comes back as "userSettingInfoCheckOk" and sets the language label in
        // onMyReceive.
        GlobalData.soLib.userHandle.userSettingInfoCheckReq();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 marks the language screen. Settings are fetched again whatever the result
        // code, so the label shows any change.
        if (requestCode == 7) {
            GlobalData.soLib.userHandle.userSettingInfoCheckReq();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.language_btn) {
            this.startActivityForResult(new Intent(context, LanguageSetAty.class), 7);
        } else if (id == R.id.tem_unit_btn) {
            showTemUnitDialog();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        if ("userSettingInfoCheckOk".equals(intent.getAction())) {
            // Closes the SimpleHUD overlay before the label is updated.
            SimpleHUD.dismiss();
            // The "Language" extra is an index into LanguageType.values() and defaults to 0.
            // ENGLISH and TRADITIONAL_CHINESE have their own labels; every other value shows
            // simplified Chinese.
            int language = intent.getIntExtra("Language", 0);
            switch (LanguageType.values()[language]) {
                case ENGLISH:
                    languageTypeTv.setText(R.string.action_english);
                    break;
                case TRADITIONAL_CHINESE:
                    languageTypeTv.setText(R.string.action_traditional_chiness);
                    break;
                default:
                    languageTypeTv.setText(R.string.simplefied_chiness);
                    break;
            }
        }
    }

    private void showTemUnitDialog() {
        List<String> items = new ArrayList<String>();
        items.add(context.getString(R.string.text_celsius_unit_item));
        items.add(context.getString(R.string.text_fahrenheit_unit_item));
        DialogUtils.showItemListDialog(context, items, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View childView, int position) {
                super.onItemClick(childView, position);
                // The list position is stored as is, so the item order must match what setupView
                // reads: position 0 is Celsius and 1 is Fahrenheit.
                SharePrefUtil.putInt(context, "TEM_UNIT", position);
                if (position == 0) {
                    temUnitTv.setText(R.string.text_celsius_unit);
                } else {
                    temUnitTv.setText(R.string.text_fahrenheit_unit);
                }
            }
        });
    }


}
