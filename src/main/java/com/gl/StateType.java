/*
 * Outcome codes passed as the first argument of every SmartPiHandleObserver callback, with OK
 * listed first.
 */
package com.gl;

public enum StateType {
    OK, FAILED, SESSION_ERROR, HOME_ERROR, FULL_ERROR, TIMEOUT_ERROR, REPEAT_ERROR, RUNNING_ERROR, INTERNET_ERROR, CUSTOM_ERROR, LOCATION_ERROR, PASSWORD_ERROR, PASSWORD_NO_SET, PASSWORD_REPEAT
}
