/*
 * Pairs a temperature offset with a humidity offset as plain ints; the class itself applies
 * neither of them.
 */
package com.gl;

public final class TempHumInfo {
    public int mTempOffset;
    public int mHumOffset;

    public TempHumInfo(
            final int tempOffset,
            final int humOffset) {
        mTempOffset = tempOffset;
        mHumOffset = humOffset;
    }

    public int getTempOffset() {
        return mTempOffset;
    }

    public int getHumOffset() {
        return mHumOffset;
    }
}
