/*
 * Builds a full-width dialog at the bottom of the screen whose content is a caller's layout with a
 * grid list. initLayout must run first, because it inflates the layout and sets up the list that
 * setListAdapter, setTitleText and create all use. A tap on an item closes the dialog and is
 * passed to the optional click listener. Outside taps and long presses are only passed on.
 */
package com.sylarex.newthinker.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.listener.ItemClickCallback;

/**
 * Choices laid out in a grid (the layout given to initLayout holds a dialog_list RecyclerView
 * and a dialog_title text); a tap on an item closes the dialog and reports its position.
 */
public class CustomGridItemDialog extends Dialog {

    public CustomGridItemDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Stays null until initLayout runs.
         */
        private View layout;
        private RecyclerView list;
        private ItemClickCallback clickListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder initLayout(int layoutId, int spanCount) {
            layout = LayoutInflater.from(activity).inflate(layoutId, null);
            list = (RecyclerView) layout.findViewById(R.id.dialog_list);
            // spanCount is the number of columns, so with 4 columns, ten items fill three rows.
            list.setLayoutManager(new GridLayoutManager(activity, spanCount));
            return this;
        }

        public Builder setClickListener(ItemClickCallback listener) {
            clickListener = listener;
            return this;
        }

        public Builder setListAdapter(RecyclerView.Adapter adapter) {
            list.setAdapter(adapter);
            return this;
        }

        /**
         * Makes the title visible, whatever visibility the layout gave it.
         */
        public Builder setTitleText(String title) {
            TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            return this;
        }

        public CustomGridItemDialog create(boolean cancelable, boolean canceledOnTouchOutside) {
            final CustomGridItemDialog dialog = new CustomGridItemDialog(activity, R.style.CustomAlertDialog);
            // The listener is read when a tap happens, not when create runs, so setClickListener
            // still takes effect if it is called after create.
            list.addOnItemTouchListener(new GestureItemTouchListener(activity, list, new ItemClickCallback() {
                @Override
                public void onItemClick(View v, int position) {
                    dialog.dismiss();
                    if (clickListener != null) {
                        clickListener.onItemClick(v, position);
                    }
                }

                @Override
                public void onOutSideClick() {
                    if (clickListener != null) {
                        clickListener.onOutSideClick();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    if (clickListener != null) {
                        clickListener.onItemLongClick(view, position);
                    }
                }
            }));
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = dialog.getWindow();
            // Pins the dialog to the bottom edge at full screen width, only as tall as its
            // content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
