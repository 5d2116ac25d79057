/*
 * Turns each SubRecordInfo history record into a list row showing its time, a readable action text
 * and, for switch-like slaves, the source that triggered it. The wording is chosen by the device
 * being edited in GlobalData.editHost, not by the record. The host's main type picks the RF or
 * slave branch, and for slaves the room handle maps the host's sub type to a slave type that
 * decides how mPath, mValue and mSource are read. The action text is built up in a StringBuilder
 * and written to the row once at the end.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.SubRecordInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SlaveHistoryListAdapter extends CommonAdapter<SubRecordInfo> {

    private static final String TAG = "SlaveHistoryListAdapter";
    private Context context;

    public SlaveHistoryListAdapter(Context context, List<SubRecordInfo> datas) {
        super(context, R.layout.slave_histroy_record_listview_item, datas);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, SubRecordInfo item, int position) {
        // mTime is in seconds, and multiplying by 1000L in long arithmetic gives milliseconds
        // without int overflow, e.g. 90 becomes 90000.
        helper.setText(R.id.time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(item.mTime * 1000L)));
        StringBuilder builder = new StringBuilder();
        // This is cleared first because rows are reused and only the switch-type branch below sets
        // this field, so other device types would otherwise keep a previous record's source text.
        helper.setText(R.id.recordType, "");
        // Only RF315M and SLAVE hosts produce action text, so for any other main type the action
        // column ends up empty.
        switch (GlobalData.editHost.mMainType) {
            // RF records always get the same trigger text, whatever their value.
            case RF315M: {
                builder.append(mContext.getResources().getString(R.string.text_trigger_le));
                break;
            }
            case SLAVE: {
                // Logs the resolved slave type on every bind, which shows which branch below is
                // taken.
                Log.e(TAG, "convert: " + GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType).name());
                // Maps the host's numeric sub type to a slave type. Types not listed below fall
                // out of the switch and leave the action empty.
                switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {

                    case FEEDBACK_OUTLET:
                    case FB1_1:
                    case FB1_2:
                    case FB1_3:
                    case FB1_NEUTRAL_1:
                    case FB1_NEUTRAL_2:
                    case FB1_NEUTRAL_3:
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                    case MACRO_KEY_1:
                    case MACRO_KEY_4:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                    case FEEDBACK_SWITCH_4_SCENARIO_2:
                    // For switch and key-panel style devices the text is the channel name followed
                    // by its on or off state in brackets, and the record source goes to the
                    // recordType field.
                    case CARD_MODULE: {
                        String noteName;
                        // mPath selects channel 1 to 4. A note name set by the user wins,
                        // otherwise the default panel letter string is used. A path outside 1 to 4
                        // adds no name, which leaves only the bracketed state.
                        if (item.mPath == 1) {
                            // The lookup uses the current home id and the edited host's device id,
                            // so names come from that device rather than from the record.
                            noteName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                                    GlobalData.editHost.mDeviceId, 1);
                            if (TextUtils.isEmpty(noteName)) {
                                builder.append(context.getString(R.string.text_slave_macro_panel_a));
                            } else {
                                builder.append(noteName);
                            }
                        }
                        if (item.mPath == 2) {
                            noteName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                                    GlobalData.editHost.mDeviceId, 2);
                            if (TextUtils.isEmpty(noteName)) {
                                builder.append(context.getString(R.string.text_slave_macro_panel_b));
                            } else {
                                builder.append(noteName);
                            }
                        }
                        if (item.mPath == 3) {
                            noteName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                                    GlobalData.editHost.mDeviceId, 3);
                            if (TextUtils.isEmpty(noteName)) {
                                builder.append(context.getString(R.string.text_slave_macro_panel_c));
                            } else {
                                builder.append(noteName);
                            }
                        }
                        if (item.mPath == 4) {
                            noteName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                                    GlobalData.editHost.mDeviceId, 4);
                            if (TextUtils.isEmpty(noteName)) {
                                builder.append(context.getString(R.string.text_slave_macro_panel_d));
                            } else {
                                builder.append(noteName);
                            }
                        }
                        // Only mValue 1 reads as on, and any other value, not just 0, shows off.
                        // For example, path 2 with no note name and value 1 gives the panel B
                        // string, then " (", the on string and ")".
                        if (item.mValue == 1) {
                            builder.append(" (");
                            builder.append(mContext.getResources().getString(R.string.text_switch_turn_on));
                            builder.append(")");
                        } else {
                            builder.append(" (");
                            builder.append(mContext.getResources().getString(R.string
                                    .text_switch_turn_off));
                            builder.append(")");
                        }

                        // Source values not listed here leave recordType as it was cleared above.
                        switch (item.mSource) {
                            case APP: {
                                helper.setText(R.id.recordType, R.string.text_app_control);
                                break;
                            }
                            case SERVER: {
                                helper.setText(R.id.recordType, R.string.text_server_control);
                                break;
                            }
                            case MULTI: {
                                helper.setText(R.id.recordType, R.string.text_multi_ctrl_control);
                                break;
                            }
                            case PHY: {
                                helper.setText(R.id.recordType, R.string.text_phy_control);
                                break;
                            }
                            case SCENE: {
                                helper.setText(R.id.recordType, R.string.text_scene_control);
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    // For door, motion, smoke, water leak and shake sensors, 0 is the resting
                    // state (closed, no people, no smoke, no leak, not shaken) and any other value
                    // is the alarm state.
                    case DOOR_SENSOR: {
                        if (item.mValue == 0) {
                            builder.append(mContext.getResources().getString(R.string.text_door_close));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_door_open));
                        }
                        break;
                    }
                    case MOTION_SENSOR: {
                        if (item.mValue == 0) {
                            builder.append(mContext.getResources().getString(R.string.text_no_people));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_has_people));
                        }
                        break;
                    }
                    case DOORLOCK: {
                        // Door lock codes 0 to 3 each have their own text. Every other value,
                        // including negatives, is shown as the user list being cleared.
                        switch (item.mValue) {
                            case 0:
                                builder.append(mContext.getResources().getString(R.string.text_locked_up));
                                break;
                            case 1:
                                builder.append(mContext.getResources().getString(R.string.text_no_locked_up));
                                break;
                            case 2:
                                builder.append(mContext.getResources().getString(R.string.text_be_pried));
                                break;
                            case 3:
                                builder.append(mContext.getResources().getString(R.string.text_doorbell_rang));
                                break;
                            default:
                                builder.append(mContext.getResources().getString(R.string.text_user_list_is_cleared));
                                break;
                        }
                        break;
                    }
                    case SIREN: {
                        // The siren works the other way round: only 1 means started, and every
                        // other value shows closed.
                        if (item.mValue == 1) {
                            builder.append(mContext.getResources().getString(R.string.text_start));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_close));
                        }
                        break;
                    }
                    case SMOKE_SENSOR: {
                        if (item.mValue == 0) {
                            builder.append(mContext.getResources().getString(R.string.text_slave_status_no_smoke));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_slave_status_has_smoke));
                        }
                        break;
                    }
                    case WATER_LEAK_SENSOR: {
                        if (item.mValue == 0) {
                            builder.append(mContext.getResources().getString(R.string.text_slave_status_no_waterleak));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_slave_status_has_waterleak));
                        }
                        break;
                    }
                    case SHAKE_SENSOR: {
                        if (item.mValue == 0) {
                            builder.append(mContext.getResources().getString(R.string.text_none_shaked));
                        } else {
                            builder.append(mContext.getResources().getString(R.string.text_has_shaked));
                        }
                        break;
                    }
                }
            }

        }

        // The text is written once after the switch, so every path, including those that add
        // nothing, replaces the text a reused row already had.
        helper.setText(R.id.action, builder.toString());
    }
}
