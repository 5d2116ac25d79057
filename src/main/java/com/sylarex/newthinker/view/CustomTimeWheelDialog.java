/*
 * Every create overload first sets the Builder's flags and then calls build. build inflates the
 * layout, fills all three wheels, hides the ones the flags exclude and shows the dialog. The
 * wheels are kept in the Builder, so setTime and setTime2 work only after a create, and they read
 * the same flags to decide how to split their argument. initWheelView is also the shared wheel
 * setup for the other wheel dialogs.
 */
package com.sylarex.newthinker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.wheel.CenterWheelAdapter;
import com.sylarex.newthinker.listener.ResultCallback;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a duration on wheels and hands it to a ResultCallback as three number strings
 * (hours, minutes, seconds) when confirmed:
 * create(ctx, noSecond, cb, showTitle, title) shows hour and minute wheels, and a second wheel
 * unless noSecond (seconds are then "0"); create(ctx, cb) shows a single minute wheel and hands
 * back ("0", minutes, "0").
 */
public class CustomTimeWheelDialog extends Dialog {

    public CustomTimeWheelDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Both ends are included: numbers(0, 23) gives 24 strings, "0" to "23", so a wheel's position
     * equals the number it shows.
     */
    static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * Gives a wheel a centred adapter, five visible rows and looping; a non-null unit is drawn as
     * grey extra text beside the items.
     */
    public static void initWheelView(Context context, WheelView wheel, List<String> data, String unit) {
        wheel.setWheelAdapter(new CenterWheelAdapter(context));
        wheel.setSkin(WheelView.Skin.Holo);
        wheel.setWheelSize(5);
        wheel.setWheelData(data);
        wheel.setLoop(true);
        if (unit != null) {
            wheel.setExtraText(unit, context.getResources().getColor(R.color.homeparts_text_gray), 30, 0);
        }
    }

    public static class Builder {
        private WheelView hourWheel;
        private WheelView minuteWheel;
        private WheelView secondWheel;
        /**
         * Set by the create overloads before build runs, these are read by build, by the confirm
         * handler and by setTime.
         */
        private boolean noSecond;
        private boolean minuteOnly;

        public CustomTimeWheelDialog create(Context context, boolean noSecond, ResultCallback callback,
                                            boolean showTitle, String title) {
            this.noSecond = noSecond;
            return build(context, callback, showTitle, title);
        }

        public CustomTimeWheelDialog create(Context context, ResultCallback callback) {
            minuteOnly = true;
            noSecond = true;
            // Passes showTitle as false, so the empty title is never shown.
            return build(context, callback, false, "");
        }

        private CustomTimeWheelDialog build(Context context, final ResultCallback callback,
                                            boolean showTitle, String title) {
            final CustomTimeWheelDialog dialog = new CustomTimeWheelDialog(context, R.style.CustomAlertDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_time_wheel_dialog, null);
            TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
            titleView.setText(title);
            titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            hourWheel = (WheelView) layout.findViewById(R.id.wheel_hour);
            minuteWheel = (WheelView) layout.findViewById(R.id.wheel_minute);
            secondWheel = (WheelView) layout.findViewById(R.id.wheel_second);
            initWheelView(context, hourWheel, numbers(0, 23), context.getString(R.string.text_hour));
            initWheelView(context, minuteWheel, numbers(0, 59), context.getString(R.string.text_minute));
            // All three wheels are filled even when some are hidden.
            initWheelView(context, secondWheel, numbers(0, 59), context.getString(R.string.text_second));
            hourWheel.setVisibility(minuteOnly ? View.GONE : View.VISIBLE);
            secondWheel.setVisibility(noSecond ? View.GONE : View.VISIBLE);
            layout.findViewById(R.id.dialog_negative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            layout.findViewById(R.id.dialog_positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    String hour = minuteOnly ? "0" : String.valueOf(hourWheel.getSelectionItem());
                    String second = noSecond ? "0" : String.valueOf(secondWheel.getSelectionItem());
                    callback.onResult(hour, String.valueOf(minuteWheel.getSelectionItem()), second);
                }
            });
            dialog.setContentView(layout);
            dialog.show();
            return dialog;
        }

        /** Sets the wheels to a duration: minutes with the hour/minute wheels, else seconds. */
        public void setTime(int time) {
            if (noSecond) {
                // Here time is in minutes: 135 gives hour 2 and minute 15, and % 24 drops whole
                // days, so 1500 gives hour 1 and minute 0.
                hourWheel.setSelection(time / 60 % 24);
                minuteWheel.setSelection(time % 60);
            } else {
                // Here time is in seconds: 3725 gives 1 hour, 2 minutes and 5 seconds.
                hourWheel.setSelection(time / 3600 % 24);
                minuteWheel.setSelection(time / 60 % 60);
                secondWheel.setSelection(time % 60);
            }
        }

        /** Sets the single minute wheel. */
        public void setTime2(int minutes) {
            // Minutes past 59 wrap around, so 75 selects 15.
            minuteWheel.setSelection(minutes % 60);
        }
    }
}
