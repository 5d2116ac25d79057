/*
 * Pairs an int time with a message string in public mutable fields; the getters return them as
 * they stand.
 */
package com.gl;

public final class RecordInfo {

    public int mTime;

    public String mMessage;

    public RecordInfo(int time, String message) {
        this.mTime = time;
        this.mMessage = message;
    }

    /**
     * getter for 记录数据
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * getter for 时间
     */
    public int getTime() {
        return mTime;
    }
}
