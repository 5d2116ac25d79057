/*
 * Lets the user pick one channel (A to D) of a multi-channel feedback switch and an on/off state
 * for it, and stores that choice as a scene trigger or limit condition in GlobalData. onCreate
 * reads the device, mode and edit position from the Intent and then calls initView. initView hides
 * the channels the device lacks, restores an edited condition or applies defaults, and routes
 * every row and button to onClick. onClick keeps the selection in the rowXSelected and stateOnX
 * fields, gated by the Fb1ConditionAddDetial flags from SceneUtils, and updateSwitchTexts and
 * applyTabColors drive that same handler through performClick. The toolbar's right action encodes
 * the selection and either updates GlobalData.editConInfo or appends a new ConditionInfo,
 * finishing with result 11, while confirmed deletion finishes with 12.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.listener.ResultCallback;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.Fb1ConditionAddDetial;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.SecurityModeType;
import com.gl.SwitchCtrlInfo;

/**
 * Also acts as the ResultCallback for CustomTimeWheelDialog; the picked trigger duration arrives
 * through the three-argument onResult.
 */
public class SwitchConditionSetActivity extends BaseActivity implements ResultCallback {

    /**
     * True when the condition goes to the macro's trigger list and false for its additions list;
     * it also decides which Fb1ConditionAddDetial flags count as the opposite list in every gate
     * of onClick, updateSwitchTexts and applyTabColors.
     */
    private boolean isTrigger;
    /**
     * In edit mode the screen reads and writes GlobalData.editConInfo and shows the delete button
     * instead of adding a new ConditionInfo on save.
     */
    private boolean isEdit;
    /**
     * Minutes taken from the picker's minute value; it is only assigned on the trigger screen, so
     * limit conditions are saved with 0.
     */
    private int duration;
    /**
     * Only handed on to SceneUtils.getFbsConditionDetail.
     */
    private int editPosition;
    /**
     * At most one of the four selection flags is true, because each accepted row click sets its
     * own flag and clears the other three; all four stay false if no row was accepted, and they
     * are saved as the channel-control flags of SwitchCtrlInfo.
     */
    private boolean rowASelected;
    private boolean rowBSelected;
    private boolean rowCSelected;
    private boolean rowDSelected;
    /**
     * On/off choice per channel, saved as is; selecting a row resets the other three to false, so
     * only the selected channel's state can be true after any row switch.
     */
    private boolean stateOnA;
    private boolean stateOnB;
    private boolean stateOnC;
    private boolean stateOnD;
    private CommonToolbar toolbar;
    private Button deleteButton;
    private TextView timeText;

    /**
     * One container, divider and row per channel; channel A has no container or divider field
     * because it is never hidden.
     */
    private LinearLayout layoutB;
    private LinearLayout layoutC;
    private LinearLayout layoutD;
    private View dividerB;
    private View dividerC;
    private View dividerD;
    private RelativeLayout rowA;
    private RelativeLayout rowB;
    private RelativeLayout rowC;
    private RelativeLayout rowD;

    /**
     * Icon backgrounds switch between the plain drawable and the select drawable as the selected
     * row changes.
     */
    private ImageView iconA;
    private ImageView iconB;
    private ImageView iconC;
    private ImageView iconD;
    private TextView nameA;
    private TextView nameB;
    private TextView nameC;
    private TextView nameD;
    /**
     * These buttons show the choice only through text colour, tab_text_color_sel for the chosen
     * side and color_line_gray for the other; updateSwitchTexts also rewrites their labels with
     * suffixes.
     */
    private TextView openButtonA;
    private TextView openButtonB;
    private TextView openButtonC;
    private TextView openButtonD;
    private TextView closeButtonA;
    private TextView closeButtonB;
    private TextView closeButtonC;
    private TextView closeButtonD;
    /**
     * Set once a channel has been auto-selected by updateSwitchTexts, so that only the first
     * eligible channel in A to D order is selected automatically.
     */
    private boolean hasAutoClicked;
    /**
     * Per-channel flags from SceneUtils that decide which rows and which on/off sides may be
     * chosen; when null, every row is free and a new condition defaults to channel A on.
     */
    private Fb1ConditionAddDetial addDetail;
    private ConditionDevInfo devInfo;
    /**
     * Per-channel display names fetched by channel number 1 to 4; updateSwitchTexts appends status
     * suffixes to them.
     */
    private String noteA;
    private String noteB;
    private String noteC;
    private String noteD;

