/*
 * Result of an operation, held as an integer code plus a data string and a format string. Code 0
 * means success, and the negative constants name kinds of failure such as network, timeout and
 * offline device.
 */
package com.garrafen.support.jdplay.api.data;

public class JdplayEvent {
    public static final int RESULT_FAIL = -1;
    public static final int RESULT_FAIL_NET = -3;
    public static final int RESULT_FAIL_TIMEOUT = -2;
    public static final int RESULT_SUCESS = 0;
    public static final int RESULT_FAIL_DEVICE_OFFLINE = -4;
    private int code;//状态码
    private String data;//数据
    /**
     * Starts as an empty string rather than null, and the no-argument and two-argument
     * constructors leave it that way.
     */
    private String format = "";

    public JdplayEvent() {
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getFormat() {
        return format;
    }

    /**
     * Only code 0 counts as success; every other value, including positive ones, reports failure.
     */
    public boolean isSuccess() {
        return code == RESULT_SUCESS;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public String toString() {
        return "JdplayEvent{" +
                "code=" + code +
                " format=" + format +
                " data='" + data + '\'' +
                '}';
    }

    public JdplayEvent(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public JdplayEvent(int code, String format, String data) {
        this.code = code;
        this.data = data;
        this.format = format;
    }
}
