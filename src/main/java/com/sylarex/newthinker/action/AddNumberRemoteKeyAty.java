/*
 * Lets the user pick a digit key of a remote and stores a key-press action for it. onCreate reads
 * the launch extras, registers for key broadcasts and builds the keypad. A tap maps the digit to a
 * key-type byte and turns it into a value string through the native action handler; for a database
 * remote it also fetches IR data, either through an asynchronous helper or a local lookup.
 * saveAction then writes the action into a GlobalData list chosen by sourceType and finishes with
 * result 12. Custom remotes instead go through a lazily created KeyStudyController, which checks
 * keys against keyList, a list the broadcasts keep refreshed.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.ctrl.KeyStudyController;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.LibRemoteCtrlHelper;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionInfo;
import com.gl.DatabaseType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.MacroActionType;
import com.gl.RcStateInfo;
import com.gl.SmartPiTimerAction;

import java.util.ArrayList;
import java.util.List;

public class AddNumberRemoteKeyAty extends BaseActivity {
    /**
     * From the "type" extra: 0 picks TV key types for database remotes, and any other value picks
     * set-top-box ones.
     */
    private int remoteType = 0;
    private ImageView num1Image;
    private ImageView num2Image;
    private ImageView num3Image;
    private ImageView num4Image;
    private ImageView num5Image;
    private ImageView num6Image;
    private ImageView num7Image;
    private ImageView num8Image;
    private ImageView num9Image;
    private ImageView num0Image;
    private ImageView backImage;
    private CommonToolbar toolbar;
    /**
     * From "fromType", default 1: 2 targets GlobalData.smartPiTimerFull.mActionList, 0 targets
     * GlobalData.editActions, and any other value targets GlobalData.macroFullInfo.mActions.
     */
    private byte sourceType;
    private boolean editMode;
    /**
     * Index replaced in edit mode; it must be a valid index in the target list, since List.set
     * throws otherwise.
     */
    private int editPosition;

    /**
     * Chooses the path for every digit: custom keys go through KeyStudyController and save no IR
     * data, other keys get IR data from the remote's code file.
     */
    private boolean isCustom = false;
    /**
     * Created on the first digit tap in custom mode and reused after that; broadcasts are
     * forwarded to it only once it exists.
     */
    private KeyStudyController remoteKeyHelper;
    /**
     * Cached key list that initView reads right after requesting it; the get and set broadcasts
     * reload it when the server answers.
     */
    private List<KeyInfo> keyList = new ArrayList<>();

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_num_key);

        num1Image = (ImageView) findViewById(R.id.num1);
        num2Image = (ImageView) findViewById(R.id.num2);
        num3Image = (ImageView) findViewById(R.id.num3);
        num4Image = (ImageView) findViewById(R.id.num4);
        num5Image = (ImageView) findViewById(R.id.num5);
        num6Image = (ImageView) findViewById(R.id.num6);
        num7Image = (ImageView) findViewById(R.id.num7);
        num8Image = (ImageView) findViewById(R.id.num8);
        num9Image = (ImageView) findViewById(R.id.num9);
        num0Image = (ImageView) findViewById(R.id.num0);
        backImage = (ImageView) findViewById(R.id.back);
        num1Image.setOnClickListener(this);
        num2Image.setOnClickListener(this);
        num3Image.setOnClickListener(this);
        num4Image.setOnClickListener(this);
        num5Image.setOnClickListener(this);
        num6Image.setOnClickListener(this);
        num7Image.setOnClickListener(this);
        num8Image.setOnClickListener(this);
        num9Image.setOnClickListener(this);
        num0Image.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // Requests the key list and reads the local copy at once, so keyList may be stale until
        // "thinkerKeyGetOk" arrives.
        if (isCustom) {
            GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
            keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        byte type = 0;
        switch (v.getId()) {
            case R.id.num1:
                // Custom keys stop here when the controller rejects them. Their type is the
                // KeyType ordinal plus one, so an ordinal of 4 is stored as 5, while database keys
                // use the TV or set-top-box ordinal unshifted.
                if (isCustom) {
                    if (!trySendKey(KeyType.CTL_1)) {
                        return;
                    }
                    type = (byte) (KeyType.CTL_1.ordinal() + 1);
                } else {
                    type = (remoteType == 0 ? (byte) (DbTvKeyType.TV_1.ordinal()) : (byte) (DbStbKeyType.STB_1.ordinal()));
                }
                break;
            case R.id.num2:
                if (isCustom) {
                    if (!trySendKey(KeyType.CTL_2)) {
                        return;
                    }
                    type = (byte) (KeyType.CTL_2.ordinal() + 1);
                } else {
                    type = (remoteType == 0 ? (byte) (DbTvKeyType.TV_2.ordinal()) : (byte) (DbStbKeyType.STB_2.ordinal()));
                }
                break;
            case R.id.num3:
                if (isCustom) {
                    if (!trySendKey(KeyType.CTL_3)) {
                        return;
                    }
                    type = (byte) (KeyType.CTL_3.ordinal() + 1);
                } else {
                    type = (remoteType == 0 ? (byte) (DbTvKeyType.TV_3.ordinal()) : (byte) (DbStbKeyType.STB_3.ordinal()));
                }
                break;
            case R.id.num4:
                if (isCustom) {
                    if (!trySendKey(KeyType.CTL_4)) {
                        return;
                    }
                    type = (byte) (KeyType.CTL_4.ordinal() + 1);
                } else {
                    type = (remoteType == 0 ? (byte) (DbTvKeyType.TV_4.ordinal()) : (byte) (DbStbKeyType.STB_4.ordinal()));
                }
                break;
            case R.id.num5:
                if (isCustom) {
                    if (!trySendKey(KeyType.CTL_5)) {
                        return;
                    }
                    type = (byte) (KeyType.CTL_5.ordinal() + 1);
                } else {
                    type = (remoteType == 0 ? (byte) (DbTvKeyType.TV_5.ordinal()) : (byte) (DbStbKeyType.STB_5.ordinal()));
                }
                break;
            case R.id.num6:
                if (isCustom) {
                    if (!trySendKey(KeyType.CTL_6)) {
                        return;
                    }
                    type = (byte) (KeyType.CTL_6.ordinal() + 1);
                } else {
                    type = (remoteType == 0 ? (byte) (DbTvKeyType.TV_6.ordinal()) : (byte) (DbStbKeyType.STB_6.ordinal()));
                }
                break;
            case R.id.num7:
                if (isCustom) {
                    if (!trySendKey(KeyType.CTL_7)) {
                        return;
                    }
                    type = (byte) (KeyType.CTL_7.ordinal() + 1);
                } else {
                    type = (remoteType == 0 ? (byte) (DbTvKeyType.TV_7.ordinal()) : (byte) (DbStbKeyType.STB_7.ordinal()));
                }
                break;
            case R.id.num8:
                if (isCustom) {
                    if (!trySendKey(KeyType.CTL_8)) {
                        return;
                    }
                    type = (byte) (KeyType.CTL_8.ordinal() + 1);
                } else {
                    type = (remoteType == 0 ? (byte) (DbTvKeyType.TV_8.ordinal()) : (byte) (DbStbKeyType.STB_8.ordinal()));
                }
                break;
            case R.id.num9:
                if (isCustom) {
                    if (!trySendKey(KeyType.CTL_9)) {
                        return;
                    }
                    type = (byte) (KeyType.CTL_9.ordinal() + 1);
                } else {
                    type = (remoteType == 0 ? (byte) (DbTvKeyType.TV_9.ordinal()) : (byte) (DbStbKeyType.STB_9.ordinal()));
                }
                break;
            case R.id.num0:
                if (isCustom) {
                    if (!trySendKey(KeyType.CTL_0)) {
                        return;
                    }
                    type = (byte) (KeyType.CTL_0.ordinal() + 1);
                } else {
                    type = (remoteType == 0 ? (byte) (DbTvKeyType.TV_0.ordinal()) : (byte) (DbStbKeyType.STB_0.ordinal()));
                }
                break;
            // Any other view, the back image included, ends here after super.onClick has handled
            // it, and nothing is saved.
            default:
                return;
        }
        // The type byte is encoded into the action's value string by the native action handler.
        final String keyValue = GlobalData.soLib.actionHandle.getRCValueString(type);
        Log.e("AddNumberRemoteKeyAty", "onClick:isCustom =  " + isCustom);
        if (isCustom) {
            // Custom actions carry an empty IR string.
            saveAction(keyValue,"");
        } else {
            // The remote's stored state supplies the code file id, which decides how the IR data
            // is fetched.
            final RcStateInfo rcStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
            final int fileId = rcStateInfo.mFileId;
            // File ids of 10000 or more are fetched asynchronously by LibRemoteCtrlHelper under a
            // loading HUD; smaller ids are looked up locally and saved at once.
            if (fileId >= 10000) {
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
                new LibRemoteCtrlHelper(context, type, GlobalData.addActionDev,
                        rcStateInfo, new LibRemoteCtrlHelper.IrDataCallback() {
                    @Override
                    public void onIrData(String irData, byte[] irBytes) {
                        SimpleHUD.dismiss();
                        Log.e("AddNumberRemoteKeyAty", "saveAction: irdata1 = " + irData);
                        saveAction(keyValue,irData);
                        setResult(12);
                        finish();
                    }

                    // On error only the HUD is dismissed, so the screen stays open and the user
                    // can tap again.
                    @Override
                    public void onError(String msg) {
                        SimpleHUD.dismiss();
                    }
                }).start();
            } else {
                // mSubType indexes DatabaseType.values(), so it must be a valid ordinal or the
                // lookup throws before anything is saved.
                String irData = LibRcCodeUtil.getKeyValue(context,
                        fileId, type, DatabaseType.values()[GlobalData.addActionDev.mSubType]);
                Log.e("AddNumberRemoteKeyAty", "saveAction: irdata2 = " + irData);
                saveAction(keyValue,irData);
                setResult(12);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_num_key);

        Intent intent = getIntent();
        // Extras are read before initView, which relies on isCustom to decide whether to request
        // the key list.
        isCustom = intent.getBooleanExtra("isCustom", false);
        remoteType = intent.getIntExtra("type", 0);
        sourceType = intent.getByteExtra("fromType", (byte) 1);
        editMode = intent.getBooleanExtra("isEdit", false);
        if (editMode) {
            editPosition = intent.getIntExtra("edPosition", 0);
        }

        // Registered before initView sends the key request, so the reply broadcast is caught.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("AddNumberRemoteKeyAty", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            // Reloads keyList from the native side once the requested list has arrived.
            case "thinkerKeyGetOk":
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
                break;
            case "thinkerSubStateOk":
                break;
            // After a key set the controller is told first, then keyList is reloaded so later taps
            // see the new key.
            case "thinkerKeySetOk":
                if (remoteKeyHelper != null) remoteKeyHelper.onOperateSuccess();
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
                break;
            // Study results only matter once trySendKey has created the controller; before that
            // they are ignored.
            case "onThinkerStudyResponse":
                if (remoteKeyHelper != null) remoteKeyHelper.onStudyResult(intent);
                break;
            default:
                break;
        }
    }

    /**
     * irdata is stored alongside the value: the timer action takes it as its last argument, the
     * macro action as the IR field of a DEVICE action.
     */
    private void saveAction(String actionValue,String irdata) {
        Log.e("AddNumberRemoteKeyAty", "saveAction: ");
        // Source 2 builds a timer action; 0 and any other value build an ActionInfo that goes to
        // editActions or macroFullInfo.mActions.
        if (sourceType == 2) {
            SmartPiTimerAction action = new SmartPiTimerAction(
                    GlobalData.addActionDev.mSubId, actionValue, 0, irdata
            );
            // Edit mode overwrites the entry at editPosition; otherwise the action is appended.
            if (editMode) {
                GlobalData.smartPiTimerFull.mActionList.set(editPosition, action);
            } else {
                GlobalData.smartPiTimerFull.mActionList.add(action);
            }
        } else {
            ActionInfo actionInfo = new ActionInfo(
                    GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mSubId, actionValue,
                    0, MacroActionType.DEVICE,
                    "", "", "", irdata, new ArrayList<>(), 0);
            if (sourceType == 0) {
                if (editMode) {
                    GlobalData.editActions.set(editPosition, actionInfo);
                } else {
                    GlobalData.editActions.add(actionInfo);
                }
            } else {
                if (editMode) {
                    GlobalData.macroFullInfo.mActions.set(editPosition, actionInfo);
                } else {
                    GlobalData.macroFullInfo.mActions.add(actionInfo);
                }
            }
        }

        // Saving always closes the screen with result 12, whichever list received the action.
        setResult(12);
        finish();
    }

    /**
     * Returns whether the controller accepted the key from keyList; false makes onClick return
     * without saving.
     */
    private boolean trySendKey(KeyType keyType) {
        // The controller is built once, outside edit mode, bound to the device currently being
        // added.
        if (null == remoteKeyHelper) {
            remoteKeyHelper = new KeyStudyController(context, handler);
            remoteKeyHelper.setEdit(false);
            remoteKeyHelper.setDevice(GlobalData.addActionDev);
        }
        return remoteKeyHelper.findKeyIndexAndHandle(keyList, keyType, true);
    }
}
