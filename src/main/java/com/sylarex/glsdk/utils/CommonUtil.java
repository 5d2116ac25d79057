/*
 * Declares the public class CommonUtil, which has no fields or methods.
 */
package com.sylarex.glsdk.utils;

public class CommonUtil {
}
