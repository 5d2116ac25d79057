/*
 * Two constants, with ordinal 0 for the check command and 1 for the control command.
 */
package com.gl;

public enum ThinkerSlaveDataPassType
{
    THINKER_SLAVE_DATA_PASS_CHECK,// 数据校验命令
    THINKER_SLAVE_DATA_PASS_CONTROL;// 数据控制命令
}
