package com.gl;

/**
 * Outcome codes carried in ThinkerSlaveDataPassAckInfo.
 */
public enum ThinkerSlaveDataPassAckType
{
    THINKER_SLAVE_DATA_PASS_ACK_OK,// 数据传送成功
    THINKER_SLAVE_DATA_PASS_ACK_DATA_ERR,// 数据格式错误
    THINKER_SLAVE_DATA_PASS_ACK_PASSWD_ERR,// 密码错误
    THINKER_SLAVE_DATA_PASS_ACK_SLAVE_NOFOUND;// SlaveID 不存在
}