    @Override
    public void initView() {
        // All four rows and their buttons are looked up and given listeners unconditionally, so
        // the layout set in onCreate must contain every channel even for one-channel devices.
        toolbar = findViewById(R.id.title);
        deleteButton = findViewById(R.id.bnt_del);
        layoutB = findViewById(R.id.ll_b);
        layoutC = findViewById(R.id.ll_c);
        layoutD = findViewById(R.id.ll_d);
        rowA = findViewById(R.id.rl_a);
        rowB = findViewById(R.id.rl_b);
        rowC = findViewById(R.id.rl_c);
        rowD = findViewById(R.id.rl_d);
        dividerB = findViewById(R.id.line_b);
        dividerC = findViewById(R.id.line_c);
        dividerD = findViewById(R.id.line_d);
        nameA = findViewById(R.id.name_a);
        nameB = findViewById(R.id.name_b);
        nameC = findViewById(R.id.name_c);
        nameD = findViewById(R.id.name_d);
        iconA = findViewById(R.id.icon_a);
        iconB = findViewById(R.id.icon_b);
        iconC = findViewById(R.id.icon_c);
        iconD = findViewById(R.id.icon_d);

        openButtonA = findViewById(R.id.open_btn_a);
        openButtonB = findViewById(R.id.open_btn_b);
        openButtonC = findViewById(R.id.open_btn_c);
        openButtonD = findViewById(R.id.open_btn_d);
        closeButtonA = findViewById(R.id.close_btn_a);
        closeButtonB = findViewById(R.id.close_btn_b);
        closeButtonC = findViewById(R.id.close_btn_c);
        closeButtonD = findViewById(R.id.close_btn_d);

        // Channels the device lacks are hidden by setting their container and divider to GONE; for
        // SYLAREX devices subType is used as an ordinal of GlDevType, so it must lie within
        // values() or the array access throws. Types not listed keep all four channels visible.
        if (devInfo.mMainType == DeviceMainType.SYLAREX) {
            switch (GlDevType.values()[devInfo.subType]) {
                case FEEDBACK_SWITCH_1:
                    layoutB.setVisibility(View.GONE);
                    layoutC.setVisibility(View.GONE);
                    layoutD.setVisibility(View.GONE);
                    dividerB.setVisibility(View.GONE);
                    dividerC.setVisibility(View.GONE);
                    dividerD.setVisibility(View.GONE);
                    break;
                case FEEDBACK_SWITCH_2:
                    layoutC.setVisibility(View.GONE);
                    layoutD.setVisibility(View.GONE);
                    dividerC.setVisibility(View.GONE);
                    dividerD.setVisibility(View.GONE);
                    break;
                case FEEDBACK_SWITCH_3:
                    layoutD.setVisibility(View.GONE);
                    dividerD.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            // Other main types ask roomHandle for the slave type, with the same one, two and three
            // channel grouping; CARD_MODULE is treated as a two-channel device.
            switch (GlobalData.soLib.roomHandle.getSlaveType(devInfo.subType)) {
                case FEEDBACK_OUTLET:
                case FB1_1:
                case FB1_NEUTRAL_1:
                case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    layoutB.setVisibility(View.GONE);
                    layoutC.setVisibility(View.GONE);
                    layoutD.setVisibility(View.GONE);
                    dividerB.setVisibility(View.GONE);
                    dividerC.setVisibility(View.GONE);
                    dividerD.setVisibility(View.GONE);
                    break;
                case FB1_2:
                case FB1_NEUTRAL_2:
                case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                case CARD_MODULE:
                    layoutC.setVisibility(View.GONE);
                    layoutD.setVisibility(View.GONE);
                    dividerC.setVisibility(View.GONE);
                    dividerD.setVisibility(View.GONE);
                    break;
                case FB1_3:
                case FB1_NEUTRAL_3:
                case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                    layoutD.setVisibility(View.GONE);
                    dividerD.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        // The names are fetched for all four channels, hidden ones included, so that later setText
        // calls always have a value to show.
        noteA = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, devInfo.devId, 1);
        noteB = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, devInfo.devId, 2);
        noteC = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, devInfo.devId, 3);
        noteD = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, devInfo.devId, 4);

