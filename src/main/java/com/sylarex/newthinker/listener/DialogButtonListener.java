/*
 * Callback pair for a dialog's two buttons, with one method for each button.
 */
package com.sylarex.newthinker.listener;

public interface DialogButtonListener {

    void onPositive();
    void onNegative();
}
