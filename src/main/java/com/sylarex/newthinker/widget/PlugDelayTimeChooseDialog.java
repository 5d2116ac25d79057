/*
 * Builds a new dialog on each showDialog call, with three wheels (0–23 hours, 0–59 minutes, 0–59
 * seconds) and an "on" radio button. Cancel only closes it. Confirm closes it and passes the
 * wheels' current positions to the listener as the values themselves, which works because the item
 * at index i of each wheel is the number i. No state is kept between calls.
 */
package com.sylarex.newthinker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a plug delay (hours, minutes, seconds) and whether the plug is to be on or off when it
 * ends; start hands them to the OnStartListener (onOff 1 for on, 0 for off).
 */
public class PlugDelayTimeChooseDialog {

    public interface OnStartListener {
        void onStart(int hour, int minute, int second, int onOff);
    }

    private final Context context;
    private final OnStartListener listener;

    public PlugDelayTimeChooseDialog(Context context, OnStartListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns "0" up to count-1 in order, so a wheel position is also the number it shows.
     */
    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.plug_delay_time_choose_dialog, null);
        final WheelView hourWheel = (WheelView) layout.findViewById(R.id.wheel_hour);
        final WheelView minuteWheel = (WheelView) layout.findViewById(R.id.wheel_minute);
        final WheelView secondWheel = (WheelView) layout.findViewById(R.id.wheel_second);
        final RadioButton onButton = (RadioButton) layout.findViewById(R.id.delay_on);
        // Each wheel is filled and labelled with a resource string before the dialog is shown.
        CustomTimeWheelDialog.initWheelView(context, hourWheel, numbers(24), context.getString(R.string.text_hour));
        CustomTimeWheelDialog.initWheelView(context, minuteWheel, numbers(60), context.getString(R.string.text_minute));
        CustomTimeWheelDialog.initWheelView(context, secondWheel, numbers(60), context.getString(R.string.text_second));
        layout.findViewById(R.id.dialog_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.dialog_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs. For example, wheels at 1, 30,
                // 0 with the on button checked give onStart(1, 30, 0, 1), and an unchecked on
                // button gives 0 as the last argument.
                dialog.dismiss();
                listener.onStart(hourWheel.getCurrentPosition(), minuteWheel.getCurrentPosition(),
                        secondWheel.getCurrentPosition(), onButton.isChecked() ? 1 : 0);
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }
}