        // The activity itself is the listener for every row and button, so onClick dispatches on
        // the view id and runs both for real taps and for the performClick calls made below.
        rowA.setOnClickListener(this);
        rowB.setOnClickListener(this);
        rowC.setOnClickListener(this);
        rowD.setOnClickListener(this);
        openButtonA.setOnClickListener(this);
        openButtonB.setOnClickListener(this);
        openButtonC.setOnClickListener(this);
        openButtonD.setOnClickListener(this);
        closeButtonA.setOnClickListener(this);
        closeButtonB.setOnClickListener(this);
        closeButtonC.setOnClickListener(this);
        closeButtonD.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        toolbar.setMainTitle(devInfo.title);
        // The duration picker exists only for triggers. The ViewStub is inflated once here, so
        // timeText stays null for limit conditions and onResult must only be reached from the
        // trigger picker.
        if (isTrigger) {
            findViewById(R.id.text_continue_tip).setVisibility(View.VISIBLE);
            ((ViewStub) findViewById(R.id.vs_continue_time)).inflate();
            timeText = findViewById(R.id.text_time);
            findViewById(R.id.ll_continue_time).setOnClickListener(this);
            if (isEdit) {
                // An edited trigger shows its stored duration through TimeUtils; duration keeps
                // that value unless the picker reports a new one.
                duration = GlobalData.editConInfo.mDuration;
                timeText.setText(TimeUtils.getDurationText(context, duration));
            } else {
                // A new trigger shows "0" followed by text_min_after while duration stays at its
                // default of 0.
                String timeTextStr = "0" + getResources().getString(R.string.text_min_after);
                timeText.setText(timeTextStr);
            }
        }

