/*
 * Declares an empty class with no fields or methods.
 */
package com.sylarex.newthinker.utils;

public class MoJingUtils {
}
