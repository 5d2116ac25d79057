/*
 * Binds each PlugCycleArmInfo cycle entry to a row with its repeat days, its start and end times
 * and an on/off toggle image. Times are stored as minutes since midnight and shown as "HH : MM".
 * Tapping the toggle sends a copy of the entry with onOff flipped to the plug handle for the
 * current home and edited device. The image changes only when that call returns 0.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.TimeUtils;
import com.gl.GlDevType;
import com.gl.PlugCycleArmInfo;

import java.util.List;
import java.util.Locale;

public class SocketCyaleAlarmAdapter extends CommonAdapter<PlugCycleArmInfo> {

    private Context context;

    public SocketCyaleAlarmAdapter(Context context, List<PlugCycleArmInfo> datas) {
        super(context, R.layout.cycletime_list_item, datas);
        this.context = context;
    }

    @Override
    public void convert(final ViewHolder helper, final PlugCycleArmInfo item, int position) {

        helper.setText(R.id.tv_repeat_datetime, TimeUtils.getWeekText(item.getWeek(), context));

        // The start time is in minutes since midnight and integer division splits it, e.g. 545
        // gives hour 9 and minute 5, shown as "09 : 05".
        int hour = (int) Math.floor(item.getStartTime() / 60);
        int minute = item.getStartTime() - (hour * 60);
        String startTime = String.format(Locale.ENGLISH, "%02d", hour) +
                " : " + String.format(Locale.ENGLISH, "%02d", minute);

        int hour1 = (int) Math.floor(item.getEndTime() / 60);
        int minute1 = item.getEndTime() - (hour1 * 60);
        String endTime = String.format(Locale.ENGLISH, "%02d", hour1) +
                " : " + String.format(Locale.ENGLISH, "%02d", minute1);

        byte plugNum = item.getOnOff();

        // The edited host's sub type is used as an index into GlDevType's values, so it must be a
        // valid ordinal or this throws.
        switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
            case PLUG_POWER:
            case PLUG:
            case PLUG_FOUR:
                // For plug types, the row for switch 1 shows the host name as its title and clears
                // the socket name. Rows for other switch ids are left unchanged.
                if (item.getSwitchId() == 1) {
                    helper.setText(R.id.tv_repeattime_title, GlobalData.editHost.mName);
                    helper.setText(R.id.tv_socket_name, "");
                }
                break;
            default:
                break;

        }

        helper.setText(R.id.start_time, startTime);

        helper.setText(R.id.end_time, endTime);

        // Only 0 and 1 set the image, so other values keep whatever background the reused row
        // already had.
        switch (plugNum) {
            case 0:
                helper.getView(R.id.cb_switch).setBackgroundResource(R.drawable.ios7_switch_off);
                break;
            case 1:
                helper.getView(R.id.cb_switch).setBackgroundResource(R.drawable.ios7_switch_on);
                break;
            default:
                break;
        }

        helper.getView(R.id.cb_switch).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request is a fresh PlugCycleArmInfo that copies every other field of the
                // item, so only onOff differs from the stored entry.
                byte onOff = item.getOnOff() == 0 ? (byte) 1 : (byte) 0;
                PlugCycleArmInfo info = new PlugCycleArmInfo(item.getSwitchId(),
                        onOff, item.getOnTimer(), item.getOffTimer(), item.getFinalState(), item
                        .getWeek(), item.getStartTime(), item.getEndTime(), item.getName());

                int ret = GlobalData.soLib.plugHandle.plugCycleArmSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, info);
                if (ret == 0) {
                    helper.getView(R.id.cb_switch).setBackgroundResource(onOff == 1
                            ? R.drawable.ios7_switch_on : R.drawable.ios7_switch_off);
                }
            }
        });

    }
}
