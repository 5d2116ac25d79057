/*
 * Chooses add, change or delete for a PlugTimerActionInfo; PlugTimerActionAckInfo also holds one.
 */
package com.gl;

public enum PlugTimerAction {

    PLUG_TIMER_ACTION_ADD,

    PLUG_TIMER_ACTION_CHANGE,

    PLUG_TIMER_ACTION_DEL
}
