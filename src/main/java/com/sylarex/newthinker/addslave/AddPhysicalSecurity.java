/*
 * Collects a name and a type for a third-party security device, then starts 315M code learning on
 * the add-slave host. The icon row opens AddOtherSecurityAty for a result, and the returned index
 * sets both the icon and securityType. The name row edits the name through an input dialog. The
 * record button validates the name and sends a "315m" scan request with that name as the code. It
 * then shows a dialog with a dotted progress bar, whose cancel button sends a matching "cancel"
 * request. Any result broadcast closes the dialog; success sets result ADD_SECURITY_REQ and
 * finishes, and the other results show a toast.
 */
package com.sylarex.newthinker.addslave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.DottedProgressBar;
import com.gl.CompanyType;
import com.gl.Rf315mType;

//添加第三方安防设备 通过315M学习
public class AddPhysicalSecurity extends BaseActivity {
    private TextView nameText;
    /**
     * Stays 0 until an icon is picked, and is sent as-is if the user never picks one.
     */
    private int securityType = 0;
    /**
     * Kept as a field so the confirm listener can read the edited text from the same builder.
     */
    private CustomAlertDialog.Builder dialogBuilder;
    private CustomAlertDialog alertDialog;

    private ImageView iconImage;
    /**
     * Holds the bar of the latest learning dialog, so a new record press and onDestroy can stop
     * its animation.
     */
    private DottedProgressBar progressBar;
    protected View layoutView;
    private CommonToolbar toolbar;

    /**
     * The returned "type" index picks from here directly, so the order must match the list in
     * AddOtherSecurityAty.
     */
    int iconResIds[] = new int[]{
            R.drawable.room_hongwaiganying_normal,
            R.drawable.room_mencibaojing_normal,
            R.drawable.room_yanwujiance_normal,
            R.drawable.room_meiqijaince_normal,
            R.drawable.room_jinjianniu_normal,
            R.drawable.room_zhendongchuangan_normal,
            R.drawable.room_loushui_normal,
            R.drawable.room_qitaanfang_normal
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_physical_security_aty);

        IntentFilter filters = new IntentFilter();
        filters.addAction("thinkerScanResultRepeat");
        filters.addAction("thinkerScanResultOk");
        filters.addAction("thinkerScanResultFull");
        filters.addAction("thinkerScanResultFail");
        setBroadcastRegister(filters);

        initView();
    }

    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        nameText = (TextView) findViewById(R.id.security_name);
        iconImage = (ImageView) findViewById(R.id.icon_pic);

        toolbar.setMainTitle(R.string.text_add_third_party_security);
        Button btn = (Button) findViewById(R.id.record_code_btn);
        btn.setOnClickListener(this);
        findViewById(R.id.rl_dev_name).setOnClickListener(this);
        findViewById(R.id.rl_dev_icon).setOnClickListener(this);

        // For GRATIA builds the name starts empty, so recording is refused until the user enters
        // one.
        if (OemUtils.getCompanyType() == CompanyType.GRATIA) {
            nameText.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Only a returned Intent that carries extras is treated as an icon choice.
            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                String name = bundle.getString("name");
                int type = bundle.getInt("type");

                nameText.setText(name);
                // A type outside 0..7 would throw here, before the range check below.
                iconImage.setImageResource(iconResIds[type]);
                Log.e("AddPhysicalSecurity1", " type:" + type);
                // Shifts the index by one. Type 0 gives securityType 1, and type 3 gives 4. Any
                // type equal to or above the number of Rf315mType constants gives 0.
                if (type < Rf315mType.values().length) {
                    securityType = type + 1;
                } else {
                    securityType = 0;
                }
                Log.e("AddPhysicalSecurity1", " securityType:" + securityType);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_dev_name:
                dialogBuilder = DialogUtils.createInputDialog(context, R.string.text_dev_name, nameText.getText().toString(), new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // The text is read when confirm is pressed, so it reflects the
                                // user's final edit.
                                String name = dialogBuilder.getEditString();
                                if (TextUtils.isEmpty(name)) {
                                    ToastUtils.show(context, R.string.text_name_no_empty);
                                } else if (name.getBytes().length > 24) {
                                    ToastUtils.show(context, R.string.text_number_limit);
                                } else {
                                    nameText.setText(name);
                                }
                            }
                        }, null,
                        true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_dev_icon:
                // Returns through onActivityResult, which reads the "name" and "type" extras.
                startActivityForResult(new Intent(context, AddOtherSecurityAty.class), 10);
                break;
            case R.id.record_code_btn:
                // The device name doubles as the code argument of both scan requests, so it obeys
                // the same empty and 24-byte checks as the name dialog.
                final String code = nameText.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(context, R.string.text_input_blank);
                } else if (code.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_number_limit);
                } else {
                    // Stops the previous dialog's animation before progressBar is replaced by the
                    // new dialog's bar.
                    if (progressBar != null) {
                        progressBar.stopProgress();
                    }
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
                    builder.setCustomLayout(R.layout.third_scanf_code);
                    alertDialog = builder.create(DialogType.CustomDialog);
                    layoutView = builder.getLayoutView();
                    TextView message = (TextView) layoutView.findViewById(R.id.message);
                    layoutView.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the same home, host, room, type and code as the start request,
                            // with "cancel" as the mode.
                            GlobalData.soLib.slaveHandle.thinkerScanReq(GlobalData.currentHome.mHomeId,
                                    GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, "cancel", securityType, code);
                            alertDialog.dismiss();
                        }
                    });
                    message.setText(getResources().getString(R.string.text_record_code));
                    // The learning request goes out before the dialog appears; the dialog closes
                    // only through a broadcast or the cancel button.
                    GlobalData.soLib.slaveHandle.thinkerScanReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, "315m", securityType, code);
                    progressBar = (DottedProgressBar) layoutView.findViewById(R.id.progress);
                    Log.e("AddPhysicalSecurity", " bar:" + progressBar);
                    progressBar.startProgress();
                    alertDialog.show();
                }
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // The dialog is dismissed for every received action; alertDialog exists only once learning
        // was started.
        if (alertDialog != null) {
            // Dismissed for every handled action; alertDialog stays null until the first record
            // press.
            alertDialog.dismiss();
        }
        switch (intent.getAction()) {
            case "thinkerScanResultOk":
                // Reports ADD_SECURITY_REQ as the result code instead of RESULT_OK.
                setResult(GlobalData.ADD_SECURITY_REQ);
                finish();
                break;
            case "thinkerScanResultFull":
                ToastUtils.show(context, R.string.text_device_full);
                break;
            case "thinkerScanResultRepeat":
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
            case "thinkerScanResultFail":
                ToastUtils.show(context, R.string.text_record_signal_fail);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the last bar's animation when the screen is destroyed, even if its dialog is still
        // open.
        if (progressBar != null) {
            progressBar.stopProgress();
        }
    }
}
