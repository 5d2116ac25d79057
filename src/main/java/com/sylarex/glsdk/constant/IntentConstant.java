/*
 * Declares the public class IntentConstant, which has no fields or methods.
 */
package com.sylarex.glsdk.constant;

public class IntentConstant {
}
