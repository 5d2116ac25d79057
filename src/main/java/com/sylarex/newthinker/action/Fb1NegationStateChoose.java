/*
 * Lets the user pick which channels of the device in GlobalData.addActionDev an action applies to,
 * then stores that action in a shared list. onCreate reads the intent extras (target list, edit
 * flag, edit position) before initView runs, because initView depends on them. initView works out
 * the channel count from the device type and prefills the check marks from the action being
 * edited. It then shows one row per channel plus a footer and toggles a row on each tap. The
 * toolbar's right button encodes the choices into an ActionInfo, stores it in
 * GlobalData.editActions when fromType is 0 or GlobalData.macroFullInfo.mActions otherwise, and
 * closes with result code 12.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.Fb1NegationData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.GlDevType;
import com.gl.MacroActionType;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel selection screen. Its state lives in fields filled by onCreate and initView, and
 * chooseItems is shared by the adapter, the tap handler and the save handler.
 */
public class Fb1NegationStateChoose extends BaseActivity {

    /**
     * Number of channel rows. It stays 1 for any main type or sub type the switches in initView do
     * not list, and it never exceeds 4, the length of drawableIds, so drawableIds[i] stays in
     * range.
     */
    private int switchCount = 1;
    /**
     * One entry per channel in the order A, B, C, D; row i of the list maps to control flag A to D
     * on save.
     */
    private List<Fb1NegationData> chooseItems = new ArrayList<>();
    private int[] drawableIds = {R.drawable.scene_tiaojian_a_select, R.drawable.scene_tiaojian_b_select,
            R.drawable.scene_tiaojian_c_select, R.drawable.scene_tiaojian_d_select};
    private CommonAdapter<Fb1NegationData> chooseAdapter;
    private boolean isEdit;
    /**
     * Index of the edited action in the target list; it is only read from the intent when isEdit
     * is true and otherwise stays 0.
     */
    private int editPosition;
    /**
     * A value of 0 targets GlobalData.editActions; any other value targets
     * GlobalData.macroFullInfo.mActions, including the default 1 used when the extra is missing.
     */
    private byte fromType;
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private HeaderAndFooterWrapper wrapperAdapter;
    private View footerView;

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        recyclerView = findViewById(R.id.list);

