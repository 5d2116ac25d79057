/*
 * Picks one key-panel fragment for the device in GlobalData.editHost from its main type and sub
 * type, and passes device broadcasts on to the fragment it created. initView checks the main type
 * (database, custom, slave or central air) and then the matching sub-type enum, puts the chosen
 * fragment into rl_constact and commits; types with no match leave the container empty. Custom,
 * slave and central-air fragments are kept in fields, and onMyReceive uses null checks on those
 * fields to choose who gets a reload, a refresh or the forwarded intent. Database fragments are
 * not kept, so this activity forwards nothing to them. While the learning flag is set, key and
 * study broadcasts are ignored here.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.fragment.AcPanelRemoteKeyFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.AirRemoteKeyFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.CenterAirRemoteKeyFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.CustomRemoteFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.FanBoxRemoteKeyFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.HeatingAndFreshCtrBtnFrg;
import com.sylarex.newthinker.remotebtnkey.fragment.TVSTBRemoteKeyFrg;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.AirConSubType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.SlaveType;

/**
 * 机顶盒、电视、投影等通用遥控器控制界面
 */
public class TVAndSTBRemoteKey extends BaseActivity {

    /**
     * At most one of these fields is non-null after initView, since it creates one fragment at
     * most; a non-null field stands for the device's panel kind in onMyReceive.
     */
    private FanBoxRemoteKeyFrg fanBoxFrg;
    private CustomRemoteFrg customFrg;

    private AcPanelRemoteKeyFrg acPanelFrg;
    private HeatingAndFreshCtrBtnFrg heatingFrg;
    private CenterAirRemoteKeyFrg centerAirFrg;
    /**
     * Set by the isNumKeyOrCustomLearning broadcast; while true, the key set, key get, key changed
     * and study response broadcasts are skipped.
     */
    private boolean isLearningMode = false;
    private CommonToolbar toolbar;

