/*
 * Selects whether a registration uses a phone number or an email.
 */
package com.gl;

/**
 * 注册类型
 */
public enum RegisterType {
    PHONE,
    EMAIL
}
