/*
 * Represents one history entry for a sub-device: its time, value, path, and the SubRecordType
 * source of the command. All values are kept as passed and returned unchanged.
 */
package com.gl;

/**
 * <p>
 * 子设备的历史数据
 * </p>
 */
public final class SubRecordInfo {
    /*
     * 当前历史条数的时间
     */
    public int mTime;

    /*
     * 当前值
     */
    public int mValue;

    /*
     * 当前路
     */
    public int mPath;

    /*
     * 记录来源
     */
    public SubRecordType mSource;

    /**
     * Does no validation, so a null source is stored as is and is later returned by getSource.
     */
    public SubRecordInfo(
            final int time,
            final int value,
            final int path,
            final SubRecordType source) {
        mTime = time;
        mValue = value;
        mPath = path;
        mSource = source;
    }

    public int getTime() {
        return mTime;
    }

    public int getValue() {
        return mValue;
    }

    public int getPath() {
        return mPath;
    }

    public SubRecordType getSource() {
        return mSource;
    }
}
