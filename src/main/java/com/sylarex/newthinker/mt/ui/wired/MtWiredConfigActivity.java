/*
 * Wired setup screen that waits for the switch to answer a discovery and then opens the discover
 * dialog. Each time it resumes while on Wi-Fi it asks the native layer to send a discovery. The
 * first "onDiscoverMTSResp" after start, or after a trip to Wi-Fi settings, opens
 * DiscoverMtAirSwitchDialogAty with that broadcast's extras under request 1101. A RESULT_OK from
 * the dialog, or a bind-success broadcast received directly, finishes this page with RESULT_OK
 * too.
 */
package com.sylarex.newthinker.mt.ui.wired;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.view.CommonToolbar;

public class MtWiredConfigActivity extends BaseActivity {

    private Button okButton;

    /**
     * Keeps several discovery responses from each opening the dialog; it becomes true once the
     * dialog has been opened.
     */
    private boolean hasJumpToNext = false;

    /**
     * The responding device's extras, including "Mac", are passed through as they are, and the
     * dialog reads its MAC from them.
     */
    private void openDiscoverPage(Bundle bundle) {
        Intent intent = new Intent(context, DiscoverMtAirSwitchDialogAty.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1101);
        overridePendingTransition(R.anim.bottom_in, R.anim.fade_out);
    }

    @Override
    public void initView() {
        // getIntExtra falls back to 0, the first constant, when the extra is absent.
        AddDevType devType =
                AddDevType.values()[getIntent().getIntExtra("devType", 0)];

        CommonToolbar commonToolbar = (CommonToolbar) findViewById(R.id.title);

        ImageView configImagv = (ImageView) findViewById(R.id.configImagv);
        TextView configMainTv = (TextView) findViewById(R.id.configTv);
        TextView configSubTv = (TextView) findViewById(R.id.configSubTv);

        okButton = (Button) findViewById(R.id.okBtn);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1101: {
                // Only a successful result closes this page; backing out of the dialog leaves it
                // shown, with the flag still set until the button is tapped again.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.okBtn: {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                hasJumpToNext = false;
                startActivity(intent);
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before initView, whose findViewById calls need it.
        setContentView(R.layout.activity_mt_wired_config_ready_layout);

        IntentFilter intentFilter = new IntentFilter();
        // Discovery responses open the dialog, and bind success also closes this page directly.
        intentFilter.addAction("onDiscoverMTSResp");
        intentFilter.addAction("CameraAddOk");// 绑定成功
        setBroadcastRegister(intentFilter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);

        String action = intent.getAction();
        int flag;

        switch (action) {
            case "onDiscoverMTSResp": {
                flag = 0;
                break;
            }
            case "CameraAddOk": {
                flag = 1;
                break;
            }
            default: {
                flag = -1;
                break;
            }
        }

        switch (flag) {
            case 0: {
                // The flag is reset when the user goes to the Wi-Fi settings, so responses to the
                // discovery sent on return can reopen the dialog on this page.
                if (!hasJumpToNext) {
                    hasJumpToNext = true;
                    openDiscoverPage(intent.getExtras());
                }
                break;
            }
            case 1: {
                setResult(RESULT_OK);
                finish();
                break;
            }
            default: {
                break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Discovery is sent again on every resume, including the return from Wi-Fi settings, but
        // only while on Wi-Fi; otherwise nothing is sent until the next resume.
        if (NetWortUtil.isWifiConnected(context)) {
            GlobalData.soLib.mtHandle.sendDiscover();
        }

    }
}
