/*
 * Asks the user whether to upgrade the device's firmware now. The update button opens
 * UpdatingActivity with IS_IN_UPDATE false, which makes that screen send a firmware download
 * request when it next finds the device, and then closes this one. The later text shows a confirm
 * dialog whose listener closes this screen.
 */
package com.sylarex.newthinker.firmwareupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;

public class UpdateGoReadyActivity extends BaseActivity {

    private Button updateButton;
    private TextView updateLaterText;

    @Override
    public void initView() {
        this.updateButton = (Button) findViewById(R.id.updateBtn);
        this.updateLaterText = (TextView) findViewById(R.id.updateLaterTv);
        this.updateButton.setOnClickListener(this);
        this.updateLaterText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.updateBtn:
                //升级
                Intent intent = new Intent(context, UpdatingActivity.class);
                // false makes UpdatingActivity's onResume set needDownloadUpdate, so the first
                // OLD_NEED_UPDATE reply for the device starts the download.
                intent.putExtra("IS_IN_UPDATE", false);
                startActivity(intent);
                finish();
                break;
            case R.id.updateLaterTv:
                // finish runs only from the dialog listener, so the user stays on this screen
                // until they answer the dialog.
                DialogUtils.showTypedDialog(context, R.string.text_updata_later_tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_ready);
        initView();
    }
}
