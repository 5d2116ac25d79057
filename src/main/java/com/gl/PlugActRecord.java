/*
 * Holds one entry of a plug's switching history. The constructor stores the five values as given,
 * and the getters return them unchanged.
 */
package com.gl;

/**
 * One switching record of a plug: when (seconds), which switch, the state it went to, and who or what switched it.
 */
public final class PlugActRecord {

    /**
     * Seconds held in a signed int, which limits it to values up to 2147483647.
     */
    public int mActTime;
    public byte mActNum;
    /**
     * Java bytes are signed, so a raw value above 127 reads as negative; mask it with 0xFF to get
     * 0 to 255.
     */
    public byte mPlugState;
    public byte mCtrlType;
    public String mCtrlUser;

    public PlugActRecord(
            int actTime,
            byte actNum,
            byte plugState,
            byte ctrlType,
            String ctrlUser
    ) {
        this.mActTime = actTime;
        this.mActNum = actNum;
        this.mPlugState = plugState;
        this.mCtrlType = ctrlType;
        this.mCtrlUser = ctrlUser;
    }

    public int getActTime() {
        return this.mActTime;
    }

    public byte getActNum() {
        return this.mActNum;
    }

    public byte getPlugState() {
        return this.mPlugState;
    }

    public byte getCtrlType() {
        return this.mCtrlType;
    }

    public String getCtrlUser() {
        return this.mCtrlUser;
    }
}
