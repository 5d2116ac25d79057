/*
 * Enumerates the four outcomes a key study attempt can report.
 */
package com.gl;

/**
 * 学习状态
 */
public enum KeyStudyStateAck {
    /**
     * 学习一次成功
     */
    KEY_STUDY_STATE_SUCCESS,
    /**
     * 请求时GL没有回ACK超时
     */
    KEY_STUDY_STATE_TIMEOUT,
    KEY_STUDY_STATE_FAIL,
    KEY_STUDY_STATE_CANCEL;
}
