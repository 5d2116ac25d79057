/*
 * Callback that reports a selected value together with an int direction.
 */
package com.sylarex.newthinker.listener;

public interface ValueSelectListener {

    void onValueSelected(String value, int direction);

}
