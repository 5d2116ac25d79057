/*
 * A record of one scene or security-mode action. It holds a target (mSubId or mSubIdList, plus the
 * uid and data strings), an encoded value, a delay, a MacroActionType and mCtrlMacro. The
 * constructor stores every argument as given and the getters return the same references, so
 * nothing is validated or copied.
 */
package com.gl;

import java.util.ArrayList;

/**
 * One action of a scene or security mode; mValue is encoded by ActionHandle.
 */
public final class ActionInfo {

    public String mMd5;
    public int mSubId;
    /**
     * Produced and read by ActionHandle's encoder and decoder pairs. This class never inspects it.
     */
    public String mValue;
    public int mDelay;
    public MacroActionType mType;
    public String mCamUid;
    public String mVoice;
    public String mMtsUid;
    public String mIrData;
    /**
     * Stored by reference. The getter hands back the same list, so editing it edits this action,
     * and a null passed in stays null.
     */
    public ArrayList<Integer> mSubIdList;
    public int mCtrlMacro;

    public ActionInfo(
            String md5,
            int subId,
            String value,
            int delay,
            MacroActionType type,
            String camUid,
            String voice,
            String mtsUid,
            String irData,
            ArrayList<Integer> subIdList,
            int ctrlMacro
    ) {
        this.mMd5 = md5;
        this.mSubId = subId;
        this.mValue = value;
        this.mDelay = delay;
        this.mType = type;
        this.mCamUid = camUid;
        this.mVoice = voice;
        this.mMtsUid = mtsUid;
        this.mIrData = irData;
        this.mSubIdList = subIdList;
        this.mCtrlMacro = ctrlMacro;
    }

    public String getMd5() {
        return this.mMd5;
    }

    public int getSubId() {
        return this.mSubId;
    }

    public String getValue() {
        return this.mValue;
    }

    public int getDelay() {
        return this.mDelay;
    }

    public MacroActionType getType() {
        return this.mType;
    }

    public String getCamUid() {
        return this.mCamUid;
    }

    public String getVoice() {
        return this.mVoice;
    }

    public String getMtsUid() {
        return this.mMtsUid;
    }

    public String getIrData() {
        return this.mIrData;
    }

    public ArrayList<Integer> getSubIdList() {
        return this.mSubIdList;
    }

    public int getCtrlMacro() {
        return this.mCtrlMacro;
    }
}
