package com.gl;

/**
 * Slave board actions; the order of the constants may matter if the native side maps them by
 * position.
 */
public enum ThinkerSlaveAct
{
    SLAVE_ACT_SCAN,// 等待触发开始扫描主板（用于小主板，收到之后触发另一路小主板扫描）
    SLAVE_ACT_ADD,// 增加新的slave
    SLAVE_ACT_DEL,// 删除一个slave
    SLAVE_ACT_EXIST,// slave已经存在（DEL之后，可能收不到ack，再次发送应收到此ack）
    SLAVE_ACT_NO_SECURITY,// 主板安全性低，不支持扫描
    SLAVE_ACT_CANCEL_SCAN,// 取消扫描（用于小主板，收到之后触发另一路小主板扫描）
    SLAVE_ACT_ADD_DOORLOCK,// 增加门锁
    SLAVE_ACT_DEL_DOORLOCK;// 删除门锁
}