    @Override
    public void initView() {
        LinearLayout layoutTitle = (LinearLayout) findViewById(R.id.remote_control_parent);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setRightTextVisible(false);
        // A single transaction is committed at the end, even when no branch added a replace.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (GlobalData.editHost.mMainType) {
            case DATABASE:
                // mSubType is used as an ordinal into DatabaseType; the CUSTOM and AIR_CON
                // branches below do the same with their own enums.
                DatabaseType databaseType = DatabaseType.values()[GlobalData.editHost.mSubType];
                switch (databaseType) {
                    case TV:
                    case STB:
                    case IPTV:
                        // TV, set-top box and IPTV share one fragment; AC gets a separate one, and
                        // other database sub types show nothing.
                        TVSTBRemoteKeyFrg TvFrg = new TVSTBRemoteKeyFrg(toolbar);
                        fragmentTransaction.replace(R.id.rl_constact, TvFrg);
                        break;
                    case AC:
                        AirRemoteKeyFrg acFrg = new AirRemoteKeyFrg(toolbar);
                        fragmentTransaction.replace(R.id.rl_constact, acFrg);
                        break;
                    default:
                        break;
                }
                break;
            case CUSTOM:
                // The listed standard kinds share the FanBox panel, and any other custom sub type
                // gets CustomRemoteFrg, which also receives this activity.
                final CustomType custom = CustomType.values()[GlobalData.editHost.mSubType];
                switch (custom) {
                    case STB:
                    case TV:
                    case AC:
                    case PROJECTOR:
                    case FAN:
                    case SOUNDBOX:
                    case IPTV:
                    case AC_FAN:
                    case AIR_PURIFIER:
                        // 作为一个兼容的界面
                        fanBoxFrg = new FanBoxRemoteKeyFrg(toolbar);
                        fragmentTransaction.replace(R.id.rl_constact, fanBoxFrg);
                        break;
                    default:
                        customFrg = new CustomRemoteFrg(TVAndSTBRemoteKey.this, toolbar);
                        fragmentTransaction.replace(R.id.rl_constact, customFrg);
                        break;
                }
                break;
            case SLAVE:
                // Slave sub types are resolved through roomHandle instead of by enum ordinal; only
                // the air-con panel gets a fragment.
                SlaveType slave = GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType);
                switch (slave) {
                    case AIR_CON_PANEL:
                        acPanelFrg = new AcPanelRemoteKeyFrg(toolbar);
                        fragmentTransaction.replace(R.id.rl_constact, acPanelFrg);
                        break;
                    default:
                        break;
                }
                break;
            case AIR_CON:
                // AC gets the central-air panel, and any other air-con sub type gets the heating
                // and fresh-air panel.
                AirConSubType airConSubType = AirConSubType.values()[GlobalData.editHost.mSubType];
                switch (airConSubType) {
                    case AC:
                        centerAirFrg = new CenterAirRemoteKeyFrg(toolbar);
                        fragmentTransaction.replace(R.id.rl_constact, centerAirFrg);
                        break;
                    default:
                        heatingFrg = new HeatingAndFreshCtrBtnFrg(toolbar);
                        fragmentTransaction.replace(R.id.rl_constact, heatingFrg);
                        break;
                }
                break;
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_control_aty);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("deviceInfoChange");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("keyInfoChanged");
        filter.addAction("onThinkerStudyResponse");
        filter.addAction("isNumKeyOrCustomLearning");
        this.setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "isNumKeyOrCustomLearning":
                // A missing extra reads as false, so a broadcast without it ends learning mode.
                isLearningMode = intent.getBooleanExtra("isNumKeyOrCustomLearning", false);
                break;
            case "thinkerKeySetOk":
                // For example, after a key save the FanBox panel reloads its keys at once, while
                // the custom panel dismisses the HUD, shows a toast and asks for the key list
                // again; the thinkerKeyGetOk that follows then calls refreshKeys.
                if (isLearningMode) {
                    break;
                }
                if (fanBoxFrg != null) {
                    fanBoxFrg.reloadKeys();
                }
                if (customFrg != null) {
                    SimpleHUD.dismiss();
                    ToastUtils.show(context, R.string.text_operate_success);
                    GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                }
                break;
            case "keyInfoChanged":
                // A key change only reaches the FanBox panel; the custom panel waits for
                // thinkerKeyGetOk.
                if (isLearningMode) {
                    break;
                }
                if (fanBoxFrg != null) {
                    fanBoxFrg.reloadKeys();
                }
                break;
            case "thinkerKeyGetOk":
                if (isLearningMode) {
                    break;
                }
                if (customFrg != null) {
                    customFrg.refreshKeys(null);
                }
                if (fanBoxFrg != null) {
                    fanBoxFrg.reloadKeys();
                }
                break;
            case "onThinkerStudyResponse":
                // Study responses are forwarded only to the FanBox panel, with the full intent.
                if (isLearningMode) {
                    break;
                }
                if (fanBoxFrg != null) {
                    fanBoxFrg.forwardIntent(intent);
                }
                break;
            case "deviceInfoChange":
                // A missing extra counts as false, so the title is refreshed from editHost instead
                // of the screen closing.
                boolean isDel = intent.getBooleanExtra("isDevDel", false);
                if (isDel) {
                    this.finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            case "deviceStateCtrlOk":
                // For central air, a loading HUD is shown after a control succeeds; the AIR_CON
                // case of thinkerSubStateOk dismisses it.
                if (GlobalData.editHost.mMainType == DeviceMainType.AIR_CON) {
                    SimpleHUD.showLoadingMessage(context, getString(R.string.text_refresh_state), true);
                }
                break;
            case "thinkerSubStateOk":
                // The slave branch refreshes only the air-con panel; the air-con branch reloads
                // heatingFrg first, or centerAirFrg if it is null, since initView created only one
                // of them.
                switch (GlobalData.editHost.mMainType) {
                    case SLAVE:
                        SlaveType slaveType = GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType);
                        if (slaveType == SlaveType.AIR_CON_PANEL) {
                            if (acPanelFrg != null) {
                                acPanelFrg.refreshState();
                            }
                        }
                        break;
                    case AIR_CON:
                        SimpleHUD.dismiss();
                        if (heatingFrg != null) {
                            heatingFrg.initData();
                        } else if (centerAirFrg != null) {
                            centerAirFrg.initData();
                        }
                        break;
                }
                break;
        }
    }
}