        // Save action: encodes the current selection and either updates the condition being edited
        // or appends a new one, then closes the screen.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The leading false and the four selected/on pairs are encoded by conditionHandle
                // into the value string; if no row was accepted, all four control flags are false.
                SwitchCtrlInfo info = new SwitchCtrlInfo(false, rowASelected, rowBSelected,
                        rowCSelected, rowDSelected, stateOnA, stateOnB, stateOnC, stateOnD);
                String value = GlobalData.soLib.conditionHandle.getFBSConditionValue(info);
                // Edit mode writes the value and duration back into the shared
                // GlobalData.editConInfo object in place; on a limit screen the duration written
                // is 0.
                if (isEdit) {
                    GlobalData.editConInfo.mDuration = duration;
                    GlobalData.editConInfo.mValue = value;
                } else {
                    // New conditions are device conditions keyed by the device md5 and sub id,
                    // carrying the encoded value and duration; the other numeric fields are passed
                    // as zeros and the security mode as NONE.
                    ConditionInfo conInfo = new ConditionInfo(ConditionType.DEVICE,
                            devInfo.md5, devInfo.mSubId, value, 0, 0, 0, 0, duration, 0, SecurityModeType.NONE);
                    // The same ConditionInfo goes into exactly one list, mTriggers for the trigger
                    // screen or mAdditions otherwise.
                    if (isTrigger) {
                        GlobalData.macroFullInfo.mTriggers.add(conInfo);
                    } else {
                        GlobalData.macroFullInfo.mAdditions.add(conInfo);
                    }
                }
                // Result code 11 marks a save; the delete path returns 12.
                setResult(11);
                finish();
            }
        });
        // Computed after the listeners are set and before edit restoration, so the restoring
        // performClick calls below already pass through the addDetail gates in onClick.
        addDetail = SceneUtils.getFbsConditionDetail(devInfo, isEdit, isTrigger, editPosition);

        if (isEdit) {
            deleteButton.setVisibility(View.VISIBLE);
            // The stored value is decoded back into a SwitchCtrlInfo and the first controlled
            // channel in A, B, C order is reselected; if none of A to C is controlled, D is chosen
            // whatever its flag. The row must be clicked first because the open and close handlers
            // ignore unselected rows. Example: mBCtrl true and mBOn false clicks rowB, then
            // closeButtonB, leaving rowBSelected true and stateOnB false, unless a gate refuses
            // either click.
            SwitchCtrlInfo editValue = GlobalData.soLib.conditionHandle.getFBSConditionInfo(GlobalData.editConInfo.mValue);
            if (editValue.mACtrl) {
                rowA.performClick();
                if (editValue.mAOn) {
                    openButtonA.performClick();
                } else {
                    closeButtonA.performClick();
                }
            } else if (editValue.mBCtrl) {
                rowB.performClick();
                if (editValue.mBOn) {
                    openButtonB.performClick();
                } else {
                    closeButtonB.performClick();
                }
            } else if (editValue.mCCtrl) {
                rowC.performClick();
                if (editValue.mCOn) {
                    openButtonC.performClick();
                } else {
                    closeButtonC.performClick();
                }
            } else {
                rowD.performClick();
                if (editValue.mDOn) {
                    openButtonD.performClick();
                } else {
                    closeButtonD.performClick();
                }
            }
        }

        // Names are set here and set again by updateSwitchTexts, which resets them before adding
        // any suffix.
        nameA.setText(noteA);
        nameB.setText(noteB);
        nameC.setText(noteC);
        nameD.setText(noteD);

        // updateSwitchTexts receives the opposite list's flags: limit flags on a trigger screen
        // and trigger flags on a limit screen.
        if (addDetail != null) {
            if (isTrigger) {
                updateSwitchTexts(addDetail.isALimitAdd, addDetail.isBLimitAdd, addDetail.isCLimitAdd, addDetail.isDLimitAdd);
            } else {
                updateSwitchTexts(addDetail.isATriggerAdd, addDetail.isBTriggerAdd, addDetail.isCTriggerAdd, addDetail.isDTriggerAdd);
            }
        } else {
            // Without addDetail a new condition starts as channel A on; in edit mode the restored
            // choice is left as it is.
            if (!isEdit) {
                rowA.performClick();
                openButtonA.performClick();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_a:
                // A row is refused when this is a limit screen and isALimitAdd is set, or when aOn
                // and aOff are both set. Example: on a trigger screen with aOn true and aOff false
                // the click passes; on a limit screen with isALimitAdd true it returns at once and
                // rowASelected stays false.
                if (addDetail != null) {
                    if (isTrigger || !addDetail.isALimitAdd) {
                        if (addDetail.aOn && addDetail.aOff) {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                // Clicking a row that is already selected does nothing and keeps its current
                // on/off choice.
                if (!rowASelected) {
                    rowASelected = true;
                    rowBSelected = false;
                    rowCSelected = false;
                    rowDSelected = false;
                    stateOnB = false;
                    stateOnC = false;
                    stateOnD = false;

                    if (addDetail != null) {
                        // With addDetail, the starting state and the colours of A's buttons both
                        // come from applyTabColors; without it, A starts on.
                        stateOnA = applyTabColors(addDetail.isATriggerAdd, addDetail.isALimitAdd, addDetail.aOn, openButtonA, closeButtonA, 0);
                        Log.e("SwitchConditionSet", " addDetial.aOn:" + addDetail.aOn);
                    } else {
                        stateOnA = true;
                        openButtonA.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                        closeButtonA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    }
                    Log.e("SwitchConditionSet", " isAon:" + stateOnA);

                    // The other channels' buttons are greyed and their icons reset, so only A is
                    // shown as selected.
                    openButtonB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeButtonB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    openButtonC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeButtonC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    openButtonD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeButtonD.setTextColor(getResources().getColor(R.color.color_line_gray));

                    iconA.setBackgroundResource(R.drawable.scene_tiaojian_a_select);
                    iconB.setBackgroundResource(R.drawable.scene_b);
                    iconC.setBackgroundResource(R.drawable.scene_c);
                    iconD.setBackgroundResource(R.drawable.scene_d);
                }
                break;
            case R.id.rl_b:
                // Same gate and selection steps as row A, using the B flags and B's views.
                if (addDetail != null) {
                    if (isTrigger || !addDetail.isBLimitAdd) {
                        if (addDetail.bOn && addDetail.bOff) {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                if (!rowBSelected) {
                    rowBSelected = true;
                    rowASelected = false;
                    rowCSelected = false;
                    rowDSelected = false;
                    stateOnA = false;
                    stateOnC = false;
                    stateOnD = false;
                    if (addDetail != null) {
                        stateOnB = applyTabColors(addDetail.isBTriggerAdd, addDetail.isBLimitAdd, addDetail.bOn, openButtonB, closeButtonB, 1);
                    } else {
                        stateOnB = true;
                        openButtonB.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                        closeButtonB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    }

                    openButtonA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeButtonA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    openButtonC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeButtonC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    openButtonD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeButtonD.setTextColor(getResources().getColor(R.color.color_line_gray));

                    iconA.setBackgroundResource(R.drawable.scene_a);
                    iconB.setBackgroundResource(R.drawable.scene_tiaojian_b_select);
                    iconC.setBackgroundResource(R.drawable.scene_c);
                    iconD.setBackgroundResource(R.drawable.scene_d);
                }
                break;
            case R.id.rl_c:
                // Same gate and selection steps as row A, using the C flags and C's views.
                if (addDetail != null) {
                    if (isTrigger || !addDetail.isCLimitAdd) {
                        if (addDetail.cOn && addDetail.cOff) {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                if (!rowCSelected) {
                    rowCSelected = true;
                    rowASelected = false;
                    rowBSelected = false;
                    rowDSelected = false;
                    stateOnA = false;
                    stateOnB = false;
                    stateOnD = false;
                    if (addDetail != null) {
                        stateOnC = applyTabColors(addDetail.isCTriggerAdd, addDetail.isCLimitAdd, addDetail.cOn,
                                openButtonC, closeButtonC, 2);
                    } else {
                        stateOnC = true;
                        openButtonC.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                        closeButtonC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    }
                    openButtonB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeButtonB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    openButtonA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeButtonA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    openButtonD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeButtonD.setTextColor(getResources().getColor(R.color.color_line_gray));

                    iconA.setBackgroundResource(R.drawable.scene_a);
                    iconB.setBackgroundResource(R.drawable.scene_b);
                    iconC.setBackgroundResource(R.drawable.scene_tiaojian_c_select);
                    iconD.setBackgroundResource(R.drawable.scene_d);
                }
                break;
            case R.id.rl_d:
                // Same gate and selection steps as row A, using the D flags and D's views.
                if (addDetail != null) {
                    if (isTrigger || !addDetail.isDLimitAdd) {
                        if (addDetail.dOn && addDetail.dOff) {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                if (!rowDSelected) {
                    rowDSelected = true;
                    rowASelected = false;
                    rowBSelected = false;
                    rowCSelected = false;
                    stateOnA = false;
                    stateOnB = false;
                    stateOnC = false;
                    if (addDetail != null) {
                        stateOnD = applyTabColors(addDetail.isDTriggerAdd, addDetail.isDLimitAdd, addDetail.dOn,
                                openButtonD, closeButtonD, 3);
                    } else {
                        stateOnD = true;
                        openButtonD.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                        closeButtonD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    }
                    openButtonB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeButtonB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    openButtonC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeButtonC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    openButtonA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeButtonA.setTextColor(getResources().getColor(R.color.color_line_gray));

                    iconA.setBackgroundResource(R.drawable.scene_a);
                    iconB.setBackgroundResource(R.drawable.scene_b);
                    iconC.setBackgroundResource(R.drawable.scene_c);
                    iconD.setBackgroundResource(R.drawable.scene_tiaojian_d_select);
                }
                break;
            case R.id.open_btn_a:
                // Only the selected channel can change. In the opposite-list case (trigger screen
                // with isALimitAdd, or limit screen with isATriggerAdd) open is refused when aOff
                // is set; otherwise it is refused when aOn is set. Example: trigger screen,
                // isALimitAdd false, aOn true: the click returns and stateOnA keeps its value.
                if (rowASelected) {
                    if (addDetail != null) {
                        if ((isTrigger && addDetail.isALimitAdd) || (!isTrigger && addDetail.isATriggerAdd)) {
                            if (addDetail.aOff) {
                                return;
                            }
                        } else {
                            if (addDetail.aOn) {
                                return;
                            }
                        }
                    }
                    stateOnA = true;
                    openButtonA.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeButtonA.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;
            case R.id.open_btn_b:
                // Same rule as open_btn_a, applied to the B flags.
                if (rowBSelected) {
                    if (addDetail != null) {
                        if ((isTrigger && addDetail.isBLimitAdd) || (!isTrigger && addDetail.isBTriggerAdd)) {
                            if (addDetail.bOff) {
                                return;
                            }
                        } else {
                            if (addDetail.bOn) {
                                return;
                            }
                        }
                    }
                    stateOnB = true;
                    openButtonB.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeButtonB.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;
            case R.id.open_btn_c:
                // Same rule as open_btn_a, applied to the C flags.
                if (rowCSelected) {
                    if (addDetail != null) {
                        if ((isTrigger && addDetail.isCLimitAdd) || (!isTrigger && addDetail.isCTriggerAdd)) {
                            if (addDetail.cOff) {
                                return;
                            }
                        } else {
                            if (addDetail.cOn) {
                                return;
                            }
                        }
                    }
                    stateOnC = true;
                    openButtonC.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeButtonC.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;
            case R.id.open_btn_d:
                // Same rule as open_btn_a, applied to the D flags.
                if (rowDSelected) {
                    if (addDetail != null) {
                        if ((isTrigger && addDetail.isDLimitAdd) || (!isTrigger && addDetail.isDTriggerAdd)) {
                            if (addDetail.dOff) {
                                return;
                            }
                        } else {
                            if (addDetail.dOn) {
                                return;
                            }
                        }
                    }
                    stateOnD = true;
                    openButtonD.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeButtonD.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;
            case R.id.close_btn_a:
                // Mirror of open_btn_a: in the opposite-list case close is refused when aOn is
                // set, otherwise when aOff is set. Example: limit screen, isATriggerAdd true, aOn
                // true: the click returns and A cannot be switched to off.
                if (rowASelected) {
                    if (addDetail != null) {
                        if ((isTrigger && addDetail.isALimitAdd) || (!isTrigger && addDetail.isATriggerAdd)) {
                            if (addDetail.aOn) {
                                return;
                            }
                        } else {
                            if (addDetail.aOff) {
                                return;
                            }
                        }
                    }
                    stateOnA = false;
                    openButtonA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeButtonA.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                }
                break;
            case R.id.close_btn_b:
                // Same rule as close_btn_a, applied to the B flags.
                if (rowBSelected) {
                    if (addDetail != null) {
                        if ((isTrigger && addDetail.isBLimitAdd) || (!isTrigger && addDetail.isBTriggerAdd)) {
                            if (addDetail.bOn) {
                                return;
                            }
                        } else {
                            if (addDetail.bOff) {
                                return;
                            }
                        }
                    }
                    stateOnB = false;
                    openButtonB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeButtonB.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                }
                break;
            case R.id.close_btn_c:
                // Same rule as close_btn_a, applied to the C flags.
                if (rowCSelected) {
                    if (addDetail != null) {
                        if ((isTrigger && addDetail.isCLimitAdd) || (!isTrigger && addDetail.isCTriggerAdd)) {
                            if (addDetail.cOn) {
                                return;
                            }
                        } else {
                            if (addDetail.cOff) {
                                return;
                            }
                        }
                    }
                    stateOnC = false;
                    openButtonC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeButtonC.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                }
                break;
            case R.id.close_btn_d:
                // Same rule as close_btn_a, applied to the D flags.
                if (rowDSelected) {
                    if (addDetail != null) {
                        if ((isTrigger && addDetail.isDLimitAdd) || (!isTrigger && addDetail.isDTriggerAdd)) {
                            if (addDetail.dOn) {
                                return;
                            }
                        } else {
                            if (addDetail.dOff) {
                                return;
                            }
                        }
                    }
                    stateOnD = false;
                    openButtonD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeButtonD.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                }
                break;
            case R.id.ll_continue_time:
                // The row for this picker only exists on trigger screens, and the dialog reports
                // back through onResult on this activity.
                CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
                builder.create(context, this);
                // Only in edit mode is the builder given a duration, and that value may already
                // have been changed by an earlier pick on this screen.
                if (isEdit) {
                    builder.setTime2(duration);
                }
                break;
            case R.id.bnt_del:
                // The activity removes nothing from GlobalData itself; confirming only returns
                // result 12 and finishes.
                DialogUtils.showTypedDialog(context, R.string.text_confirm_del_con, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int number) {
                                super.onClick(dialog, number);
                                setResult(12);
                                finish();
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_con_set_layout);

        Intent intent = getIntent();
        // Missing extras mean a trigger in edit mode, which then reads GlobalData.editConInfo;
        // devInfo has no default and is dereferenced throughout initView.
        devInfo = intent.getParcelableExtra("conDev");
        isTrigger = intent.getBooleanExtra("trigger", true);
        isEdit = intent.getBooleanExtra("isEdit", true);
        editPosition = intent.getIntExtra("editPosition", 0);

        // initView runs after setContentView and after the extras are read, because it looks up
        // views and reads devInfo, isTrigger and isEdit.
        initView();
    }

    /**
     * 设置开关头显示界面
     */
    private void updateSwitchTexts(boolean aTrigger, boolean bTrigger, boolean cTrigger, boolean dTrigger) {
        // Must only be called with a non-null addDetail. The parameters are the opposite list's
        // flags, and the names are reset first so that suffixes never pile up.
        nameA.setText(noteA);
        nameB.setText(noteB);
        nameC.setText(noteC);
        nameD.setText(noteD);
        //A设备
        if (!isTrigger && addDetail.isALimitAdd) {
            // A channel that the row gate refuses on a limit screen only gets the can-not-add
            // suffix on its name; its buttons are left alone.
            nameA.setText(noteA + getString(R.string.text_can_not_add));
        } else {
            // Opposite-list case: unless editing, the row is auto-selected when aOn and aOff are
            // not both set. The state is then forced to match the single flag that is set, and the
            // other button is labelled can-not-add; with both or neither flag set, the name gets
            // the suffix instead. Example: trigger screen, isALimitAdd true, aOn only: rowA then
            // openButtonA are clicked, stateOnA becomes true and close reads off plus can-not-add.
            if (aTrigger) {
                if (!isEdit) {
                    if (!addDetail.aOn || !addDetail.aOff) {
                        hasAutoClicked = true;
                        rowA.performClick();
                    }
                }
                if (addDetail.aOn && !addDetail.aOff) {
                    openButtonA.performClick();
                    openButtonA.setText(getString(R.string.text_open));
                    closeButtonA.setText(getString(R.string.text_switch_off) + getString(R.string.text_can_not_add));
                } else if (addDetail.aOff && !addDetail.aOn) {
                    closeButtonA.performClick();
                    closeButtonA.setText(getString(R.string.text_switch_off));
                    openButtonA.setText(getString(R.string.text_open) + getString(R.string.text_can_not_add));
                } else {
                    nameA.setText(noteA + getString(R.string.text_can_not_add));
                }
            } else {
                // Same-list case: the row is auto-selected the same way, and each flag that is set
                // gets the has-add suffix on its button while the other button is clicked.
                // Example: aOn only clicks closeButtonA, so stateOnA becomes false and open reads
                // open plus has-add; with both flags set, both clicks run and both labels get the
                // suffix.
                if (!isEdit) {
                    if (!addDetail.aOn || !addDetail.aOff) {
                        hasAutoClicked = true;
                        rowA.performClick();
                    }
                }
                if (addDetail.aOn) {
                    closeButtonA.performClick();
                    openButtonA.setText(getString(R.string.text_open) + getString(R.string.text_has_add1));
                }
                if (addDetail.aOff) {
                    openButtonA.performClick();
                    closeButtonA.setText(getString(R.string.text_switch_off) + getString(R.string.text_has_add1));
                }
            }
        }
        //B设备
        if (!isTrigger && addDetail.isBLimitAdd) {
            nameB.setText(noteB + getString(R.string.text_can_not_add));
        } else {
            if (bTrigger) {
                if (!isEdit) {
                    if (!addDetail.bOn || !addDetail.bOff) {
                        // From B onward a row is auto-selected only if no earlier channel was.
                        // When this row is not the selected one, onClick ignores the button
                        // performClick calls below, and only the label changes take effect.
                        if (!hasAutoClicked) {
                            hasAutoClicked = true;
                            rowB.performClick();
                        }
                    }
                }
                if (addDetail.bOn && !addDetail.bOff) {
                    openButtonB.performClick();
                    openButtonB.setText(getString(R.string.text_open));
                    closeButtonB.setText(getString(R.string.text_switch_off) + getString(R.string.text_can_not_add));
                } else if (addDetail.bOff && !addDetail.bOn) {
                    closeButtonB.performClick();
                    closeButtonB.setText(getString(R.string.text_switch_off));
                    openButtonB.setText(getString(R.string.text_open) + getString(R.string.text_can_not_add));
                } else {
                    nameB.setText(noteB + getString(R.string.text_can_not_add));
                }
            } else {
                if (!isEdit) {
                    if (!addDetail.bOn || !addDetail.bOff) {
                        if (!hasAutoClicked) {
                            hasAutoClicked = true;
                            rowB.performClick();
                        }
                    }
                }
                if (addDetail.bOn) {
                    closeButtonB.performClick();
                    openButtonB.setText(getString(R.string.text_open) + getString(R.string.text_has_add1));
                }
                if (addDetail.bOff) {
                    openButtonB.performClick();
                    closeButtonB.setText(getString(R.string.text_switch_off) + getString(R.string.text_has_add1));
                }
            }
        }
        //C设备
        if (!isTrigger && addDetail.isCLimitAdd) {
            nameC.setText(noteC + getString(R.string.text_can_not_add));
        } else {
            // C repeats B's steps with the C flags and noteC.
            if (cTrigger) {
                if (!isEdit) {
                    if (!addDetail.cOn || !addDetail.cOff) {
                        if (!hasAutoClicked) {
                            hasAutoClicked = true;
                            rowC.performClick();
                        }
                    }
                }
                if (addDetail.cOn && !addDetail.cOff) {
                    openButtonC.performClick();
                    openButtonC.setText(getString(R.string.text_open));
                    closeButtonC.setText(getString(R.string.text_switch_off) + getString(R.string.text_can_not_add));
                } else if (addDetail.cOff && !addDetail.cOn) {
                    closeButtonC.performClick();
                    closeButtonC.setText(getString(R.string.text_switch_off));
                    openButtonC.setText(getString(R.string.text_open) + getString(R.string.text_can_not_add));
                } else {
                    nameC.setText(noteC + getString(R.string.text_can_not_add));
                }
            } else {
                if (!isEdit) {
                    if (!addDetail.cOn || !addDetail.cOff) {
                        if (!hasAutoClicked) {
                            hasAutoClicked = true;
                            rowC.performClick();
                        }
                    }
                }
                if (addDetail.cOn) {
                    closeButtonC.performClick();
                    openButtonC.setText(getString(R.string.text_open) + getString(R.string.text_has_add1));
                }
                if (addDetail.cOff) {
                    openButtonC.performClick();
                    closeButtonC.setText(getString(R.string.text_switch_off) + getString(R.string.text_has_add1));
                }
            }
        }
        //D设备
        if (!isTrigger && addDetail.isDLimitAdd) {
            nameD.setText(noteD + getString(R.string.text_can_not_add));
        } else {
            // D repeats B's steps with the D flags and noteD.
            if (dTrigger) {
                if (!isEdit) {
                    if (!addDetail.dOn || !addDetail.dOff) {
                        if (!hasAutoClicked) {
                            hasAutoClicked = true;
                            rowD.performClick();
                        }
                    }
                }
                if (addDetail.dOn && !addDetail.dOff) {
                    openButtonD.performClick();
                    openButtonD.setText(getString(R.string.text_open));
                    closeButtonD.setText(getString(R.string.text_switch_off) + getString(R.string.text_can_not_add));
                } else if (addDetail.dOff && !addDetail.dOn) {
                    closeButtonD.performClick();
                    closeButtonD.setText(getString(R.string.text_switch_off));
                    openButtonD.setText(getString(R.string.text_open) + getString(R.string.text_can_not_add));
                } else {
                    nameD.setText(noteD + getString(R.string.text_can_not_add));
                }
            } else {
                if (!isEdit) {
                    if (!addDetail.dOn || !addDetail.dOff) {
                        if (!hasAutoClicked) {
                            hasAutoClicked = true;
                            rowD.performClick();
                        }
                    }
                }
                if (addDetail.dOn) {
                    closeButtonD.performClick();
                    openButtonD.setText(getString(R.string.text_open) + getString(R.string.text_has_add1));
                }
                if (addDetail.dOff) {
                    openButtonD.performClick();
                    closeButtonD.setText(getString(R.string.text_switch_off) + getString(R.string.text_has_add1));
                }
            }
        }
    }

    /**
     * 配置开关颜色
     */
    private boolean applyTabColors(boolean trigger, boolean limit, boolean on,
                                   TextView openButton, TextView closeButton, int pos) {
        // Returns the starting on/off state for a newly selected row and colours its two buttons
        // to match. In the opposite-list case the state follows on; otherwise it is the inverse of
        // on.
        boolean state = false;
        // Example: on a trigger screen with limit false and on true, close is highlighted and
        // false is returned; with limit true, open is highlighted and true is returned.
        if ((isTrigger && limit) || (!isTrigger && trigger)) {
            if (on) {
                openButton.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                closeButton.setTextColor(getResources().getColor(R.color.color_line_gray));
                state = true;
            } else {
                closeButton.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                openButton.setTextColor(getResources().getColor(R.color.color_line_gray));
            }
        } else {
            if (on) {
                closeButton.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                openButton.setTextColor(getResources().getColor(R.color.color_line_gray));
            } else {
                openButton.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                closeButton.setTextColor(getResources().getColor(R.color.color_line_gray));
                state = true;
            }
        }
        return state;
    }

    @Override
    public void onResult(String hour, String minute, String second) {
        // Only the minute wheel is read and hour and second are ignored; a minute string that is
        // not a number makes Integer.valueOf throw NumberFormatException.
        duration = Integer.valueOf(minute);
        StringBuilder builder = new StringBuilder();
        // Example: minute "5" gives "5" followed by text_minute and text_after, while minute "0"
        // leaves the text empty and sets duration to 0.
        if (duration != 0) {
            builder.append(duration);
            builder.append(getResources().getString(R.string.text_minute));
        }
        if (duration != 0) {
            builder.append(getResources().getString(R.string.text_after));
        }
        timeText.setText(builder.toString());
    }

    @Override
    public void onResult(String hour, String min, String second, String weekStr) {
    }
}
