/*
 * Describes one arrive entry: a byte id, a base id and name, a mode byte, start and end times as
 * shorts, and a week byte. Values are stored exactly as passed, with no range check and no check
 * that start comes before end.
 */
package com.gl;

public final class LocationArriveInfo {

    /**
     * Java bytes are signed, so an id of 200 read from unsigned data shows up here as -56.
     * Byte.toUnsignedInt(mArriveId) returns 200 again.
     */
    public byte mArriveId;
    public int mArriveBaseId;
    public String mArriveBaseName;
    public byte mArriveMode;
    /**
     * Short is signed too, so any value above 32767 reads as negative.
     */
    public short mArriveTimeStart;
    public short mArriveTimeEnd;
    public byte mArriveWeek;

    public LocationArriveInfo(
            byte arriveId,
            int arriveBaseId,
            String arriveBaseName,
            byte arriveMode,
            short arriveTimeStart,
            short arriveTimeEnd,
            byte arriveWeek
    ) {
        this.mArriveId = arriveId;
        this.mArriveBaseId = arriveBaseId;
        this.mArriveBaseName = arriveBaseName;
        this.mArriveMode = arriveMode;
        this.mArriveTimeStart = arriveTimeStart;
        this.mArriveTimeEnd = arriveTimeEnd;
        this.mArriveWeek = arriveWeek;
    }

    public byte getArriveId() {
        return this.mArriveId;
    }

    public int getArriveBaseId() {
        return this.mArriveBaseId;
    }

    public String getArriveBaseName() {
        return this.mArriveBaseName;
    }

    public byte getArriveMode() {
        return this.mArriveMode;
    }

    public short getArriveTimeStart() {
        return this.mArriveTimeStart;
    }

    public short getArriveTimeEnd() {
        return this.mArriveTimeEnd;
    }

    public byte getArriveWeek() {
        return this.mArriveWeek;
    }
}
