/*
 * Selects the request kind passed to PlugHandle.plugDelayAct; PlugDelayActAckInfo also holds one.
 */
package com.gl;

public enum PlugDelayAction {

    PLUG_DELAY_CHECK,

    PLUG_DELAY_SET
}
