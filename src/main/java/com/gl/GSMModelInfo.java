package com.gl;

import java.util.ArrayList;

/**
 * GSM module snapshot.
 */
public final class GSMModelInfo {
    /** Module state. */
    public GSMModelState mState;
    /** Module model. */
    public GSMModelModel mModel;
    /** Own phone number. */
    public String mSelfNum;
    /** Call number. */
    public String mCallNum;
    /** Call feature enabled. */
    public boolean mCallEn;
    /** SMS numbers. */
    public ArrayList<String> mSmsList;
    /** Language configured on device. */
    public LanguageType mLanguage;
    /**
     * The SMS list is stored by reference, so changes the caller makes afterwards show up through
     * this object.
     */
    public GSMModelInfo(GSMModelState mState, GSMModelModel mModel, String mSelfNum, String mCallNum, boolean mCallEn, ArrayList<String> mSmsList, LanguageType mLanguage) {
        this.mState = mState;
        this.mModel = mModel;
        this.mSelfNum = mSelfNum;
        this.mCallNum = mCallNum;
        this.mCallEn = mCallEn;
        this.mSmsList = mSmsList;
        this.mLanguage = mLanguage;
    }

    /** Get module state. */
    public GSMModelState getState() {
        return mState;
    }
    /** Get module model. */
    public GSMModelModel getModel() {
        return mModel;
    }
    /** Get self number. */
    public String getSelfNum() {
        return mSelfNum;
    }
    /** Get call number. */
    public String getCallNum() {
        return mCallNum;
    }
    /** Whether call feature is enabled. */
    public boolean getCallEn() {
        return mCallEn;
    }
    /** Get SMS list. */
    public ArrayList<String> getSmsList() {
        // Returns the live list rather than a copy.
        return mSmsList;
    }
    /** Get device language. */
    public LanguageType getLanguage() {
        return mLanguage;
    }
}
