/*
 * Decides what happens when a remote key is tapped: either send the key's stored code, or get a
 * new code and save it with thinkerKeySetReq. The owner calls setDevice and setEdit, then
 * findKeyIndexAndHandle. That either sends the code or enters beginLearn, which checks the
 * device's online state and the host device type. A SMART_PI host goes to study mode, directly or
 * after a confirmation. Other hosts choose between studying and generating a code. Study results
 * come back later through onStudyResult, and save confirmations through onOperateSuccess. These
 * callbacks depend on keyIndex, isInsert, rcState and awaitingStudy, which were set earlier in the
 * flow.
 */
package com.sylarex.newthinker.remotebtnkey.ctrl;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.sylarex.newthinker.widget.progress.ProgressTool;
import com.sylarex.newthinker.widget.progress.ProgressToolOption;
import com.gl.ActionFullType;
import com.gl.CodeCreateType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

public class KeyStudyController {
    /**
     * Rebuilt each time a menu is shown, so the learn-method menu and the code-create menu never
     * share entries.
     */
    private List<String> menuItems;
    /**
     * keyIndex is the KeyType ordinal of the key being learned. Saved key ids are keyIndex + 1,
     * matching the mKeyId - 1 lookup in findKeyIndex. codeType is set by the code-create menu.
     */
    private int keyIndex, codeType;
    /**
     * isInsert is true when the key was not in the list, and selects INSERT rather than UPDATE.
     */
    private boolean isEdit, isInsert;
    private AppCompatActivity activity;
    /**
     * Becomes true just before study mode is entered, and is cleared on cancel or on the first
     * result. onStudyResult ignores results while it is false.
     */
    private boolean awaitingStudy;
    private DeviceInfo device;
    /**
     * The state most recently read by getRcState. Its mHostDeviceId is the device told to enter or
     * cancel study mode.
     */
    private RcStateInfo rcState;
    private Handler handler;
    private ProgressTool progressTool;
    /**
     * Created on first use. It is posted for 3000 ms after each save request and removed by
     * onOperateSuccess.
     */
    private NetTimeoutNotifier timeoutTask;
    private String[] keyNames;

    public KeyStudyController(AppCompatActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // Indexed by KeyType ordinal to name each saved key.
        this.keyNames = activity.getResources().getStringArray(R.array.text_custom_key_name);
    }

