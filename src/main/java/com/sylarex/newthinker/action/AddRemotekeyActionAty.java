/*
 * Hosts one remote-control key picker for the device stored in GlobalData.addActionDev and records
 * the chosen key as an action. onCreate reads the caller's extras, registers for three key
 * broadcasts, then initView places a single fragment in R.id.rl_constact according to the device's
 * main type and subtype. Broadcasts go to whichever custom-remote fragment is kept in a field.
 * saveAirIrAction writes an air-conditioner action into one of three shared GlobalData lists
 * chosen by fromType, replacing the entry at editPosition when editing and appending otherwise.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.fragment.AcControlFragment;
import com.sylarex.newthinker.action.fragment.AddAcPanelRemoteKeyFrg;
import com.sylarex.newthinker.action.fragment.AddCustomRemoteFrg;
import com.sylarex.newthinker.action.fragment.AddCustomTVSTBRemoteKeyFrg;
import com.sylarex.newthinker.action.fragment.AddTVSTBRemoteKeyFrg;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.MacroActionType;
import com.gl.SmartPiTimerAction;

import java.util.ArrayList;

/**
 * @fileName com.sylarex.newthinker.action.AddRemotekeyActionAty
 * @Description 是一个公共的加载遥控器的
 */
public class AddRemotekeyActionAty extends BaseActivity {

