/*
 * Result values that PlugHandleObserver.onPlugCycleArmSet receives as mAckState; their declaration
 * order sets each value's ordinal().
 */
package com.gl;

public enum PlugCycleArmSetAck {

    CYCLE_ARM_SET_RESERVE,

    CYCLE_ARM_SET_SUCCEED,

    CYCLE_ARM_SET_FAIL,

    CYCLE_ARM_SET_FULL
}
