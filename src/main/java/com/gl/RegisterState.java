/*
 * Lists the four outcomes a registration can report, OK first.
 */
package com.gl;

/**
 * 注册状态
 */
public enum RegisterState {
    OK,
    VCODE_ERR,
    CONTENT_ERR,
    DUPBLE_ERR
}
