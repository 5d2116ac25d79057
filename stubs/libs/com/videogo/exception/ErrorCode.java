// Stand-in for com.videogo.exception.ErrorCode of the EZVIZ open SDK (not served by Maven Central):
// the error codes of the SDK's failures that the app or this stand-in uses.
package com.videogo.exception;

public class ErrorCode {
    public static final int ERROR_WEB_NO_ACCESS_TOKEN = 400002;
    public static final int ERROR_WEB_DEVICE_OFFLINE = 400034;
    public static final int ERROR_INNER_VERIFYCODE_NEED = 400035;
    public static final int ERROR_INNER_VERIFYCODE_ERROR = 400036;
}
