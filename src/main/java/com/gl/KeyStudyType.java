package com.gl;

/**
 * 键学习类型
 */
public enum KeyStudyType {
    /**
     * 红外
     */
    KEY_STUDY_IR,
    /**
     * 315m
     */
    KEY_STUDY_315M,
    /**
     * 433m
     */
    KEY_STUDY_433M,
    /**
     * 串口
     */
    KEY_STUDY_COM;
}
