/*
 * Opens the key panel that matches GlobalData.editHost's remote type, so that a key tapped there
 * is stored as a quick button. The main type and subtype of editHost choose one fragment, which is
 * put into the container, and most fragments receive the "order" slot from the starting intent.
 * Types with no panel leave the container empty.
 */
package com.sylarex.newthinker.addquickbtn;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.addquickbtn.fragment.AddAirQuickKeyFrg;
import com.sylarex.newthinker.addquickbtn.fragment.AddCurtainRemoteKeyFrg;
import com.sylarex.newthinker.addquickbtn.fragment.AddCustomQuickFrg;
import com.sylarex.newthinker.addquickbtn.fragment.AddFanBoxRemoteKeyFrg;
import com.sylarex.newthinker.addquickbtn.fragment.AddRcLightRemoteKeyFrg;
import com.sylarex.newthinker.addquickbtn.fragment.AddTVSTBQuickKeyFrg;
import com.sylarex.newthinker.addquickbtn.fragment.AirKeyFragment;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CustomType;
import com.gl.DatabaseType;

/**
 * Adds a quick button to GlobalData.editHost: shows the key panel of the remote's type, and the
 * key tapped there is stored as a quick setting at the "order" position (the next free slot).
 */
public class AddQucikkeyAty extends BaseActivity {

    private CommonToolbar toolbar;
    private int order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_control_aty);
        order = getIntent().getIntExtra("order", 0);
        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        toolbar.setRightImgVisible(false);
        toolbar.setRightTextVisible(false);
        toolbar.setMainTitle(GlobalData.editHost.mName);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // For CUSTOM and DATABASE remotes, mSubType is used as an index into the enum's values. It
        // must be a valid ordinal, or the lookup throws.
        switch (GlobalData.editHost.mMainType) {
            case SLAVE:
                switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {
                    case AIR_CON_PANEL:
                        // Among slave devices, only the air conditioner panel has a key panel
                        // here. Other slave types commit an empty transaction.
                        trans.replace(R.id.rl_constact, new AirKeyFragment(order));
                        break;
                    default:
                        break;
                }
                break;
            case CUSTOM:
                switch (CustomType.values()[GlobalData.editHost.mSubType]) {
                    case CUSTOM:
                        trans.replace(R.id.rl_constact, new AddCustomQuickFrg(order));
                        break;
                    case CURTAIN:
                        trans.replace(R.id.rl_constact, new AddCurtainRemoteKeyFrg(order));
                        break;
                    case RC_LIGHT:
                        // Only this panel is created without the "order" slot.
                        trans.replace(R.id.rl_constact, new AddRcLightRemoteKeyFrg());
                        break;
                    default:
                        // Every custom subtype other than CUSTOM, CURTAIN and RC_LIGHT falls back
                        // to the fan box key panel.
                        trans.replace(R.id.rl_constact, new AddFanBoxRemoteKeyFrg(order));
                        break;
                }
                break;
            case DATABASE:
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case TV:
                    case STB:
                    case IPTV:
                        trans.replace(R.id.rl_constact, new AddTVSTBQuickKeyFrg(order));
                        break;
                    case AC:
                        trans.replace(R.id.rl_constact, new AddAirQuickKeyFrg(order));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Commits even when no case added a fragment, in which case the container stays as the
        // layout left it.
        trans.commit();
    }
}
