/*
 * Sets the action of a feedback panel button as one state per switch of the device passed in
 * "fb1Info". Each switch can be open, off or not controlled. Rows are built from the device's
 * switch icons and note names, and tapping a row opens a dialog that edits that row's two flags.
 * Save packs up to four switches' flags into a SwitchCtrlInfo, turns it into a value string, and
 * sends a ONE_FBS macro panel request for the chosen road, with a loading HUD and a 3-second
 * timeout. The "thinkerMacroPanelSetOk" broadcast dismisses the HUD, cancels the timeout and
 * closes the screen.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.FbActionState;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

public class PanelFb1ActionAty extends BaseActivity {

    private CommonToolbar toolbar;
    private TextView tipText;
    private RecyclerView recyclerView;

    private CommonAdapter<FbActionState> adapter;
    private List<FbActionState> actionStates;
    private List<String> stateNames;

    /**
     * Only row 0 is used, as the icon for each switch, and its length sets the number of rows.
     */
    private int[][] switchIndexes;
    /**
     * Panel road from the "road" extra, 1 if absent.
     */
    private int road;
    private ConditionDevInfo devInfo;
    /**
     * Created once on the first save and reused; it is removed when the set succeeds.
     */
    private NetTimeoutNotifier timeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_dev_list);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerMacroPanelSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        tipText = findViewById(R.id.text_tip);
        recyclerView = findViewById(R.id.dev_list);

        toolbar.setMainTitle(R.string.text_fackback_fb);
        toolbar.setRightText(this.getResources().getString(R.string.text_save));
        tipText.setText(R.string.text_please_choose);
        road = getIntent().getIntExtra("road", 1);
        devInfo = getIntent().getParcelableExtra("fb1Info");
        switchIndexes = GatherUtil.getDeviceIconsAndTexts(devInfo);
        actionStates = new ArrayList<>();
        for (int i = 0; i < switchIndexes[0].length; i++) {
            // Switch note names are numbered from 1, hence i + 1.
            String name = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, devInfo.devId, i + 1);
            // Every row starts with both boolean arguments true.
            FbActionState state = new FbActionState(switchIndexes[0][i], name, true, true);
            actionStates.add(state);
        }

        adapter = new CommonAdapter<FbActionState>(context, R.layout.slave_condition_item, actionStates) {
            @Override
            public void convert(ViewHolder holder, FbActionState state, int position) {
                holder.setBackgroundRes(R.id.item_icon, state.drawable);
                holder.setText(R.id.item_name, state.name);
                TextView stateTxt = (TextView) holder.getView(R.id.fb_state);
                // Rows are recycled from a shared item layout, so the state text is made visible
                // each time a row is bound.
                if (stateTxt.getVisibility() == View.GONE) {
                    stateTxt.setVisibility(View.VISIBLE);
                }
                // When isCtr is false the row shows "not control", whatever isOn holds.
                if (state.isCtr) {
                    if (state.isOn) {
                        stateTxt.setText(R.string.text_open);
                    } else {
                        stateTxt.setText(R.string.text_switch_off);
                    }
                } else {
                    stateTxt.setText(R.string.text_not_control);
                }
                holder.setBackgroundRes(R.id.selected_icon, R.drawable.security_icon_arow);
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(
                new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Built once, on the first tap. Its order of open, off and not control
                        // matches dialog positions 0, 1 and 2 in showStateDialog.
                        if (stateNames == null) {
                            stateNames = new ArrayList<>();
                            stateNames.add(getResources().getString(R.string.text_open));
                            stateNames.add(getResources().getString(R.string.text_switch_off));
                            stateNames.add(getResources().getString(R.string.text_not_control));
                        }
                        showStateDialog(position);
                    }
                })
        );

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                SwitchCtrlInfo btnFbInfo;
                // The first argument is false, then four isCtr slots, then four isOn slots, and
                // slots with no switch get false. Example: two switches give (false, c0, c1,
                // false, false, o0, o1, false, false). Any size other than 1 to 3 takes the first
                // four rows.
                switch (actionStates.size()) {
                    case 1:
                        btnFbInfo = new SwitchCtrlInfo(false, actionStates.get(0).isCtr, false, false, false, actionStates.get(0).isOn, false, false, false);
                        break;

                    case 2:
                        btnFbInfo = new SwitchCtrlInfo(false, actionStates.get(0).isCtr, actionStates.get(1).isCtr, false, false, actionStates.get(0).isOn, actionStates.get(1).isOn, false, false);
                        break;

                    case 3:
                        btnFbInfo = new SwitchCtrlInfo(false, actionStates.get(0).isCtr, actionStates.get(1).isCtr, actionStates.get(2).isCtr, false, actionStates.get(0).isOn, actionStates.get(1).isOn, actionStates.get(2).isOn, false);
                        break;

                    case 4:
                        btnFbInfo = new SwitchCtrlInfo(false, actionStates.get(0).isCtr, actionStates.get(1).isCtr, actionStates.get(2).isCtr, actionStates.get(3).isCtr, actionStates.get(0).isOn, actionStates.get(1).isOn, actionStates.get(2).isOn, actionStates.get(3).isOn);
                        break;

                    default:
                        btnFbInfo = new SwitchCtrlInfo(false, actionStates.get(0).isCtr, actionStates.get(1).isCtr, actionStates.get(2).isCtr, actionStates.get(3).isCtr, actionStates.get(0).isOn, actionStates.get(1).isOn, actionStates.get(2).isOn, actionStates.get(3).isOn);
                        break;
                }
                // Encodes the switch flags into the string that the panel request carries.
                String value = GlobalData.soLib.actionHandle.getFeedbackSwicthActionValue(btnFbInfo);
                if (timeoutTask == null) {
                    timeoutTask = new NetTimeoutNotifier(context);
                }
                // The HUD is shown and the 3000 ms timeout posted before the request is sent;
                // success cancels both.
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
                handler.postDelayed(timeoutTask, 3000);
                // Binds this road as a ONE_FBS action on the device's sub-id.
                MacroPanelInfo panelInfo = new MacroPanelInfo(road, MacroPanelType.ONE_FBS, devInfo.mSubId, value);
                GlobalData.soLib.slaveHandle.thinkerMacroPanelSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, panelInfo);
            }
        });
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "thinkerMacroPanelSetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * index is the row being edited; the dialog position chooses one of the three states in
     * stateNames.
     */
    private void showStateDialog(final int index) {
        CustomItemDialog dialog = new CustomItemDialog.Builder()
                .create(context, new CommonAdapter<String>(context, R.layout.home_edit_list_item, stateNames) {
                    @Override
                    public void convert(ViewHolder holder, String s, int position) {
                        holder.setText(R.id.item_name, s);
                        holder.getView(R.id.item_slected).setVisibility(View.GONE);
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        switch (position) {
                            case 0:
                                actionStates.get(index).isCtr = true;
                                actionStates.get(index).isOn = true;
                                break;
                            case 1:
                                actionStates.get(index).isCtr = true;
                                actionStates.get(index).isOn = false;
                                break;
                            case 2:
                                // isOn keeps its old value. The row shows "not control", but Save
                                // still passes that isOn along.
                                actionStates.get(index).isCtr = false;
                                break;
                            default:
                                break;
                        }
                        // Refreshes every row so that the edited row shows its new state text.
                        adapter.notifyDataSetChanged();
                    }
                });
        dialog.show();
    }

}
