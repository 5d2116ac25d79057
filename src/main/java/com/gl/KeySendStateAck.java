package com.gl;

/**
 * 发送状态
 */
public enum KeySendStateAck {
    /**
     * 发送成功
     */
    KEY_SEND_STATE_OK,
    /**
     * 发送失败
     */
    KEY_SEND_STATE_NOT_OK;
}
