/*
 * Picks a location condition for a scene, as a trigger with an optional duration or as an
 * additional condition. The list has five fixed rows, then the home's location part devices, plus
 * a delete footer in edit mode. A tap goes through onItemSelected, which maps the row to a
 * location type and in/leave flag. applyLocationValue then asks the native library for the value
 * string and moves the highlight. Part device rows first open a dialog to choose entering or
 * leaving. The toolbar's right action saves: edit mode writes into GlobalData.editConInfo,
 * otherwise a new LOCATION ConditionInfo goes to the triggers or additions list, and the activity
 * finishes with result 11.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.PartDevListDecoration;
import com.sylarex.newthinker.adapter.LinkSlaveAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.listener.ResultCallback;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceInfo;
import com.gl.SecurityModeType;

import java.util.ArrayList;
import java.util.List;

public class LinkPartConditionDev extends BaseActivity implements ResultCallback, CommonToolbar.RightListener {

    /**
     * From the "trigger" extra, default true; enables the duration section and sends a new
     * condition to mTriggers rather than mAdditions.
     */
    private boolean trigger;
    private boolean editMode;
    private List<DeviceInfo> partDevices;
    private LinkSlaveAdapter slaveAdapter;
    private RecyclerView partList;
    private TextView timeText;
    /**
     * Minutes, computed as hours × 60 + minutes in onResult.
     */
    private int duration;
    /**
     * Last selected row: 0–4 are the fixed entries, and 5 + i is part device i.
     */
    private int position;
    /**
     * Null until a row is chosen or an edit is restored; saving a new condition requires it.
     */
    private String locationValue;
    private boolean eventFlag;
    /**
     * Set only for part device rows; applyLocationValue clears it for every other location type.
     */
    private DeviceInfo selectedPart;
    private HeaderAndFooterWrapper wrapper;

    /**
     * Dialog entry 0 (in) passes event true and entry 1 (leave) passes false, both with location
     * type 2.
     */
    private void showPartTypeDialog() {
        List<String> strList = new ArrayList<>();
        strList.add(getResources().getString(R.string.text_part_in));
        strList.add(getResources().getString(R.string.text_part_leave));

        DialogUtils.showItemListDialog(context, strList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int pos) {
                // Uses the field set by onItemSelected before the dialog opened, e.g. row 7
                // selects partDevices index 2.
                selectedPart = partDevices.get(position - 5);
                applyLocationValue((byte) 2, pos == 0);
            }
        });
    }

    @Override
    public void initView() {
        partList = (RecyclerView) findViewById(R.id.part_lisr);
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        // The duration views exist only for triggers, so timeText stays null otherwise.
        if (trigger) {
            findViewById(R.id.text_continue_tip).setVisibility(View.VISIBLE);
            ViewStub ssidStub = (ViewStub) findViewById(R.id.vs_continue_time);
            ssidStub.inflate();
            timeText = (TextView) findViewById(R.id.text_time);
            LinearLayout continueLayout = (LinearLayout) findViewById(R.id.ll_continue_time);
            continueLayout.setOnClickListener(this);
            if (editMode) {
                duration = GlobalData.editConInfo.mDuration;
                timeText.setText(TimeUtils.getDurationText(context, duration));
            } else {
                // A new trigger starts with a 0-minute label, matching duration's default of 0.
                timeText.setText(0
                        + getResources().getString(R.string.text_min_after));
            }

        }

        partDevices = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId);
        slaveAdapter = new LinkSlaveAdapter(context, partDevices);
        partList.setLayoutManager(new LinearLayoutManager(context));
        partList.addItemDecoration(new PartDevListDecoration(2, 25));
        // The footer sits at adapter position partDevices.size() + 5, which is what the click
        // listener checks for.
        if (editMode) {
            wrapper = new HeaderAndFooterWrapper<>(slaveAdapter);
            View delLayout = LayoutInflater.from(context).inflate(R.layout.del_button_layout, partList, false);
            wrapper.addFootView(delLayout);
            partList.setAdapter(wrapper);
        } else {
            partList.setAdapter(slaveAdapter);
        }

        partList.addOnItemTouchListener(new GestureItemTouchListener(context, partList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // positions 0-4 are fixed entries, the part devices follow, then the delete footer
                if (position == partDevices.size() + 5) {
                    DialogUtils.showTypedDialog(context, R.string.text_confirm_del_con, DialogType.Common,
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    LinkPartConditionDev.this.setResult(12);
                                    LinkPartConditionDev.this.finish();
                                }
                            }, null, true, R.string.text_confirm, R.string.text_cancel);
                } else {
                    onItemSelected(position);
                }

            }
        }));
        toolbar.setRightClick(this);
        if (editMode) {
            // Restores the highlight from the "type" and "event" extras; it needs partDevices and
            // the adapters created above.
            updateSelection(getIntent().getIntExtra("type", 0), getIntent().getBooleanExtra("event", true));
        }

    }

    @Override
    public void onClick(View v) {
        // Opens a time wheel with this activity as its ResultCallback; in edit mode it starts at
        // the stored duration.
        CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
        builder.create(context, true, this, false, "");
        if (editMode) {
            builder.setTime(duration);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_part_condition_dev);
        trigger = getIntent().getBooleanExtra("trigger", true);
        editMode = getIntent().getBooleanExtra("isEdit", false);
        initView();
    }

    @Override
    public void rightClick() {
        saveCondition();
    }

    private void saveCondition() {
        if (editMode) {
            // Without a new part selection, the edited condition keeps its md5 and sub id, while
            // duration and value are always overwritten.
            if (selectedPart != null) {
                GlobalData.editConInfo.mMd5 = selectedPart.mMd5;
                GlobalData.editConInfo.mSubId = selectedPart.mSubId;
            }
            GlobalData.editConInfo.mDuration = duration;
            GlobalData.editConInfo.mValue = locationValue;

        } else {
            // Nothing chosen yet: return with no result and keep the screen open.
            if (locationValue == null) {
                return;
            }
            ConditionInfo info;
            if (selectedPart != null) {
                info = new ConditionInfo(ConditionType.LOCATION, selectedPart.mMd5,
                        selectedPart.mSubId, locationValue, 0, 0, 0, 0,
                        duration, 0, SecurityModeType.NONE);
            } else {
                // No part device: empty md5 and sub id 0.
                info = new ConditionInfo(ConditionType.LOCATION, "",
                        0, locationValue, 0, 0, 0, 0,
                        duration, 0, SecurityModeType.NONE);
            }
            if (trigger) {
                GlobalData.macroFullInfo.mTriggers.add(info);
            } else {
                GlobalData.macroFullInfo.mAdditions.add(info);
            }
        }

        setResult(11);
        finish();
    }

    /**
     * Type 0 maps to rows 0/1, type 3 to rows 2/3, type 1 to row 4, and type 2 to the part row
     * whose md5 matches; these mirror the location types used in onItemSelected. With no md5
     * match, position keeps its earlier value.
     */
    private void updateSelection(int type, boolean event) {
        eventFlag = event;
        locationValue = GlobalData.editConInfo.mValue;
        switch (type) {
            case 0:
                if (eventFlag) {
                    position = 0;
                } else {
                    position = 1;
                }
                break;
            case 1:
                position = 4;
                break;
            case 2:
                for (int i = 0; i < partDevices.size(); i++) {
                    if (GlobalData.editConInfo.mMd5.equals(partDevices.get(i).mMd5)) {
                        position = 5 + i;
                        break;
                    }
                }
                break;
            case 3:
                if (eventFlag) {
                    position = 2;
                } else {
                    position = 3;
                }
                break;
        }

        slaveAdapter.setPositionAndEvent(position, eventFlag);
        // In edit mode the wrapper is the attached adapter, so it must be the one notified.
        if (editMode) {
            wrapper.notifyDataSetChanged();
        } else {
            slaveAdapter.notifyDataSetChanged();
        }
    }

    private void onItemSelected(int position) {
        this.position = position;
        switch (position) {
            case 0:
                applyLocationValue((byte) 0, true);
                break;
            case 1:
                applyLocationValue((byte) 0, false);
                break;
            case 2:
                applyLocationValue((byte) 3, true);
                break;
            case 3:
                applyLocationValue((byte) 3, false);
                break;
            case 4:
                applyLocationValue((byte) 1, true);
                break;
            default:
                showPartTypeDialog();
                break;
        }
    }

    private void applyLocationValue(byte locType, boolean event) {
        eventFlag = event;
        if (locType != 2) {
            selectedPart = null;
        }
        // The value string comes from the native library given the location type and in/leave
        // flag.
        locationValue = GlobalData.soLib.conditionHandle.getLocationValueString(locType, event);
        slaveAdapter.setPositionAndEvent(position, eventFlag);
        if (editMode) {
            wrapper.notifyDataSetChanged();
        } else {
            slaveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses both strings, e.g. "1" and "30" give 90 minutes and a label of 1 hour, 30 minutes and
     * the "after" text. When both are 0, the label is empty and duration is 0. Non-numeric input
     * makes Integer.valueOf throw NumberFormatException.
     */
    @Override
    public void onResult(String hour, String minite, String week) {
        int hourTem = Integer.valueOf(hour);
        int miniteTem = Integer.valueOf(minite);
        duration = hourTem * 60 + miniteTem;
        StringBuilder sb = new StringBuilder();
        if (hourTem != 0) {
            sb.append(hourTem + getResources().getString(R.string.text_hour));
        }
        if (miniteTem != 0) {
            sb.append(miniteTem + getResources().getString(R.string.text_minute));
        }
        if ((hourTem != 0) || (miniteTem != 0)) {
            sb.append(getResources().getString(R.string.text_after));
        }

        timeText.setText(sb.toString());
    }

    /**
     * The four-argument overload does nothing in this activity.
     */
    @Override
    public void onResult(String start, String end, String cycle, String type) {
        //do nothing
    }

}
