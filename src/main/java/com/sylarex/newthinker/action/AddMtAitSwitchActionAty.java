/*
 * Lets the user build or edit a macro action that switches chosen roads of an MTS device on or
 * off. onCreate registers for the state broadcasts, builds the screen and then asks the server for
 * the device's road states, guarded by a ten-second timeout. onMyReceive copies the reply from
 * GlobalData.mtStateInfoList into stateList, which backs a three-column grid. Tapping a grid cell
 * toggles that road in selectedRoads, and the action row picks on or off. The toolbar's right
 * button encodes the choice into an ActionInfo, stores it in a GlobalData action list picked by
 * sourceType, and finishes with result 12.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionInfo;
import com.gl.MTSStateInfo;
import com.gl.MacroActionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddMtAitSwitchActionAty extends BaseActivity {

    private CommonToolbar toolbar;
    private LinearLayout actionLayout;
    private TextView actionText;
    private RecyclerView recyclerView;
    private CardView emptyLayout;
    /**
     * Read from the "fromType" extra, default 1: 0 sends the saved action to
     * GlobalData.editActions, and any other value sends it to GlobalData.macroFullInfo.mActions.
     */
    private byte sourceType;
    private boolean editMode;
    /**
     * Index in the target list that edit mode replaces; it must already exist there, since
     * List.set throws for an index out of range.
     */
    private int editPosition;
    /**
     * Starts false, so a new action shows "off" until the user picks; in edit mode it is
     * overwritten from the stored action value.
     */
    private boolean actionOn;
    private List<MTSStateInfo> stateList = new ArrayList<>();
    private CommonAdapter<MTSStateInfo> adapter;

    /**
     * Keyed by mNNO and holds only selected roads, because a deselect deletes the key and get()
     * falls back to false.
     */
    private SparseBooleanArray selectedRoads = new SparseBooleanArray();
    /**
     * Scratch list: in edit mode it holds the decoded roads used to seed selectedRoads, and on
     * save it is rebuilt with the roads to encode.
     */
    private ArrayList<Integer> selectedRoadList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.actionLayout:
                List<String> strings = new ArrayList<>();
                strings.add(context.getString(R.string.text_mt_action_on));
                strings.add(context.getString(R.string.text_mt_action_off));
                // Item 0 means on and item 1 off; the choice only updates the label and actionOn,
                // and nothing is stored until the toolbar save.
                DialogUtils.showItemListDialog(context, strings, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        super.onItemClick(view, position);
                        if (position == 0) {
                            actionText.setText(R.string.text_mt_action_on);
                            actionOn = true;
                        } else {
                            actionText.setText(R.string.text_mt_action_off);
                            actionOn = false;
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_mt_air_switch_action_layout);
        Intent intent = getIntent();
        sourceType = intent.getByteExtra("fromType", (byte) 1);
        editMode = intent.getBooleanExtra("isEdit", false);
        if (editMode) {
            editPosition = intent.getIntExtra("edPosition", 0);
        }

        // Broadcasts are registered before the state request goes out, so the reply cannot arrive
        // unheard.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromServerMTSGetStateOk");
        filter.addAction("fromServerMTSGetStateFail");
        filter.addAction("fromServerMTSStateChange");
        setBroadcastRegister(filter);

        // initView must run before the request: the adapter has to exist when the OK broadcast
        // fills stateList, and in edit mode the saved roads are seeded first.
        initView();

        // Ten-second guard; both the OK and the Fail broadcast cancel it.
        handler.postDelayed(timeoutTask, 10000);
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.loading), true);
        GlobalData.soLib.mtHandle.toServerMTSGetState(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mCamUid);
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        actionLayout = (LinearLayout) findViewById(R.id.actionLayout);
        actionText = (TextView) findViewById(R.id.actionTv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        emptyLayout = (CardView) findViewById(R.id.emptyLayout);

        actionLayout.setOnClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new CommonAdapter<MTSStateInfo>(context, R.layout.item_mt_action_layout, stateList) {
            @Override
            public void convert(ViewHolder holder, MTSStateInfo mtsStateInfo, int position) {
                // mNNO 1 is labelled as the root road and every other road is shown one lower, so
                // mNNO 3 reads as road 2.
                if (mtsStateInfo.mNNO == 1) {
                    holder.setText(R.id.nameTv, String.format(Locale.ENGLISH, context.getString(R.string.text_mt_road_name), context.getString(R.string.text_mt_root_road)));
                } else {
                    holder.setText(R.id.nameTv, String.format(Locale.ENGLISH, context.getString(R.string.text_mt_road_name), String.valueOf(mtsStateInfo.mNNO - 1)));
                }
                holder.getView(R.id.selectedIcon).setSelected(selectedRoads.get(mtsStateInfo.mNNO, false));
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the tapped road and redraws the whole grid so its selected icon follows
                // the new state.
                if (selectedRoads.get(stateList.get(position).mNNO)) {
                    selectedRoads.delete(stateList.get(position).mNNO);
                } else {
                    selectedRoads.put(stateList.get(position).mNNO, true);
                }
                adapter.notifyDataSetChanged();
            }
        }));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Walks stateList rather than selectedRoads, so only roads in the currently loaded
                // list are saved, in list order; a road decoded from edit data but absent from the
                // reply is left out.
                selectedRoadList.clear();
                for (int i = 0; i < stateList.size(); i++) {
                    int nno = stateList.get(i).mNNO;
                    if (selectedRoads.get(nno)) {
                        selectedRoadList.add(nno);
                    }
                }
                // With nothing selected a prompt is shown and no action is stored, so the screen
                // stays open.
                if (selectedRoadList.size() == 0) {
                    DialogUtils.showTypedDialog(context, R.string.text_select_control_road, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                    return;
                }
                // The library encodes on/off and the road numbers into the action's value string,
                // which getMTSActionInfoIsOn and getMTSActionInfoRoadList decode again in edit
                // mode.
                String mtValue = GlobalData.soLib.actionHandle.getMTSActionValue(actionOn, selectedRoadList);
                ActionInfo actionInfo = new ActionInfo(
                        GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mSubId,
                        mtValue, 0, MacroActionType.MTS,
                        "", "", GlobalData.addActionDev.mCamUid, "", new ArrayList<>(), 0
                );
                // Edit mode replaces the entry at editPosition; otherwise the action is appended
                // to the end of the list.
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

                setResult(12);
                finish();
            }
        });
        // Decodes the stored action so the screen opens with its switch state and roads; the grid
        // shows that selection once the road list arrives.
        if (editMode) {
            if (sourceType == 0) {
                actionOn = GlobalData.soLib.actionHandle.getMTSActionInfoIsOn(GlobalData.editActions.get(editPosition).mValue);
                selectedRoadList = GlobalData.soLib.actionHandle.getMTSActionInfoRoadList(GlobalData.editActions.get(editPosition).mValue);
            } else {
                actionOn = GlobalData.soLib.actionHandle.getMTSActionInfoIsOn(GlobalData.macroFullInfo.mActions.get(editPosition).mValue);
                selectedRoadList = GlobalData.soLib.actionHandle.getMTSActionInfoRoadList(GlobalData.macroFullInfo.mActions.get(editPosition).mValue);
            }
        }
        if (actionOn) {
            actionText.setText(R.string.text_mt_action_on);
        } else {
            actionText.setText(R.string.text_mt_action_off);
        }
        for (Integer road : selectedRoadList) {
            selectedRoads.put(road, true);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            // The list is replaced rather than appended to, since a state-change broadcast can
            // trigger a fresh reply.
            case "fromServerMTSGetStateOk":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                stateList.clear();
                stateList.addAll(GlobalData.mtStateInfoList);
                adapter.notifyDataSetChanged();
                updateEmptyState();
                break;
            // On failure stateList keeps what it held, so the empty card shows only if nothing was
            // loaded before.
            case "fromServerMTSGetStateFail":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_load_data_failed);
                updateEmptyState();
                break;
            // A change pushed by the server triggers a new state request; its result comes back
            // through the OK case above, without a new timeout or loading HUD.
            case "fromServerMTSStateChange":
                GlobalData.soLib.mtHandle.toServerMTSGetState(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mMd5.toUpperCase(), GlobalData.addActionDev.mCamUid);

            default:
                break;
        }
    }


    // Runs when the state request gets no answer in time.
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // stateList is left as it is, and an OK broadcast arriving after this still fills the
            // grid.
            ToastUtils.show(context, R.string.text_net_out_time);
            SimpleHUD.dismiss();
            updateEmptyState();
        }
    };

    /**
     * Shows the grid when any road state is loaded, otherwise the empty card.
     */
    private void updateEmptyState() {
        if (stateList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
