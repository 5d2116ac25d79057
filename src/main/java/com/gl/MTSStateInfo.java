/*
 * Holds one road's readings as plain ints, exactly as the native side passed them. Every field is
 * public and non-final, so any holder of the object can change it, and each getter returns the
 * current field value.
 */
package com.gl;

/**
 * State of one road of an air switch: road number, alarm and on/off bits, and readings (leakage current and temperature in tenths).
 */
public final class MTSStateInfo {

    public int mNNO;
    public int mALM;
    public int mLKI;
    public int mTMP;
    public int mCUR;
    public int mVOL;
    public int mPWR;

    /**
     * Copies each argument into the field with the same letters, with no checks or scaling, so
     * values keep the units the sender used; for example, a temperature of 253 in tenths stays
     * 253.
     */
    public MTSStateInfo(
            int nNO,
            int aLM,
            int lKI,
            int tMP,
            int cUR,
            int vOL,
            int pWR
    ) {
        this.mNNO = nNO;
        this.mALM = aLM;
        this.mLKI = lKI;
        this.mTMP = tMP;
        this.mCUR = cUR;
        this.mVOL = vOL;
        this.mPWR = pWR;
    }

    public int getNNO() {
        return this.mNNO;
    }

    public int getALM() {
        return this.mALM;
    }

    public int getLKI() {
        return this.mLKI;
    }

    public int getTMP() {
        return this.mTMP;
    }

    public int getCUR() {
        return this.mCUR;
    }

    public int getVOL() {
        return this.mVOL;
    }

    public int getPWR() {
        return this.mPWR;
    }
}