        // Maps the device type to a channel count. SYLAREX devices use the sub type as an ordinal
        // into GlDevType, so a sub type outside that enum's range throws.
        switch (GlobalData.addActionDev.mMainType) {
            case SYLAREX:
                switch (GlDevType.values()[GlobalData.addActionDev.mSubType]) {
                    case FEEDBACK_SWITCH_2:
                        switchCount = 2;
                        break;
                    case FEEDBACK_SWITCH_3:
                        switchCount = 3;
                        break;
                    case FEEDBACK_SWITCH_4:
                        switchCount = 4;
                        break;
                }
                break;
            case SLAVE:
                switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.addActionDev.mSubType)) {
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                    case FEEDBACK_SWITCH_4_SCENARIO_2:
                        switchCount = 4;
                        break;
                    case FB1_3:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                    case FB1_NEUTRAL_3:
                        switchCount = 3;
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                    case CARD_MODULE:
                        switchCount = 2;
                        break;
                }
                break;
        }
        // Default when not editing: only the first constructor flag is true and every channel flag
        // is false, so all rows start unchecked.
        SwitchCtrlInfo switchCtrlInfo = new SwitchCtrlInfo(true, false,
                false, false, false, false, false,
                false, false);
        if (isEdit) {
            // The stored action's mValue string is decoded back into per-channel flags, taken from
            // the list that fromType selects.
            if (fromType == 0) {
                switchCtrlInfo = GlobalData.soLib.actionHandle.getFeedbackSwicthActionInfo(
                        GlobalData.editActions.get(editPosition).mValue);
            } else {
                switchCtrlInfo = GlobalData.soLib.actionHandle.getFeedbackSwicthActionInfo(
                        GlobalData.macroFullInfo.mActions.get(editPosition).mValue);
            }
        }
        for (int i = 0; i < switchCount; i++) {
            Fb1NegationData item = new Fb1NegationData();
            item.setDrawable(drawableIds[i]);
            item.setChoose(false);
            // Only the control flags are read; for a 2-channel device only mACtrl and mBCtrl are
            // used and the rest are ignored.
            if (isEdit) {
                switch (i) {
                    case 0:
                        item.setChoose(switchCtrlInfo.mACtrl);
                        break;
                    case 1:
                        item.setChoose(switchCtrlInfo.mBCtrl);
                        break;
                    case 2:
                        item.setChoose(switchCtrlInfo.mCCtrl);
                        break;
                    case 3:
                        item.setChoose(switchCtrlInfo.mDCtrl);
                        break;
                }
            }
            // 读取开关的设备名称
            item.setName(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                    GlobalData.addActionDev.mDeviceId, i + 1));
            chooseItems.add(item);
        }
        // 添加脚布信息
        footerView = LayoutInflater.from(context).inflate(R.layout.negation_tip_layout, null);

        chooseAdapter = new CommonAdapter<Fb1NegationData>(context, R.layout.fb1_negation_choose_item, chooseItems) {
            @Override
            public void convert(ViewHolder holder, Fb1NegationData item, int position) {
                // 填充图标和相应的name
                holder.setBackgroundRes(R.id.icon, item.getDrawable());
                CheckBox checkBox = (CheckBox) holder.getView(R.id.selected_icon);
                // Both branches set the checkbox, because rows are recycled and would otherwise
                // keep a previous row's state.
                if (item.isChoose()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // An empty name leaves the key_name text as the layout or holder already has it.
                if (!TextUtils.isEmpty(item.getName())) {
                    holder.setText(R.id.key_name, item.getName());
                }
            }
        };
        // The wrapper adds the footer as an extra row after the channel rows. The wrapper, not
        // chooseAdapter, is attached to the list, so it is the one refreshed after a tap.
        wrapperAdapter = new HeaderAndFooterWrapper(chooseAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration divider = new DividerItemDecoration(context, 1);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(wrapperAdapter);
        wrapperAdapter.addFootView(footerView);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // 判断是否全部都为false
                boolean haveChoose = false;
                // Saving needs at least one checked channel; otherwise a notice dialog is shown
                // and nothing is stored.
                for (Fb1NegationData item : chooseItems) {
                    if (item.isChoose()) {
                        haveChoose = true;
                        break;
                    }
                }
                if (!haveChoose) {
                    DialogUtils.showTypedDialog(context, R.string.text_has_no_choose_tip, DialogType.Common,
                            new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                    return;
                }
                // Channel A always comes from row 0. The switch fills B to D only for rows that
                // exist, so with switchCount 1 they stay false. Example: three rows checked true,
                // false, true give mACtrl true, mBCtrl false, mCCtrl true and mDCtrl false.
                SwitchCtrlInfo ctrlInfo = new SwitchCtrlInfo(true,
                        chooseItems.get(0).isChoose(), false,
                        false, false, false, false,
                        false, false);
                switch (switchCount) {
                    case 2:
                        ctrlInfo.mBCtrl = chooseItems.get(1).isChoose();
                        break;
                    case 3:
                        ctrlInfo.mBCtrl = chooseItems.get(1).isChoose();
                        ctrlInfo.mCCtrl = chooseItems.get(2).isChoose();
                        break;
                    case 4:
                        ctrlInfo.mBCtrl = chooseItems.get(1).isChoose();
                        ctrlInfo.mCCtrl = chooseItems.get(2).isChoose();
                        ctrlInfo.mDCtrl = chooseItems.get(3).isChoose();
                        break;
                }
                // 转化成字符串
                String value = GlobalData.soLib.actionHandle.getFeedbackSwicthActionValue(ctrlInfo);
                // 封装到Action对象
                ActionInfo actionInfo = new ActionInfo(GlobalData.addActionDev.mMd5,
                        GlobalData.addActionDev.mSubId, value, 0, MacroActionType.DEVICE,
                        "", "", "", "",
                        new ArrayList<>(), 0);
                // In edit mode the entry at editPosition is overwritten; otherwise the action is
                // appended to the end of the chosen list.
                if (fromType == 0) {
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
                // Result code 12 tells the calling screen that an action was stored.
                setResult(12);
                finish();
            }
        });
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Tapping a row toggles that channel. The position is used directly as a
                        // list index, and taps on the footer row are ignored.
                        if (position < 0 || position >= chooseItems.size()) {
                            return;
                        }
                        if (chooseItems.get(position).isChoose()) {
                            chooseItems.get(position).setChoose(false);
                        } else {
                            chooseItems.get(position).setChoose(true);
                        }
                        wrapperAdapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb1_negation_state_choose_layout);
        Intent intent = getIntent();
        // The extras are read before initView because it uses fromType, isEdit and editPosition;
        // note that the position extra's key is "edPosition".
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPosition = intent.getIntExtra("edPosition", 0);
        }
        initView();
    }


}
