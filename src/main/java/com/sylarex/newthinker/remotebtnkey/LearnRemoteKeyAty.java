/*
 * Records one remote-control key by infrared study and saves it to the remote. The launching
 * intent picks the key by index and says whether to insert or update, and that index selects the
 * name, icon and KeyType shown and stored. Pressing learn checks that the remote is online, shows
 * a waiting dialog and puts the host into study mode. An onThinkerStudyResponse with state 0
 * carries the captured code, which is sent as a key set request under a loading HUD with a 3000 ms
 * timeout. The thinkerKeySetOk reply clears the HUD and timeout, returns result code 18 with
 * isChanged and closes the screen.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.sylarex.newthinker.widget.progress.ProgressTool;
import com.sylarex.newthinker.widget.progress.ProgressToolOption;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;

public class LearnRemoteKeyAty extends BaseActivity {

    private CommonToolbar toolbar;
    private ImageView keyPic;
    private EditText keyNameEdit;

    /**
     * Names come from a string array indexed by keyIndex, as keyIcons and KeyType.values() are, so
     * all three must share one order and hold at least keyIndex + 1 entries.
     */
    private String[] keyNames;
    /**
     * Taken from the type extra with a default of 0; callers must pass an index that lies inside
     * all three arrays.
     */
    private int keyIndex = 0;
    /**
     * Together with isEdit, decides between insert and update; it is true when the extra is
     * absent.
     */
    private boolean isFirstAdd = true;
    private boolean isEdit;
    /**
     * Study type reported with the captured code and stored in the new KeyInfo.
     */
    private int studyType;

    /**
     * Set on each learn press; showStudyDialog and its cancel action read the host device id from
     * it.
     */
    private RcStateInfo rcState;
    /**
     * Posted when the save request goes out and removed when thinkerKeySetOk arrives; created once
     * and reused.
     */
    private NetTimeoutNotifier timeoutTask;
    private ProgressTool progressTool;
    private Button learnButton;

    /**
     * Drawn as the key picture for keyIndex; entry n belongs with keyNames[n] and
     * KeyType.values()[n].
     */
    private int[] keyIcons = {
            R.drawable.ui_icon_switch_select2,
            R.drawable.ui_icon_tvav_select2,
            R.drawable.ui_icon_exit_select2,
            R.drawable.ui_icon_return_select2,

            R.drawable.ui_icon_addvolume_select2,
            R.drawable.ui_icon_reducevolume_select2,
            R.drawable.ui_icon_add_select2,
            R.drawable.ui_icon_reduction_select2,
            R.drawable.ui_icon_mute_select2,
            R.drawable.ui_icon_fastforward_select2,
            R.drawable.ui_icon_slowlyforward_select2,
            R.drawable.ui_icon_afterbeforesong_select2,
            R.drawable.ui_icon_nextsong_select2,
            R.drawable.ui_icon_play_select2,
            R.drawable.ui_icon_repeats_select2,
            R.drawable.ui_icon_randombroadcast_select2,
            R.drawable.ui_icon_popup_select2,
            R.drawable.ui_icon_menu_select2,
            R.drawable.ui_icon_collection_select2,
            R.drawable.ui_icon_setting_select2,
            R.drawable.ui_icon_delete_select2,
            R.drawable.ui_icon_blank_select2,
            R.drawable.ui_icon_automaticmode_select2,
            R.drawable.ui_icon_coldwind_select2,
            R.drawable.ui_icon_windspeed2_select2,
            R.drawable.ui_icon_oxygenbar_select2,
            R.drawable.ui_icon_directionofwind_select2,
            R.drawable.ui_icon_time_select2,
            R.drawable.ui_icon_windclass_select2,
            R.drawable.ui_icon_dehumidification_select2,
            R.drawable.ui_icon_heating_select2,
            R.drawable.ui_icon_refrigeration_select2,
            R.drawable.ui_icon_windclass_select2,
            R.drawable.ui_icon_model_select2,
            R.drawable.ui_icon_sleep_select2,
            R.drawable.ui_icon_custom_select2,

            R.drawable.ui_icon_socket_select2,
            R.drawable.ui_icon_plug_select2,
            R.drawable.ui_icon_light_select2,

            R.drawable.ui_icon_curtainopen_select2,
            R.drawable.ui_icon_curtainclose_select2,
            R.drawable.ui_icon_curtainstop_select2,

            R.drawable.ui_icon_ok_select2,
            R.drawable.ui_icon_up_select2,
            R.drawable.ui_icon_down_select2,
            R.drawable.ui_icon_left_select2,
            R.drawable.ui_icon_right_select2,

            R.drawable.select_02,

            R.drawable.select_12,
            R.drawable.select_22,
            R.drawable.select_32,
            R.drawable.select_42,
            R.drawable.select_52,
            R.drawable.select_62,
            R.drawable.select_72,
            R.drawable.select_82,
            R.drawable.select_92,
            R.drawable.ui_icon_blank_select2,
            R.drawable.ui_icon_light_on_select,//开灯
            R.drawable.ui_icon_light_off_select,//关灯
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_remote_key_layout);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("thinkerKeySetOk");
        mFilter.addAction("onThinkerStudyResponse");
        // Registered before initView, so study and save replies reach onMyReceive once learning
        // starts.
        setBroadcastRegister(mFilter);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        keyPic = (ImageView) findViewById(R.id.key_pic);
        keyNameEdit = (EditText) findViewById(R.id.text_key_name);
        learnButton = (Button) findViewById(R.id.learn_code);
        Button createCode = (Button) findViewById(R.id.create_code);
        keyNames = getResources().getStringArray(R.array.text_custom_key_name);

        Intent intent = getIntent();
        isFirstAdd = intent.getBooleanExtra("isFirstAdd", true);
        isEdit = intent.getBooleanExtra("isEdit", false);
        // For example type 2 shows keyNames[2] with keyIcons[2] and later saves
        // KeyType.values()[2] under key id 3.
        keyIndex = intent.getIntExtra("type", 0);

        toolbar.setRightTextVisible(false);

        keyNameEdit.setText(keyNames[keyIndex]);
        // The name is fixed by the index and cannot be typed over.
        keyNameEdit.setEnabled(false);
        keyPic.setBackgroundResource(keyIcons[keyIndex]);
        learnButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.learn_code:
                // A null rcState is stopped here, before mOnline is read.
                rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                if (rcState == null) {
                    break;
                }
                // An offline remote only gets a toast; any other state opens the dialog first and
                // then asks the host device, not the remote itself, to enter study mode.
                switch (rcState.mOnline) {
                    case OFFLINE:
                        ToastUtils.show(context, R.string.text_offline_can_not_learn);
                        break;
                    default:
                        if (rcState != null) {
                            showStudyDialog();
                            GlobalData.soLib.thinkerHandle.thinkerEnterStudy(GlobalData.currentHome.mHomeId, rcState.mHostDeviceId);
                        }
                        break;
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerKeySetOk":
                // Save succeeded: the HUD and the pending timeout are cleared before closing, so
                // the timeout notifier does not run after the screen has gone.
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtils.show(context, R.string.text_operate_success);
                Intent intent1 = new Intent();
                intent1.putExtra("isChanged", true);
                // Result code 18 with isChanged true tells the calling screen that the key list
                // changed.
                setResult(18, intent1);
                finish();
                break;
            case "onThinkerStudyResponse":
                Bundle extras = intent.getExtras();
                // State 0 carries a captured code in studyData and leads to a save; states 1 and 2
                // only close the waiting dialog, and any other state is ignored.
                switch (extras.getInt("studyState")) {
                    case 0:
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), false);
                        if (timeoutTask == null) {
                            timeoutTask = new NetTimeoutNotifier(context);
                        }
                        // If no thinkerKeySetOk arrives within 3000 ms, the NetTimeoutNotifier
                        // runs on the handler.
                        handler.postDelayed(timeoutTask, 3000);

                        studyType = extras.getInt("studyType");
                        String irType = extras.getString("studyData");


                        Log.e("LearnRemoteKeyAty", "onMyReceive:  学习遥控的图片 =  " + KeyType.values()[keyIndex].name());
                        // Insert is used unless isEdit is true and isFirstAdd is false; for
                        // example isEdit false sends INSERT even when isFirstAdd is false, while
                        // isEdit true with isFirstAdd false sends UPDATE.
                        if (isEdit) {
                            Log.e("LearnRemoteKeyAty", "onMyReceive: KeyType.values()[keyType].name() =  " + KeyType.values()[keyIndex].name());
                            if (isFirstAdd) {
                                // The key id is keyIndex + 1, while the index, the type and the
                                // name all use keyIndex itself.
                                KeyInfo keyInfo = new KeyInfo(keyIndex + 1, studyType, keyIndex, KeyType.values()[keyIndex], keyNames[keyIndex]);
                                GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT,
                                        keyInfo, irType);
                            } else {
                                KeyInfo keyInfo = new KeyInfo(keyIndex + 1, studyType, keyIndex, KeyType.values()[keyIndex], keyNames[keyIndex]);
                                GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE,
                                        keyInfo, irType);
                            }
                        } else {
                            KeyInfo keyInfo = new KeyInfo(keyIndex + 1, studyType, keyIndex, KeyType.values()[keyIndex], keyNames[keyIndex]);
                            GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT,
                                    keyInfo, irType);
                        }
                        break;
                    case 1:
                    case 2:
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }


    /**
     * Shows the waiting dialog for a learn press; it needs rcState to be set, as onClick does just
     * before calling it.
     */
    private void showStudyDialog() {
        // Built and configured once, then reused for later learn presses.
        if (progressTool == null) {
            progressTool = new ProgressTool(context);
            ProgressToolOption progressOption = new ProgressToolOption();
            progressOption.longTimeout = 1600;
            progressOption.shortTimeout = 1000;
            progressOption.waittingTimeout = 0;
            progressOption.showImage = true;
            progressTool.setOption(progressOption);
        }
        String htmlInfo;
        //红外学习
        DeviceInfo deviceInfo = DeviceUtils.findDeviceById(rcState.mHostDeviceId);
        if (deviceInfo != null && (deviceInfo.mMainType == DeviceMainType.SYLAREX
                && GlDevType.values()[deviceInfo.mSubType] == GlDevType.SMART_PI)) {
            htmlInfo = String.format(getResources().getString(R.string.study_by_smart_pi_tip), deviceInfo.mName);
        } else {
            htmlInfo = String.format(getResources().getString(R.string.study_by_thinker_tip),
                    deviceInfo != null ? deviceInfo.mName : "");
        }
        // The click listener passed here tells the same host to leave study mode and then puts the
        // tool into its success state.
        progressTool.showDialog(htmlInfo, false, true,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GlobalData.soLib.thinkerHandle.thinkerCancelStudy(GlobalData.currentHome.mHomeId, rcState.mHostDeviceId);
                        progressTool.showSuccess();
                    }
                }, null, true);
    }

}
