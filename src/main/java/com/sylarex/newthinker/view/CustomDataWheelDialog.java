/*
 * Builds and shows a dialog with one looping wheel over a list of strings and two buttons, and
 * reports the chosen index. create() shows the dialog itself and stores the wheel and the cancel
 * button in the Builder. So setSelect and setNagetiveButton only work after create() has returned.
 */
package com.sylarex.newthinker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

/**
 * Picks one of the given items on a wheel; confirm hands back its position, the other button
 * reports that nothing is set.
 */
public class CustomDataWheelDialog extends Dialog {

    public interface OnPositiveClickListener {
        void onClick(int position);
    }

    public interface OnNagetiveClickListener {
        void onClick();
    }

    public CustomDataWheelDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private WheelView wheel;
        private TextView negativeButton;

        public CustomDataWheelDialog create(Context context, boolean showTitle, String title, List<String> items,
                                            final OnPositiveClickListener positiveListener,
                                            final OnNagetiveClickListener negativeListener) {
            final CustomDataWheelDialog dialog = new CustomDataWheelDialog(context, R.style.CustomAlertDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_data_wheel_dialog, null);
            TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
            titleView.setText(title);
            titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            wheel = (WheelView) layout.findViewById(R.id.wheel_data);
            // This uses the same wheel setup as the time dialogs; with a null unit no text appears
            // beside the items.
            CustomTimeWheelDialog.initWheelView(context, wheel, items, null);
            negativeButton = (TextView) layout.findViewById(R.id.dialog_negative);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons close the dialog before their listener runs. Both listeners are
                    // called without a null check, so each must be supplied.
                    dialog.dismiss();
                    negativeListener.onClick();
                }
            });
            layout.findViewById(R.id.dialog_positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Reports the wheel's position, an index into items; for items [a, b, c] with
                    // b selected this is 1.
                    positiveListener.onClick(wheel.getCurrentPosition());
                }
            });
            dialog.setContentView(layout);
            dialog.show();
            return dialog;
        }

        public void setNagetiveButton(String text) {
            negativeButton.setText(text);
        }

        public void setSelect(int position) {
            // The position is an index into the items that were given to create().
            wheel.setSelection(position);
        }
    }
}
