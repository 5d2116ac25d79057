/*
 * Groups a siren category with its sound and volume settings; the fields are public and the
 * getters only return them.
 */
package com.gl;

public final class SirenInfo {
    /**
     * 报警器类别
     */
    public SirenSetType mType;
    /**
     * 声音类型
     */
    public int mVoice;
    /**
     * 音量
     */
    public int mVolume;


    /**
     * Stores the values unchecked.
     */
    public SirenInfo(SirenSetType type, int voice, int volume) {
        this.mType = type;
        this.mVoice = voice;
        this.mVolume = volume;
    }

    public SirenSetType getType() {
        return mType;
    }

    public int getVoice() {
        return mVoice;
    }

    public int getVolume() {
        return mVolume;
    }
}
