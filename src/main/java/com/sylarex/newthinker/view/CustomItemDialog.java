/*
 * Builds a full-width dialog at the bottom of the screen that shows a vertical list from the given
 * adapter. Taps go through a gesture listener to the caller's callback. A tap on a row, or outside
 * the rows, closes the dialog before the callback runs. A long press is passed on and leaves the
 * dialog open. The caller must show() the dialog it gets back.
 */
package com.sylarex.newthinker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.listener.ItemClickCallback;

/**
 * A list of choices at the bottom of the screen; a tap on a row closes it and reports the row's
 * position, a tap outside the rows just closes it.
 */
public class CustomItemDialog extends Dialog {

    public CustomItemDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        public CustomItemDialog create(Context context, RecyclerView.Adapter adapter,
                                       final ItemClickCallback callback) {
            final CustomItemDialog dialog = new CustomItemDialog(context, R.style.CustomAlertDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_item_dialog, null);
            RecyclerView list = (RecyclerView) layout.findViewById(R.id.item_dialog_list);
            list.setLayoutManager(new LinearLayoutManager(context));
            list.setAdapter(adapter);
            // callback is invoked without a null check, so a non-null callback is required.
            list.addOnItemTouchListener(new GestureItemTouchListener(context, list, new ItemClickCallback() {
                @Override
                public void onItemClick(View v, int position) {
                    dialog.dismiss();
                    callback.onItemClick(v, position);
                }

                @Override
                public void onOutSideClick() {
                    dialog.dismiss();
                    callback.onOutSideClick();
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    callback.onItemLongClick(view, position);
                }
            }));
            dialog.setContentView(layout);
            // A touch outside the dialog window cancels it through the framework, separately from
            // the list's own outside-tap handling.
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
