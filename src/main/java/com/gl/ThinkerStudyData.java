/*
 * Carries one study result: a success flag, the ThinkerStudyType saying what was learned or why
 * nothing was, and the raw learned bytes.
 */
package com.gl;

public final class ThinkerStudyData
{
    public boolean mIsStudySuccess;
    /**
     * getStudyData returns this array itself, so callers share it with the object.
     */
    public byte[] mStudyData;
    public ThinkerStudyType mStudyType;

    public ThinkerStudyData(boolean isStudySuccess, ThinkerStudyType studyType, byte[] studyData)
    {
        this.mIsStudySuccess = isStudySuccess;
        this.mStudyType = studyType;
        this.mStudyData = studyData;
    }

    public boolean getIsStudySuccess()
    {
        return this.mIsStudySuccess;
    }

    public byte[] getStudyData()
    {
        return this.mStudyData;
    }

    public ThinkerStudyType getStudyType()
    {
        return this.mStudyType;
    }
}