    /**
     * Confirming starts study on info. The second listener is null, so cancelling does nothing.
     */
    private void showTypedDialogForNotLearned(final DeviceInfo info) {
        DialogUtils.showTypedDialog(activity, R.string.text_key_not_learn_tip, DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        startStudy(info);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * The ProgressTool and its timeouts are built only once, then reused. The tip text depends on
     * whether info is a SYLAREX SMART_PI host, and in both cases includes info.mName. Tapping the
     * dialog's button cancels study on the host, if rcState is known, and shows the success state.
     */
    private void showStudyProgress(DeviceInfo info) {
        if (progressTool == null) {
            progressTool = new ProgressTool(activity);
            ProgressToolOption option = new ProgressToolOption();
            option.longTimeout = 1600;
            option.shortTimeout = 1000;
            option.waittingTimeout = 0;
            option.showImage = true;
            progressTool.setOption(option);
        }
        String studyTips;
        if (info != null && info.mMainType == DeviceMainType.SYLAREX
                && GlDevType.values()[info.mSubType] == GlDevType.SMART_PI) {
            studyTips = String.format(activity.getResources().getString(R.string.study_by_smart_pi_tip), info.mName);
        } else {
            studyTips = String.format(activity.getResources().getString(R.string.study_by_thinker_tip), info.mName);
        }
        progressTool.showDialog(studyTips, false, true, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rcState != null) {
                    awaitingStudy = false;
                    GlobalData.soLib.thinkerHandle.thinkerCancelStudy(GlobalData.currentHome.mHomeId, rcState.mHostDeviceId);
                }
                progressTool.showSuccess();
            }
        }, null, true);
    }

    /**
     * The online state is read for the controlled device (device), not for info. info is used only
     * for the log line and the tip text. awaitingStudy is set before thinkerEnterStudy, so a
     * result that arrives quickly is still accepted by onStudyResult.
     */
    private void startStudy(DeviceInfo info) {
        // getRcState can return null, so a null result returns before the switch.
        rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, device.mDeviceId);
        if (rcState == null) {
            return;
        }
        switch (rcState.mOnline) {
            case OFFLINE:
                ToastUtils.show(activity, R.string.text_offline_can_not_learn);
                break;
            default:
                if (rcState != null) {
                    Log.e("KeyStudyUtils", " name:" + info.mName
                            + " id:" + info.mDeviceId + " stateId:" + rcState.mHostDeviceId);
                    awaitingStudy = true;
                    showStudyProgress(info);
                    GlobalData.soLib.thinkerHandle.thinkerEnterStudy(GlobalData.currentHome.mHomeId, rcState.mHostDeviceId);
                }
                break;
        }
    }

    /**
     * Shows three code sources. Position 0 creates an RF315M code with codeType 1, position 1 an
     * RF433M code with codeType 2, and any other position a LIVO code with codeType 2. The HUD and
     * the 3000 ms timeout start before the save request, and onOperateSuccess clears them.
     */
    private void showCodeCreateMenu() {
        menuItems = new ArrayList<>();
        menuItems.add(activity.getResources().getString(R.string.rf315_text));
        menuItems.add(activity.getResources().getString(R.string.rf433_text));
        menuItems.add(activity.getResources().getString(R.string.createcode_liwo_text));
        CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
        builder.create(activity, new CommonAdapter<String>(activity,
                R.layout.home_edit_list_item, menuItems) {

            @Override
            public void convert(ViewHolder holder, String data, int position) {
                holder.setText(R.id.item_name, data);
                holder.getView(R.id.item_slected).setVisibility(View.GONE);
            }
        }, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int position) {
                SimpleHUD.showLoadingMessage(activity, activity.getResources().getString(R.string.text_adding), false);
                if (timeoutTask == null) {
                    timeoutTask = new NetTimeoutNotifier(activity);
                }
                handler.postDelayed(timeoutTask, 3000);
                String code;
                switch (position) {
                    case 0:
                        codeType = 1;
                        code = GlobalData.soLib.rcHandle.createCode(CodeCreateType.RF315M);
                        break;
                    case 1:
                        codeType = 2;
                        code = GlobalData.soLib.rcHandle.createCode(CodeCreateType.RF433M);
                        break;
                    default:
                        codeType = 2;
                        code = GlobalData.soLib.rcHandle.createCode(CodeCreateType.LIVO);
                        break;
                }

                // Example: learning the key whose KeyType ordinal is 4 saves key id 5, stores 4 as
                // the third argument, and uses keyNames[4] as its name.
                KeyInfo keyInfo = new KeyInfo(keyIndex + 1, codeType,
                        keyIndex, KeyType.values()[keyIndex], keyNames[keyIndex]);
                GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId,
                        device.mDeviceId, isInsert ? ActionFullType.INSERT : ActionFullType.UPDATE, keyInfo, code);
            }
        }).show();
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Returns true when the key already exists and edit mode is off. In that case it sends the
     * stored key unless isNotNeedKey is set. Returns false when it starts the learning flow
     * instead, which happens in edit mode or when the key is missing.
     */
    public boolean findKeyIndexAndHandle(List<KeyInfo> keyInfoList, KeyType keyType, boolean isNotNeedKey) {
        int index = findKeyIndex(keyInfoList, keyType);
        boolean isFirst = (index == -1);
        Log.e("KeyStudyUtils", " isEdit:" + isEdit + " isFirst:" + isFirst);
        if (isEdit || isFirst) {
            beginLearn(keyType, isFirst);
            return false;
        } else {
            if (!isNotNeedKey) {
                // mKeyId is cast to byte, so only its low 8 bits are sent. For example, an id of
                // 130 goes out as -126.
                GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId, device.mDeviceId,
                        (byte) keyInfoList.get(index).mKeyId);
            }
            return true;
        }
    }

    /**
     * Returns the list index of the first entry whose 1-based mKeyId maps to keyType: mKeyId 1
     * corresponds to KeyType.values()[0]. An empty list or no match gives -1. An mKeyId of 0, or
     * one above the KeyType count, throws ArrayIndexOutOfBoundsException.
     */
    private int findKeyIndex(List<KeyInfo> keyInfoList, KeyType keyType) {
        for (int i = 0; i < keyInfoList.size(); i++) {
            if (KeyType.values()[keyInfoList.get(i).mKeyId - 1] == keyType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * isInsert and keyIndex are stored before any dialog appears, because the study and
     * code-create callbacks read them later. An offline device only gets a toast.
     */
    private void beginLearn(KeyType keyType, boolean isFirst) {
        this.isInsert = isFirst;
        keyIndex = keyType.ordinal();
        rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, device.mDeviceId);
        if (rcState == null) {
            return;
        }
        switch (rcState.mOnline) {
            case OFFLINE:
                ToastUtils.show(activity, R.string.text_offline_can_not_learn);
                break;
            default:
                if (rcState != null) {
                    final DeviceInfo info = DeviceUtils.findDeviceById(rcState.mHostDeviceId);
                    // A SMART_PI host studies at once in edit mode, and otherwise asks for
                    // confirmation first. Every other host gets the learn-or-create menu.
                    if (info.mMainType == DeviceMainType.SYLAREX
                            && GlDevType.values()[info.mSubType] == GlDevType.SMART_PI) {
                        Log.e("KeyStudyUtils", " isEdit::::" + isEdit);
                        if (isEdit) {
                            startStudy(info);
                        } else {
                            showTypedDialogForNotLearned(info);
                        }
                    } else {
                        showLearnMethodDialog(keyType, info);
                    }
                }
                break;
        }
    }

    /**
     * Position 0 studies through info, and position 1 opens the code-create menu. Any other
     * position does nothing.
     */
    private void showLearnMethodDialog(KeyType keyType, final DeviceInfo info) {
        menuItems = new ArrayList<>();
        menuItems.add(this.activity.getResources().getString(R.string.text_learn));
        menuItems.add(this.activity.getResources().getString(R.string.text_create_code));
        keyIndex = keyType.ordinal();
        DialogUtils.showItemListDialog(this.activity, menuItems,
                new OnItemClickListenerImp() {

                    @Override
                    public void onItemClick(View view, int position) {
                        switch (position) {
                            case 0:
                                startStudy(info);
                                break;
                            case 1:
                                showCodeCreateMenu();
                                break;
                        }
                    }
                });
    }

    /**
     * Ends the wait started by a save request: the HUD is dismissed, the pending timeout is
     * removed and a success toast is shown.
     */
    public void onOperateSuccess() {
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        ToastUtils.show(activity, R.string.text_operate_success);
    }

    /**
     * Handles one study result only after startStudy has armed awaitingStudy, then disarms it. The
     * HUD and the 3000 ms timeout are posted before studyState is read, so this happens for every
     * state. State 0 saves the studied code; states 1 and 2 only hide the waiting dialog.
     */
    public void onStudyResult(Intent intent) {
        Log.e("KeyStudyUtils", " isLearnInThisPage:" + awaitingStudy);
        if (!awaitingStudy) {
            return;
        }
        awaitingStudy = false;
        SimpleHUD.showLoadingMessage(activity, activity.getResources().getString(R.string.text_adding), false);
        if (timeoutTask == null) {
            timeoutTask = new NetTimeoutNotifier(activity);
        }
        handler.postDelayed(timeoutTask, 3000);
        Bundle bundle = intent.getExtras();
        int studyState = bundle.getInt("studyState");
        switch (studyState) {
            case 0:
                if (progressTool != null) {
                    progressTool.hideWaitingDialog();
                }
                //此时代表学习成功，
                //下面的codeType代表学习到的码类型，
                // codeData 是具体的码数据。
                int codeType = bundle.getInt("studyType");
                String codeData = bundle.getString("studyData");
                Log.e("KeyStudyUtils", "onMyReceive:  学习遥控的图片 =  " + KeyType.values()[keyIndex].name());
                ActionFullType type;
                KeyInfo keyInfo;
                // Outside edit mode, beginLearn is only reached for a missing key, so isInsert was
                // true there and INSERT matches it. Edit mode chooses between INSERT and UPDATE by
                // isInsert.
                if (isEdit) {
                    type = isInsert ? ActionFullType.INSERT : ActionFullType.UPDATE;
                    Log.e("KeyStudyUtils", "onMyReceive: KeyType.values()[keyType].name() =  "
                            + KeyType.values()[keyIndex].name() + " fullType:" + type);
                    keyInfo = new KeyInfo(keyIndex + 1, codeType,
                            keyIndex, KeyType.values()[keyIndex], keyNames[keyIndex]);
                    GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId,
                            device.mDeviceId, type, keyInfo, codeData);
                } else {
                    keyInfo = new KeyInfo(keyIndex + 1, codeType,
                            keyIndex, KeyType.values()[keyIndex], keyNames[keyIndex]);
                    GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId,
                            device.mDeviceId, ActionFullType.INSERT, keyInfo, codeData);
                }
                break;
            case 1:
                if (progressTool != null) {
                    progressTool.hideWaitingDialog();
                }
                break;
            case 2:
                if (progressTool != null) {
                    progressTool.hideWaitingDialog();
                }
                break;
        }
    }
}
