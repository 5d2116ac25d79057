/*
 * Describes one playback device as a Parcelable record: identity and version strings, a type code,
 * an online flag, volume, an update flag and an optional nested UpdateBean. equals and hashCode
 * compare deviceId alone. Parcelling goes through write and readFromParcel, which must keep one
 * shared field order, and CREATOR rebuilds an instance through the private Parcel constructor.
 */
package com.garrafen.support.jdplay.sdk.manager;

import android.os.Parcel;
import android.os.Parcelable;

public class EglDeviceInfor implements Parcelable {
    private static final String TAG = "EglDeviceInfo";
    public int id;
    public String qrCode;
    public String mName;
    public String mNickName;
    public String deviceId;
    public String softwareVersion;
    public String hardwareVersion;
    public String bindKeyNum;
    public String eglPlayVersion;
    public String mId;
    public int mPositionAtDevice;
    /**
     * Holds one of the DEVICE_TYPE constants; the default 0 is DEVICE_TYPE_UNKOWN.
     */
    public int mType = 0; //DEVICE_TYPE
    public String mac;
    public int online = 1;//0不在线，1在线
    public String wxDeviceID;
    public String deviceToken;
    /**
     * Parcelled last through writeParcelable, so a null value is written and read back as null.
     */
    public UpdateBean updateBean;
    public int volume;
    public boolean hasUpdate = false;

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof EglDeviceInfor)) {
            return false;
        }
        EglDeviceInfor tmp = (EglDeviceInfor) o;
        // Only deviceId is compared, so two entries for the same device with different names,
        // volume or online state count as equal, for example in List.contains or remove.
        return tmp.deviceId.equals(deviceId);
    }

    /**
     * Uses deviceId only, matching equals, so instances equal by deviceId hash the same.
     */
    @Override
    public int hashCode() {
        return deviceId.hashCode();
    }

    public static class DEVICE_TYPE {
        public static final int DEVICE_TYPE_UNKOWN = 0;
        public static final int DEVICE_TYPE_COMET = 1;
        public static final int DEVICE_TYPE_DLNA = 2;
        public static final int DEVICE_TYPE_AIRPLAY = 3;
        public static final int DEVICE_TYPE_LOCAL = 4;
    }

    /**
     * Reads fields in exactly the order write puts them; adding a field to one method but not the
     * other, or at a different position, makes every later field read shifted data.
     */
    public void readFromParcel(Parcel in) {
        mType = in.readInt();
        mPositionAtDevice = in.readInt();
        mId = in.readString();
        mName = in.readString();
        mNickName = in.readString();
        deviceId = in.readString();
        softwareVersion = in.readString();
        hardwareVersion = in.readString();
        bindKeyNum = in.readString();
        eglPlayVersion = in.readString();
        qrCode = in.readString();
        online = in.readInt();
        mac = in.readString();
        wxDeviceID = in.readString();
        deviceToken = in.readString();
        volume = in.readInt();
        // The boolean travels as an int: write sends 1 or 0, and any value other than 1 reads back
        // as false.
        hasUpdate = in.readInt() == 1;
        // UpdateBean's class loader lets the Parcel load UpdateBean and use its CREATOR.
        this.updateBean = in.readParcelable(UpdateBean.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "mName:" + mName + "---mId:" + mId + "---softwareVersion:" + softwareVersion + "---hardwareVersion:" + hardwareVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void write(Parcel dest, int flags) {
        dest.writeInt(mType);
        dest.writeInt(mPositionAtDevice);
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mNickName);
        dest.writeString(deviceId);
        dest.writeString(softwareVersion);
        dest.writeString(hardwareVersion);
        dest.writeString(bindKeyNum);
        dest.writeString(eglPlayVersion);
        dest.writeString(qrCode);
        dest.writeInt(online);
        dest.writeString(mac);
        dest.writeString(wxDeviceID);
        dest.writeString(deviceToken);
        dest.writeInt(volume);
        dest.writeInt(hasUpdate ? 1 : 0);
        dest.writeParcelable(updateBean, flags);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All parcelling logic lives in write; this override only forwards to it.
        write(dest, flags);
    }

    public EglDeviceInfor() {

    }

    /**
     * Used only by CREATOR to rebuild an instance from a Parcel.
     */
    private EglDeviceInfor(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<EglDeviceInfor> CREATOR = new Creator<EglDeviceInfor>() {

        @Override
        public EglDeviceInfor createFromParcel(Parcel source) {
            return new EglDeviceInfor(source);
        }

        @Override
        public EglDeviceInfor[] newArray(int size) {
            return new EglDeviceInfor[size];
        }

    };
}
