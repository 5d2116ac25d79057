/*
 * Callback that reports whether initialization succeeded, with an integer error code.
 */
package com.ixretro.listener;

public interface OnInitListener {

    public void onInitResult(boolean result, int errorCode);
}
