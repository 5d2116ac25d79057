/*
 * Marks whether a HomeQuickInfo entry refers to a device or a macro.
 */
package com.gl;

public enum HomeQuickType {
    /**
     * 设备
     */
    DEVICE,
    /**
     * 宏
     */
    MACRO;
}
