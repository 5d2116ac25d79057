/*
 * First page of the wireless setup: it shows the preparation step and, on Android 6.0 and later,
 * asks for coarse location permission when it is not yet granted. The button opens
 * MtWirelessConnectDeviceWifiActivity under request 1101, passing the device type's ordinal as
 * "DEV_TYPE". When that chain reports RESULT_OK, this page finishes with RESULT_OK as well, so the
 * whole flow closes together.
 */
package com.sylarex.newthinker.mt.ui.wireless;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;

public class MtWirelessConfigReadyActivity extends BaseActivity {

    private AddDevType devType;

    private Button okButton;

    @Override
    public void initView() {
        // Read from the "devType" extra, defaulting to 0, the first constant. It has to be set
        // before the button is tapped, because the click sends its ordinal.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];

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
        // Only RESULT_OK for request 1101 closes this page; a cancel or back press on the next
        // page leaves it shown.
        switch (requestCode) {
            case 1101: {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.okBtn: {

                Intent intent = new Intent(context, MtWirelessConnectDeviceWifiActivity.class);
                // The enum travels as its ordinal, so the receiver has to map it back with
                // values() in the same order.
                intent.putExtra("DEV_TYPE", devType.ordinal());
                startActivityForResult(intent, 1101);

                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mt_wireless_config_ready_layout);

        initView();

        // Runtime permission checks exist only from API 23; on older versions the install-time
        // grant applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int grant = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (grant != PackageManager.PERMISSION_GRANTED) {
                String[] permsList = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
                // Request code 1 is the code matched in onRequestPermissionsResult.
                requestPermissions(permsList, 1);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // A denial shows a notice dialog; an empty result array, as when the request is
                // interrupted, shows nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    DialogUtils.showTypedDialog(context, R.string.text_need_location_perssiom, DialogType.Common,
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int btnIndex) {
                                    super.onClick(dialog, btnIndex);

                                }
                            }, null, false, R.string.guide_known, R.string.text_cancel);
                }
            }
            break;

            default:
                break;
        }
    }
}
