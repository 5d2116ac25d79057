/*
 * Binds PlugTimerInfo timers to rows showing the timer name, repeat days, trigger time, the action
 * with an optional delay, and an enable toggle image. The action word comes from the state of the
 * first plug channel that the timer controls. Toggle taps are not handled here; they go to
 * OnCheckChageListener with the row position, and the caller is left to change the timer.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.TimeUtils;
import com.gl.PlugTimerInfo;

import java.util.List;
import java.util.Locale;

public class SocketTimeAdapter extends CommonAdapter<PlugTimerInfo> {

    private Context context;
    private OnCheckChageListener chageListener;

    public SocketTimeAdapter(Context context, List<PlugTimerInfo> datas,
                             OnCheckChageListener chageListener) {
        super(context, R.layout.settingtime_list_item, datas);
        this.context = context;
        this.chageListener = chageListener;
    }

    @Override
    public void convert(ViewHolder helper, PlugTimerInfo item, final int position) {

        helper.setText(R.id.tv_repeat_datetime, TimeUtils.getWeekText(item.getTimerWeek(), context));

        // The timer time is in minutes since midnight, e.g. 1230 gives 20 and 30, shown as "20 :
        // 30".
        int hour = (int) Math.floor(item.getTimerTime() / 60);
        int minute = item.getTimerTime() - (hour * 60);
        String time = String.format(Locale.ENGLISH, "%02d", hour) + " : " + String.format(Locale
                .ENGLISH, "%02d", minute);

        // Channels are checked in order from one to four, and the first one with its control flag
        // set supplies the state. If no channel is controlled, the state stays false.
        Boolean onOff = false;
        if (item.getTimerState().getPlugCtrlOne()) {
            onOff = item.getTimerState().getPlugOneState();
        } else if (item.getTimerState().getPlugCtrlTwo()) {
            onOff = item.getTimerState().getPlugTwoState();
        } else if (item.getTimerState().getPlugCtrlThree()) {
            onOff = item.getTimerState().getPlugThreeState();
        } else if (item.getTimerState().getPlugCtrlFour()) {
            onOff = item.getTimerState().getPlugFourState();
        }

        int delayTime = item.getTimerDelayTime();
        helper.setText(R.id.tv_repeattime_title, item.getTimerName());
        helper.setText(R.id.tv_repeat_hour, time);

        String baseStr;
        // A true state picks the action_off string and a false state picks the action_on string.
        if (onOff) {
            baseStr = context.getResources().getString(R.string.action_off);
        } else {
            baseStr = context.getResources().getString(R.string.action_on);
        }

        if (delayTime == 0) {
            if (onOff) {
                helper.setText(R.id.tv_repeat, baseStr);
            } else {
                helper.setText(R.id.tv_repeat, baseStr);
            }
        } else {
            // The delay in seconds is split into hours, minutes and seconds, and zero parts are
            // skipped. For example, 3725 gives 1 hour, 2 minutes and 5 seconds, while 120 gives
            // only 2 minutes. Each number is followed by its unit string and comes after the
            // action text.
            int hour2 = delayTime / 3600;
            delayTime = delayTime % 3600;
            int minute2 = delayTime / 60;
            delayTime = delayTime % 60;

            final StringBuffer value = new StringBuffer();
            value.append(baseStr);
            if (hour2 != 0) {
                value.append(hour2);
                value.append(context.getResources().getString(R.string.text_hour));
            }
            if (minute2 != 0) {
                value.append(minute2);
                value.append(context.getResources().getString(R.string.text_minute));
            }
            if (delayTime != 0) {
                value.append(delayTime);
                value.append(context.getResources().getString(R.string.text_second));
            }

            helper.setText(R.id.tv_repeat, value.toString());
        }

        byte timerOnoff = item.getTimerOnoff();
        // Only 0 and 1 change the toggle image, so other values leave the reused row's background
        // as it was.
        switch (timerOnoff) {
            case 0:
                helper.getView(R.id.cb_switch).setBackgroundResource(R.drawable.socket_manage16);
                break;
            case 1:
                helper.getView(R.id.cb_switch).setBackgroundResource(R.drawable
                        .acount_setkey_ios7);
                break;
            default:
                break;
        }

        helper.getView(R.id.cb_switch).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener may be null, in which case taps do nothing.
                if (chageListener != null) {
                    chageListener.onChange(position);
                }
            }
        });
    }

    public interface OnCheckChageListener {
        void onChange(int pos);
    }

}
