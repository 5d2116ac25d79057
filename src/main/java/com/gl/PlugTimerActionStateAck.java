/*
 * Outcome values carried as mStateAck inside PlugTimerActionAckInfo; declaration order sets each
 * value's ordinal().
 */
package com.gl;

public enum PlugTimerActionStateAck {

    TIMER_STATE_OK,

    TIMER_STATE_ID_ERR,

    TIMER_STATE_FULL
}
