/*
 * Any button using it unchanged just closes the dialog; a null dialog is skipped instead of
 * throwing.
 */
package com.sylarex.newthinker.interfaceimp;

import android.content.DialogInterface;

/**
 * Dialog button listener whose default action closes the dialog; callers override onClick and
 * call super first.
 */
public class OnDialogBtnClickListenerImp implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
