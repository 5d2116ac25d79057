/*
 * Android is the only value defined, so it is the only system that can be reported through this
 * type.
 */
package com.gl;

/**
 * Operating system of the phone that logs in.
 */
public enum PhoneSystemType {
    SYS_ANDROID,
}