    /**
     * Shared with AddAcPanelRemoteKeyFrg and AcControlFragment, which receive it in their
     * constructors after the save text has been set on it.
     */
    private CommonToolbar toolbar;
    /**
     * Held only so onMyReceive can reach it; stays null unless the device is a CUSTOM remote of
     * one of the twelve listed subtypes.
     */
    private AddCustomTVSTBRemoteKeyFrg customTvStbKeyFrg;
    /**
     * Set only for CUSTOM subtypes outside that list, so at most one of these two fragment fields
     * is ever non-null.
     */
    private AddCustomRemoteFrg customRemoteFrg;
    /**
     * 进入的标识   触发器还是情景
     */
    private byte fromType;
    private boolean isEdit = false;
    /**
     * Meaningful only when isEdit is true; otherwise it stays 0 and a save appends instead of
     * replacing.
     */
    private int editPosition;


    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        toolbar.setRightImgVisible(false);
        //toolbar 设置标题
        toolbar.setMainTitle(AddDevUtils.getDeviceName(context, GlobalData.addActionDev));
        // every fragment goes into R.id.rl_constact, so at most one is shown.
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // No fragment is added for SLAVE subtypes other than AIR_CON_PANEL, for DATABASE subtypes
        // other than TV, STB, IPTV and AC, or for other main types; the empty transaction is still
        // committed and the container stays blank.
        switch (GlobalData.addActionDev.mMainType) {
            case SLAVE:
                switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.addActionDev.mSubType)) {
                    case AIR_CON_PANEL:
                        toolbar.setRightImgVisible(false);
                        // This fragment is given the toolbar, so the right side shows a save label
                        // instead of an image.
                        toolbar.setRightText(getResources().getString(R.string.text_save));
                        trans.replace(R.id.rl_constact, new AddAcPanelRemoteKeyFrg(toolbar, fromType, isEdit, editPosition));
                        break;
                    default:
                        break;
                }
                break;
            case CUSTOM:
                // The subtype is used as the enum ordinal, so a value outside CustomType's range
                // throws ArrayIndexOutOfBoundsException here.
                CustomType type = CustomType.values()[GlobalData.addActionDev.mSubType];
                switch (type) {
                    case TV:
                    case STB:
                    case AC:
                    case FAN:
                    case SOUNDBOX:
                    case CURTAIN:
                    case RC_LIGHT:
                    case IPTV:
                    case AC_FAN:
                    case ONE_KEY:
                    case PROJECTOR:
                    case AIR_PURIFIER:
                        toolbar.setRightTextVisible(false);
                        // Receives the same entry context as the other key fragments: fromType,
                        // isEdit and editPosition.
                        customTvStbKeyFrg = new AddCustomTVSTBRemoteKeyFrg(fromType, isEdit, editPosition);
                        trans.replace(R.id.rl_constact, customTvStbKeyFrg);
                        break;
                    default:
                        toolbar.setRightTextVisible(false);
                        customRemoteFrg = new AddCustomRemoteFrg();
                        trans.replace(R.id.rl_constact, customRemoteFrg);
                        break;
                }
                break;
            case DATABASE:
                // Same ordinal lookup as for CUSTOM, here against DatabaseType.
                DatabaseType dataType = DatabaseType.values()[GlobalData.addActionDev.mSubType];
                switch (dataType) {
                    case TV:
                    case STB:
                    case IPTV:
                        toolbar.setRightTextVisible(false);
                        trans.replace(R.id.rl_constact, new AddTVSTBRemoteKeyFrg(fromType, isEdit, editPosition));
                        break;
                    case AC:
                        toolbar.setRightImgVisible(false);
                        toolbar.setRightText(getResources().getString(R.string.text_save));
                        trans.replace(R.id.rl_constact, new AcControlFragment(toolbar, fromType, isEdit, editPosition));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        trans.commit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_control_aty);
        final Intent intent = getIntent();
        // With no extra the default is 1, which makes saveAirIrAction write to
        // GlobalData.macroFullInfo.mActions.
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        // editPosition is read only in edit mode, so an add never targets an existing slot.
        if (isEdit) {
            editPosition = intent.getIntExtra("edPosition", 0);
        }
        IntentFilter filter = new IntentFilter();
        // These three actions are exactly the cases handled in onMyReceive.
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);
        // initView must run after the extras are read because the fragments it builds copy
        // fromType, isEdit and editPosition at construction.
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Only the two custom-remote fragments get broadcasts; the panel, database TV/STB and AC
        // fragments get none from here. A key read reloads whichever custom fragment exists, a key
        // write refreshes only the TV/STB-style one, and a study response is forwarded with its
        // intent.
        switch (intent.getAction()) {
            case "thinkerKeyGetOk":
                if (customRemoteFrg != null) {
                    customRemoteFrg.loadKeys();
                }
                if (customTvStbKeyFrg != null) {
                    customTvStbKeyFrg.refreshKeys();
                }
                break;
            case "thinkerKeySetOk":
                if (customTvStbKeyFrg != null) {
                    customTvStbKeyFrg.refreshKeys();
                }
                break;
            case "onThinkerStudyResponse":
                if (customTvStbKeyFrg != null) {
                    customTvStbKeyFrg.forwardIntent(intent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * add空调动作，保存操作
     *
     * @param value
     * @param irdata
     */
    public void saveAirIrAction(String value, String irdata) {
        Log.e("AddRemotekeyActionAty", "getAirIrData 保存: irdata = " + irdata + "; value = " + value);
        // fromType 2 gets a SmartPiTimerAction; any other value builds an ActionInfo, with 0 going
        // to GlobalData.editActions and anything else, including the default 1, to
        // macroFullInfo.mActions. Example: fromType 1 with isEdit false appends to
        // macroFullInfo.mActions.
        if (fromType != 2) {
            // irdata fills the ninth argument while the other string slots stay empty, and the
            // sub-id list is a new empty list.
            ActionInfo actionInfo = new ActionInfo(//设备分身的动作
                    GlobalData.addActionDev.mMd5,
                    GlobalData.addActionDev.mSubId,
                    value,
                    0,
                    MacroActionType.DEVICE,
                    "",
                    "",
                    "",
                    irdata,
                    new ArrayList<>(),
                    0
            );
            if (fromType == 0) {
                // In edit mode List.set replaces the entry at editPosition and throws
                // IndexOutOfBoundsException if that index is not in the list.
                if (isEdit) {
                    GlobalData.editActions.set(editPosition, actionInfo);
                } else {
                    GlobalData.editActions.add(actionInfo);
                }
            } else {
                if (isEdit) {
                    GlobalData.macroFullInfo.mActions.set(editPosition, actionInfo);
                } else {
                    GlobalData.macroFullInfo.mActions.add(actionInfo);
                }
            }
        } else {
            // Unlike the save methods of the siren and central-air screens, this method neither
            // sets a result nor finishes the activity.
            SmartPiTimerAction action = new SmartPiTimerAction(
                    GlobalData.addActionDev.mSubId, value, 0, irdata
            );
            if (isEdit) {
                GlobalData.smartPiTimerFull.mActionList.set(editPosition, action);
            } else {
                GlobalData.smartPiTimerFull.mActionList.add(action);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();

    }

}
