/*
 * Builds and shows a dialog of four looping, zero-padded wheels: start hour, start minute, end
 * hour, end minute. Confirm closes it and passes the four selected strings to the ResultCallback
 * in that order, while cancel only closes it. Nothing is stored in the Builder, so the wheels
 * cannot be preset from outside.
 */
package com.sylarex.newthinker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.listener.ResultCallback;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a time span of the day (start hour:minute to end hour:minute) and hands it to a
 * ResultCallback as four two-digit strings when confirmed.
 */
public class CustomValidTimeWheelDialog extends Dialog {

    public CustomValidTimeWheelDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returns count zero-padded strings starting at "00"; twoDigits(24) gives "00" to "23", so
     * each position matches its value.
     */
    private static List<String> twoDigits(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(String.format("%02d", i));
        }
        return list;
    }

    public static class Builder {

        public CustomValidTimeWheelDialog create(Context context, final ResultCallback callback) {
            final CustomValidTimeWheelDialog dialog = new CustomValidTimeWheelDialog(context, R.style.CustomAlertDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_valid_time_wheel_dialog, null);
            final WheelView startHour = (WheelView) layout.findViewById(R.id.wheel_start_hour);
            final WheelView startMinute = (WheelView) layout.findViewById(R.id.wheel_start_minute);
            final WheelView endHour = (WheelView) layout.findViewById(R.id.wheel_end_hour);
            final WheelView endMinute = (WheelView) layout.findViewById(R.id.wheel_end_minute);
            // No unit text is added, so the wheels show the bare two-digit values.
            CustomTimeWheelDialog.initWheelView(context, startHour, twoDigits(24), null);
            CustomTimeWheelDialog.initWheelView(context, startMinute, twoDigits(60), null);
            CustomTimeWheelDialog.initWheelView(context, endHour, twoDigits(24), null);
            CustomTimeWheelDialog.initWheelView(context, endMinute, twoDigits(60), null);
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
                    // The casts hold because every wheel was filled with strings. A span from
                    // 08:30 to 17:05 arrives as ("08", "30", "17", "05"), and no order between
                    // start and end is checked here.
                    callback.onResult((String) startHour.getSelectionItem(), (String) startMinute.getSelectionItem(),
                            (String) endHour.getSelectionItem(), (String) endMinute.getSelectionItem());
                }
            });
            dialog.setContentView(layout);
            dialog.show();
            return dialog;
        }
    }
}
