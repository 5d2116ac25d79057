/*
 * Shows each PlugActRecord from a plug's action history as a row with the date, the time of day,
 * an on or off icon and who or what caused the change. For plug sub types, the device name comes
 * from the edited host in GlobalData rather than from the record.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.GlDevType;
import com.gl.PlugActRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SocketUserHistoryAdapter extends CommonAdapter<PlugActRecord> {

    private Context context;

    public SocketUserHistoryAdapter(Context context, List<PlugActRecord> datas) {
        super(context, R.layout.history_list_item, datas);
        this.context = context;
    }

    /**
     * Takes seconds since the epoch as a decimal string, multiplies them by 1000 in long
     * arithmetic and formats the result with the given pattern in the default time zone. A
     * non-numeric string throws NumberFormatException.
     */
    public String TimeStamp2Date(String timestampString, String formats) {
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new SimpleDateFormat(formats).format(new Date(timestamp));
        return date;
    }

    @Override
    public void convert(ViewHolder helper, PlugActRecord item, int position) {
        String datetime = TimeStamp2Date(Integer.toString(item.getActTime()), "yyyy-MM-dd " +
                "HH:mm:ss");
        // With the pattern "yyyy-MM-dd HH:mm:ss", the first 10 characters are the date and
        // everything from index 11, after the space, is the time.
        helper.setText(R.id.tv_datetime, datetime.substring(0, 10));
        helper.setText(R.id.tv_hour, datetime.substring(11));
        if (item.getPlugState() == 0) {
            helper.setImageResource(R.id.tv_lasted_time, R.drawable.poweroff_icon);
        } else {
            helper.setImageResource(R.id.tv_lasted_time, R.drawable.poweron_icon);
        }
        // Type 1 shows the controlling user's name, and types 2 to 6 map to fixed control-type
        // strings. Other values leave the field untouched on a reused row.
        switch (item.getCtrlType()) {
            case 1:
                helper.setText(R.id.tv_soket_abcd, item.getCtrlUser());
                break;
            case 2:
                helper.setText(R.id.tv_soket_abcd, context.getResources().getString(R.string
                        .text_control_btn));
                break;
            case 3:
                helper.setText(R.id.tv_soket_abcd, context.getResources().getString(R.string
                        .text_control_delay));
                break;
            case 4:
                helper.setText(R.id.tv_soket_abcd, context.getResources().getString(R.string
                        .text_control_recyle));
                break;
            case 5:
                helper.setText(R.id.tv_soket_abcd, context.getResources().getString(R.string
                        .text_control_timing));
                break;
            case 6:
                helper.setText(R.id.tv_soket_abcd, context.getResources().getString(R.string
                        .text_control_thinker));
                break;

            default:
                break;
        }
        // Only plug sub types set the name field, and the sub type must be a valid GlDevType
        // ordinal.
        switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
            case PLUG:
            case PLUG_POWER:
            case PLUG_FOUR:
                helper.setText(R.id.tv_state_in_history, GlobalData.editHost.mName);
                break;
        }
    }
}
