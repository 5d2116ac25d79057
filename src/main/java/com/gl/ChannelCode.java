/*
 * Pairs one key byte with its infrared code bytes; the array reference is stored and returned as
 * passed, without a copy here.
 */
package com.gl;

/**
 * 红外码库：码库键值
 */
public final class ChannelCode {
    /**
     * Constructor using fields
     */
    public ChannelCode(
            byte key,
            byte[] irCode) {
        mKey = key;
        mIrCode = irCode;
    }

    public byte[] getIrCode() {
        return mIrCode;
    }

    public byte getKey() {
        return mKey;
    }

    public byte mKey;

    public byte[] mIrCode;

}
