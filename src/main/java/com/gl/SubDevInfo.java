/*
 * Describes one sub-device as plain public fields that the constructor fills in order and the
 * getters return unchanged. Only the main type and the carrier are enums; the sub-type is a bare
 * int, so its meaning depends on code elsewhere. The notes list is kept by reference.
 */
package com.gl;

import java.util.ArrayList;

/**
 * <p>
 * 子设备信息
 * </p>
 */
public final class SubDevInfo {
    public int mSubId;

    /*
     * 子设备类型（主）
     * */
    public DeviceMainType mMainType;

    /*
     * 子设备类型（子）具体类型
     * */
    public int mSubType;

    /**
     * Stored and returned as given, with no range check or relation to the other ids enforced
     * here.
     */
    public int mCtrlId;

    public int mFileId;

    /*
     * 子设备厂商类型
     */
    public CarrierType mCarrier;

    public String mName;

    /**
     * The caller's list object itself, so edits made through getNotes or by the caller change this
     * record.
     */
    public ArrayList<String> mNotes;

    public String mACMD5;

    public int mACSubId;

    public SubDevInfo(
            final int subId,
            final DeviceMainType mainType,
            final int subType,
            final int ctrlId,
            final int fileId,
            final CarrierType carrier,
            final String name,
            final ArrayList<String> notes,
            final String ACMD5,
            final int ACSubId) {
        mSubId = subId;
        mMainType = mainType;
        mSubType = subType;
        mCtrlId = ctrlId;
        mFileId = fileId;
        mCarrier = carrier;
        mName = name;
        mNotes = notes;
        mACMD5 = ACMD5;
        mACSubId = ACSubId;
    }

    public int getSubId() {
        return mSubId;
    }

    public DeviceMainType getMainType() {
        return mMainType;
    }

    public int getSubType() {
        return mSubType;
    }

    public int getCtrlId() {
        return mCtrlId;
    }

    public int getFileId() {
        return mFileId;
    }

    public CarrierType getCarrier() {
        return mCarrier;
    }

    public String getName() {
        return mName;
    }

    public ArrayList<String> getNotes() {
        return mNotes;
    }

    public String getACMD5() {
        return mACMD5;
    }

    public int getACSubId() {
        return mACSubId;
    }
}
