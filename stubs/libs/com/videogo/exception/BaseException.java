// Stand-in for com.videogo.exception.BaseException of the EZVIZ open SDK (not served by Maven
// Central): an SDK call that failed, with the SDK's error code.
package com.videogo.exception;

public class BaseException extends Exception {

    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
