/*
 * Collects a camera UID, nickname and security code, checks them, and adds the camera as a new
 * device in the current room of the current home. The UID field can be filled at launch from the
 * "UID" or "QR_STR" extra, again from onNewIntent, or from a REQUEST_QR result. onCreate loads the
 * home's device list before initView, and the add path checks the typed UID against that list to
 * reject duplicates. After a successful insert it broadcasts "CameraAddOk" with the UID and
 * closes.
 */
package com.sylarex.newthinker.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.enumdata.ScanType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.videogo.scan.main.CaptureActivity;

import java.util.ArrayList;

public class AddCameraActivity extends BaseActivity {
    private EditText uidEdit;
    private EditText securityCodeEdit;
    private EditText nickNameEdit;
    private RelativeLayout scanButton;
    private Button addButton;
    /**
     * Loaded once in onCreate for the current home and not reloaded here; only used for the
     * duplicate-UID check.
     */
    private ArrayList<DeviceInfo> deviceList;

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);

        uidEdit = (EditText) findViewById(R.id.edtUID);
        securityCodeEdit = (EditText) findViewById(R.id.edtSecurityCode);
        nickNameEdit = (EditText) findViewById(R.id.edtNickName);
        scanButton = (RelativeLayout) findViewById(R.id.btnScan);
        addButton = (Button) findViewById(R.id.addBtn);

        // 判断是从哪里调用的页面
        Intent intent = getIntent();
        // If both extras are present, "UID" wins over "QR_STR". The cursor is moved to the end of
        // the inserted text.
        if (intent.hasExtra("UID")) {
            uidEdit.setText(intent.getStringExtra("UID"));
            uidEdit.setSelection(uidEdit.getText().length());
        } else if (intent.hasExtra("QR_STR")) {
            uidEdit.setText(intent.getStringExtra("QR_STR"));
            uidEdit.setSelection(uidEdit.getText().length());
        }

        scanButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnScan:
                // 打开扫描界面扫描条形码或二维码
                Intent openCameraIntent = new Intent();
                openCameraIntent.setClass(context,
                        CaptureActivity.class);
                // The scan type travels as the enum's ordinal int, not the enum itself.
                openCameraIntent.putExtra("SCAN_TYPE", ScanType.TUTK
                        .ordinal());
                startActivity(openCameraIntent);
                break;

            case R.id.addBtn:
                String strNickName = nickNameEdit.getText().toString();
                String strUid = uidEdit.getText().toString();
                String strSecurityCode = securityCodeEdit.getText().toString();

                if (TextUtils.isEmpty(strUid)) {
                    ToastUtils.show(context, R.string.text_input_uid);
                    return;
                }
                // Checks run in this order and stop at the first failure with a toast: empty UID,
                // UID not exactly 20 characters, empty nickname, empty security code. A
                // 19-character UID, for example, shows text_input_error even if the other fields
                // are empty.
                if (strUid.length() != 20) {
                    ToastUtils.show(context, R.string.text_input_error);
                    return;
                }
                if (TextUtils.isEmpty(strNickName)) {
                    ToastUtils.show(context, R.string.text_input_nick_name);
                    return;
                }
                if (TextUtils.isEmpty(strSecurityCode)) {
                    ToastUtils.show(context, R.string.text_input_pwd);
                    return;
                }

                boolean isSameCamera = false;
                // 对比需要添加的uid 是否与已有设备的uid相同
                for (DeviceInfo deviceInfo : deviceList) {
                    // The match ignores case, so a typed UID in lower case still matches a stored
                    // upper-case one.
                    if (strUid.equalsIgnoreCase(deviceInfo.mCamUid)) {
                        isSameCamera = true;
                        break;
                    }
                }
                if (isSameCamera) {
                    // A duplicate only shows this dialog, whose confirm handler does nothing
                    // beyond the base behaviour; the return below skips the insert.
                    DialogUtils.showTypedDialog(context,
                            R.string.tips_add_camera_duplicated, DialogType.Common,
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                }
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                    return;
                }
                // 不存在相同的uid，则添加设备
                DeviceInfo deviceInfo = new DeviceInfo(0, strNickName, DeviceMainType.CAMERA,
                        "", 0, 0, strUid, "admin", strSecurityCode,
                        GlobalData.currentRoom.mRoomId, GlobalData.currentRoom.mOrder, false);
                // The new device carries the fixed account "admin", the typed security code as
                // password, and the current room's id and order. It is inserted under the current
                // home.
                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId,
                        ActionFullType.INSERT, deviceInfo);
                // The broadcast is sent only after the insert call, and then the activity closes.
                Intent newCameraIntent = new Intent();
                newCameraIntent.putExtra("dev_uid", strUid);
                newCameraIntent.setAction("CameraAddOk");
                sendBroadcast(newCameraIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_camera);

        deviceList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Applies the same extra precedence as initView to an intent delivered to the running
        // instance.
        if (intent.hasExtra("UID")) {
            uidEdit.setText(intent.getStringExtra("UID"));
            uidEdit.setSelection(uidEdit.getText().length());
        } else if (intent.hasExtra("QR_STR")) {
            uidEdit.setText(intent.getStringExtra("QR_STR"));
            uidEdit.setSelection(uidEdit.getText().length());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful REQUEST_QR result is used. Its "QR_STR" extra replaces the UID text.
        if (requestCode == GlobalData.REQUEST_QR && resultCode == RESULT_OK) {
            String strUID = data.getStringExtra("QR_STR");
            uidEdit.setText(strUID);
            uidEdit.setSelection(strUID.length());
        }
    }
}
