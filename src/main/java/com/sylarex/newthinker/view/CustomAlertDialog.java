/*
 * Builds the app's general alert dialog from one layout, inflated once per Builder, that holds a
 * title, a message, two text fields and two buttons. The setters fill that layout. create(type)
 * then shows or hides its parts for the DialogType, wires the buttons and makes the layout the
 * dialog's content. For CustomDialog it inflates the layout id from setCustomLayout instead. The
 * text fields stay reachable through the Builder after the dialog is shown, which is how callers
 * read what was typed.
 */
package com.sylarex.newthinker.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.enumdata.DialogType;

/**
 * The app's alert dialog: a title, then a message, one or two input fields or a custom layout
 * (by DialogType), and up to two buttons. A button calls its listener with the dialog and
 * BUTTON_POSITIVE / BUTTON_NEGATIVE and leaves closing the dialog to that listener.
 */
public class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private final View layout;
        private final TextView titleView;
        private final TextView messageView;
        private final EditText edit;
        private final EditText edit1;
        private final Button positiveButton;
        private final Button negativeButton;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnShowListener showListener;
        /**
         * This is the layout resource inflated only for DialogType.CustomDialog; it stays 0 unless
         * setCustomLayout is called first.
         */
        private int customLayoutId;
        private View customView;

        public Builder(Context context) {
            this.context = context;
            // Inflated without a parent, it gets one only when create() sets it as a dialog's
            // content view.
            layout = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
            titleView = (TextView) layout.findViewById(R.id.dialog_title);
            messageView = (TextView) layout.findViewById(R.id.dialog_message);
            edit = (EditText) layout.findViewById(R.id.dialog_edit);
            edit1 = (EditText) layout.findViewById(R.id.dialog_edit1);
            positiveButton = (Button) layout.findViewById(R.id.dialog_positive);
            negativeButton = (Button) layout.findViewById(R.id.dialog_negative);
        }

        public Builder setTitle(int resId) {
            titleView.setText(resId);
            return this;
        }

        public Builder setTitle(String title) {
            titleView.setText(title);
            return this;
        }

        public Builder setMessage(int resId) {
            messageView.setText(resId);
            return this;
        }

        public Builder setMessage(String message) {
            messageView.setText(message);
            return this;
        }

        /**
         * Setting a listener is what makes this button appear, because create() hides any button
         * left without one.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            positiveButton.setText(textId);
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            negativeButton.setText(textId);
            negativeListener = listener;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener listener) {
            showListener = listener;
            return this;
        }

        public Builder setCustomLayout(int layoutId) {
            customLayoutId = layoutId;
            return this;
        }

        /** The inflated custom layout, once create(DialogType.CustomDialog) has run. */
        public View getLayoutView() {
            return customView;
        }

        public EditText getEdit() {
            return edit;
        }

        public String getEditString() {
            return edit.getText().toString();
        }

        /**
         * Fills the first field and moves the cursor after its last character; a null text skips
         * the cursor step.
         */
        public void setEditString(String text) {
            edit.setText(text);
            if (text != null) {
                edit.setSelection(edit.getText().length());
            }
        }

        public String getEdit1String() {
            return edit1.getText().toString();
        }

        public void setEdit1String(String text) {
            edit1.setText(text);
        }

        public CustomAlertDialog create(DialogType type) {
            final CustomAlertDialog dialog = new CustomAlertDialog(context, R.style.CustomAlertDialog);
            if (type == DialogType.CustomDialog) {
                // A fresh custom view is inflated on every create(), and the standard layout, its
                // fields and its buttons are not used in this branch.
                customView = LayoutInflater.from(context).inflate(customLayoutId, null);
                dialog.setContentView(customView);
            } else {
                // All three input types show the first field, and TowInputDialog also shows the
                // second.
                boolean input = type == DialogType.InputDialog || type == DialogType.TowInputDialog
                        || type == DialogType.InputNumber;
                // The message is hidden for the two plain input types or when no message text was
                // set. So an InputNumber dialog with a message shows both the message and its
                // numeric field.
                messageView.setVisibility(type == DialogType.InputDialog || type == DialogType.TowInputDialog
                        || messageView.getText().length() == 0 ? View.GONE : View.VISIBLE);
                edit.setVisibility(input ? View.VISIBLE : View.GONE);
                edit1.setVisibility(type == DialogType.TowInputDialog ? View.VISIBLE : View.GONE);
                if (type == DialogType.InputNumber) {
                    // The phone input type gives the first field a numeric keypad.
                    edit.setInputType(InputType.TYPE_CLASS_PHONE);
                }
                bindButton(dialog, positiveButton, positiveListener, DialogInterface.BUTTON_POSITIVE);
                bindButton(dialog, negativeButton, negativeListener, DialogInterface.BUTTON_NEGATIVE);
                // Every create() of this Builder reuses the one layout, and a view can have only
                // one parent, so it is detached from the previous dialog before being set again.
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                dialog.setContentView(layout);
            }
            // This runs for both branches, so a custom-layout dialog also reports when it is
            // shown.
            if (showListener != null) {
                dialog.setOnShowListener(showListener);
            }
            return dialog;
        }

        private void bindButton(final CustomAlertDialog dialog, Button button,
                                final DialogInterface.OnClickListener listener, final int which) {
            // No listener means no button; for example, a dialog given only setPositiveButton
            // shows a single button.
            if (listener == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The which value lets one listener shared by both buttons tell them apart.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
