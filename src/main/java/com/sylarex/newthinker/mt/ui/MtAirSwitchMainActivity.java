/*
 * Main control screen for an air switch host: it loads the state of every road, shows them in a
 * three-column grid and lets the user switch the selected road on or off. On create it shows a
 * loading HUD, arms a 15-second load timeout and requests the state. The OK broadcast copies
 * GlobalData.mtStateInfoList into roadStates and refreshes the grid, detail panel and empty view.
 * A control command arms a 10-second timeout, cleared by a failure reply or by the next state
 * refresh, which a state-change broadcast triggers. selectedIndex is shared by the grid, detail
 * panel and switch button.
 */
package com.sylarex.newthinker.mt.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MTSStateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MtAirSwitchMainActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private CardView emptyLayout;
    private View controlPanel;
    private ImageView switchImage;
    private TextView nameText;
    private TextView leakageCurrentText;
    private TextView tempText;
    private TextView currentText;
    private TextView voltageText;
    private TextView powerText;

    private CommonAdapter<MTSStateInfo> roadAdapter;

    /**
     * Runs when the first state load has not answered within 15 seconds. It leaves the list as it
     * is, so with nothing loaded the empty view is shown.
     */
    private Runnable loadTimeoutTask;
    /**
     * Armed when a command is confirmed. It is cleared by fromServerMTSCtrlFail or by the next
     * fromServerMTSGetStateOk; a success reply alone does not stop it.
     */
    private Runnable ctrlTimeoutTask;

    /**
     * The grid adapter was built on this list instance. It is therefore cleared and refilled in
     * place on each successful load rather than replaced.
     */
    private List<MTSStateInfo> roadStates = new ArrayList<>();

    /**
     * Position in roadStates of the road shown in the detail panel and targeted by the switch
     * button. It is reset to 0 when a refresh leaves fewer roads.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mt_air_switch_main);
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromServerMTSGetStateOk");
        filter.addAction("fromServerMTSGetStateFail");
        filter.addAction("fromServerMTSStateChange");
        filter.addAction("fromServerMTSCtrlOk");
        filter.addAction("fromServerMTSCtrlFail");
        filter.addAction("deviceInfoChange");
        this.setBroadcastRegister(filter);
        loadTimeoutTask = new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, R.string.text_net_out_time);
                SimpleHUD.dismiss();
                updateEmptyState();
            }
        };
        ctrlTimeoutTask = new Runnable() {
            @Override
            public void run() {
                Log.e("ctlTimeoutRunnable", "ctlTimeoutRunnable");
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_net_out_time);
            }
        };
        // The timeout is posted before the request is sent, so even a quick reply finds it there
        // to remove.
        handler.postDelayed(loadTimeoutTask, 15 * 1000);
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.loading), true);
        GlobalData.soLib.mtHandle.toServerMTSGetState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mMd5, GlobalData.editHost.mCamUid);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerview);
        emptyLayout = findViewById(R.id.emptyLayout);
        controlPanel = findViewById(R.id.controlPanel);
        switchImage = findViewById(R.id.switchImgv);
        nameText = findViewById(R.id.nameTv);
        leakageCurrentText = findViewById(R.id.leakageCurrentTv);
        tempText = findViewById(R.id.temTv);
        currentText = findViewById(R.id.currentTv);
        voltageText = findViewById(R.id.voltageTv);
        powerText = findViewById(R.id.powerTv);
        switchImage.setOnClickListener(this);
        toolbar.setMainTitle(GlobalData.editHost.mName);
        // The right toolbar action opens the property screen without waiting for a result.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent(context, MtAirSwitchPropertyActivity.class);
                MtAirSwitchMainActivity.this.startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        roadAdapter = new CommonAdapter<MTSStateInfo>(context, R.layout.item_mt_road_layout, roadStates) {
            @Override
            public void convert(ViewHolder holder, final MTSStateInfo stateInfo, int position) {
                String binStr = Integer.toBinaryString(stateInfo.mALM);
                // Road labels come from mNNO: 1 is the root road, and any other value n is
                // labelled n - 1, so mNNO 3 shows as road 2.
                if (stateInfo.mNNO == 1) {
                    holder.setText(R.id.nameTv, String.format(Locale.ENGLISH, context.getString(R.string.text_mt_road_name), context.getString(R.string.text_mt_root_road)));
                } else {
                    holder.setText(R.id.nameTv, String.format(Locale.ENGLISH, context.getString(R.string.text_mt_road_name), String.valueOf(stateInfo.mNNO - 1)));
                }
                // getBit in this class counts offsets from 1, so offset 31 tests the bit of value
                // 1 << 30.
                boolean isOn = getBit(stateInfo.mALM, 31) == 1;
                holder.setText(R.id.stateTv, context.getString(isOn ? R.string.text_mt_road_on : R.string.text_mt_road_off));
                ((CardView) holder.getView(R.id.itemContainer)).setCardBackgroundColor(mContext.getResources().getColor(isOn ? R.color.tab_text_color_sel : R.color.white));
                holder.setImageResource(R.id.iconImgv, isOn ? R.drawable.icon_switch_white : R.drawable.icon_switch_normal);
                // Marks only the selected cell. The whole grid is redrawn on each selection, so
                // the previous cell loses its mark.
                if (selectedIndex == position) {
                    holder.getView(R.id.itemLayout).setSelected(true);
                } else {
                    holder.getView(R.id.itemLayout).setSelected(false);
                }
            }
        };
        recyclerView.setAdapter(roadAdapter);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                MTSStateInfo roadInfo = roadStates.get(position);
                // Bit 16 (0x10000) of mALM blocks control. When it is set, a notice dialog is
                // shown and the selection and panel stay as they were.
                boolean canCtl = (roadInfo.mALM & 0x10000) == 0;
                if (!canCtl) {
                    DialogUtils.showTypedDialog(context, R.string.text_mt_air_switch_ctl_unallowed, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                } else {
                    // Selecting redraws every cell so the mark moves, then reveals the detail
                    // panel with this road's readings.
                    selectedIndex = position;
                    roadAdapter.notifyDataSetChanged();
                    controlPanel.setVisibility(View.VISIBLE);
                    updateSelectedRoad();
                }
            }
        }));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.switchImgv:
                // The on or off state is read when the button is tapped and captured for the
                // dialog. The command sent is its opposite even if a refresh arrives while the
                // dialog is open.
                final boolean isOn = getBit(roadStates.get(selectedIndex).mALM, 31) == 1;
                String roadName;
                if (roadStates.get(selectedIndex).mNNO == 1) {
                    roadName = String.format(Locale.ENGLISH, context.getString(R.string.text_mt_road_name), context.getString(R.string.text_mt_root_road));
                } else {
                    // For roads other than the root, the tip names the road by its list position,
                    // selectedIndex.
                    roadName = String.format(Locale.ENGLISH, context.getString(R.string.text_mt_road_name), String.valueOf(selectedIndex));
                }
                String tipText = String.format(context.getString(R.string.text_mt_turn_onoff_tip), context.getString(!isOn ? R.string.text_mt_road_on : R.string.text_mt_road_off), roadName);
                DialogUtils.showTipDialog(context, tipText, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The timeout is armed and the HUD shown before the command is sent, as on
                        // the load path.
                        handler.postDelayed(ctrlTimeoutTask, 10 * 1000);
                        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), false);
                        ArrayList<Integer> idxList = new ArrayList<>();
                        // The command addresses roads by their mNNO number, not by list position.
                        // This list carries only the one selected road.
                        idxList.add(roadStates.get(selectedIndex).mNNO);
                        GlobalData.soLib.mtHandle.toServerMTSCtrlOnOff(GlobalData.currentHome.mHomeId, GlobalData.editHost.mMd5.toUpperCase(), GlobalData.editHost.mCamUid, !isOn, idxList);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("MtAirSwitchMainActivity", "onMyReceive: " + intent.getAction());
        String action = intent.getAction();
        switch (action) {
            case "fromServerMTSGetStateFail":
                handler.removeCallbacks(loadTimeoutTask);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_load_data_failed);
                updateEmptyState();
                break;
            case "fromServerMTSGetStateOk":
                handler.removeCallbacks(loadTimeoutTask);
                // A state refresh also clears a pending control timeout and its HUD, because after
                // a command the new state arrives through this path.
                handler.removeCallbacks(ctrlTimeoutTask);
                SimpleHUD.dismiss();
                // The list is cleared before the copy, so roads missing from the new state
                // disappear from the grid.
                roadStates.clear();
                roadStates.addAll(GlobalData.mtStateInfoList);
                roadAdapter.notifyDataSetChanged();
                updateSelectedRoad();
                updateEmptyState();
                break;
            // A state change pushed by the server is not applied directly. It triggers a fresh
            // full state request, and that request's OK reply updates the screen.
            case "fromServerMTSStateChange":
                GlobalData.soLib.mtHandle.toServerMTSGetState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mMd5.toUpperCase(), GlobalData.editHost.mCamUid);
                break;
            case "fromServerMTSCtrlOk":
                // Control success needs no action here; the HUD and timeout stay until the
                // resulting state refresh.
                break;
            case "fromServerMTSCtrlFail":
                handler.removeCallbacks(ctrlTimeoutTask);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_control_fail);
                break;
            case "deviceInfoChange":
                // isDevDel defaults to false, so a change broadcast without it only refreshes the
                // title from GlobalData.editHost.
                boolean isDelete = intent.getBooleanExtra("isDevDel", false);
                if (isDelete) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
        }
    }

    /**
     * An empty list shows the placeholder and hides the grid and panel. A non-empty list shows the
     * grid but leaves the panel's visibility unchanged, so the panel appears only after a road is
     * tapped.
     */
    private void updateEmptyState() {
        if (roadStates.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            controlPanel.setVisibility(View.GONE);
        }
    }

    private void updateSelectedRoad() {
        // With no roads, the panel text is left unchanged.
        if (roadStates.size() > 0) {
            // When the refreshed list is shorter than selectedIndex, road 0 is selected and shown.
            if (roadStates.size() > selectedIndex) {
                showRoadDetail(roadStates.get(selectedIndex));
            } else {
                selectedIndex = 0;
                showRoadDetail(roadStates.get(0));
            }
        }
    }

    private void showRoadDetail(MTSStateInfo roadInfo) {
        boolean isOn = getBit(roadInfo.mALM, 31) == 1;
        StringBuilder sb = new StringBuilder(context.getString(R.string.text_mt_road) +
                String.valueOf(roadInfo.mNNO == 1 ? context.getString(R.string.text_mt_root_road) : String.valueOf(roadInfo.mNNO - 1))
                + " (");
        if (isOn) {
            sb.append(context.getString(R.string.text_mt_road_on));
        } else {
            sb.append(context.getString(R.string.text_mt_road_off));
        }
        sb.append(")");
        nameText.setText(sb.toString());
        // Leakage current and temperature are divided by 10, so mLKI 25 shows as 2.5. Current is
        // multiplied by 10, while voltage and power are shown raw.
        leakageCurrentText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_leakage_current), String.valueOf(roadInfo.mLKI / 10f)));
        tempText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_mt_temp), String.valueOf(roadInfo.mTMP / 10f)));
        currentText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_mt_current), roadInfo.mCUR * 10));
        voltageText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_mt_voltage), roadInfo.mVOL));
        powerText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_mt_power), roadInfo.mPWR));
    }

    /**
     * The offset counts from 1: b = 1 << (offset - 1). Offset 31 gives b = 0x40000000, so (value &
     * b) / b is 1 when that bit is set and 0 otherwise.
     */
    public static int getBit(int value, int offset) {
        int b = 1 << (offset - 1);
        return (value & b) / b;
    }

}
