/*
 * Carries metadata about an available update: version, name, package size, publish time, prompt
 * and description texts, and type and code values. It is a plain bean with a getter and setter per
 * field, made Parcelable so it can travel inside an EglDeviceInfor. writeToParcel and the private
 * Parcel constructor must handle the same sequence, which differs from the field declaration
 * order.
 */
package com.garrafen.support.jdplay.sdk.manager;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateBean implements Parcelable {
    private int code;
    private String name;
    private int packSize;
    private String pubTime;
    private String sourceType;
    private String type;
    private String updateDesc;
    private String updatePrompt;
    private int updateType;
    private String version;
    private String versionFeatures;

    public int getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public int getPackSize() {
        return this.packSize;
    }

    public String getPubTime() {
        return this.pubTime;
    }

    public String getSourceType() {
        return this.sourceType;
    }

    public String getType() {
        return this.type;
    }

    public String getUpdateDesc() {
        return this.updateDesc;
    }

    public String getUpdatePrompt() {
        return this.updatePrompt;
    }

    public int getUpdateType() {
        return this.updateType;
    }

    public String getVersion() {
        return this.version;
    }

    public String getVersionFeatures() {
        return this.versionFeatures;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackSize(int packSize) {
        this.packSize = packSize;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setUpdatePrompt(String updatePrompt) {
        this.updatePrompt = updatePrompt;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionFeatures(String versionFeatures) {
        this.versionFeatures = versionFeatures;
    }

    @Override
    public String toString() {
        // Shows only version, name, updateDesc, sourceType and updateType; the other six fields
        // are left out.
        return "version : " + this.version + " name:" + this.name + " updateDesc:" + this.updateDesc + " sourceType:" + this.sourceType + " updateType:" + this.updateType;
    }

    /**
     * Parcel.readParcelable finds this static field by name, which is why EglDeviceInfor passes
     * UpdateBean's class loader.
     */
    public static final Creator<UpdateBean> CREATOR = new Creator<UpdateBean>() {

        /**实现从source中获取数据*/
        @Override
        public UpdateBean createFromParcel(Parcel source) {
            return new UpdateBean(source);
        }

        /**创建指定长度的原始对象数组*/
        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**将类的数据写入外部提供的Parcel中 */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence is updateType, name, type, version, packSize, pubTime, updatePrompt,
        // updateDesc, versionFeatures, code, sourceType; the Parcel constructor must read ints and
        // strings in this same order, or every later field gets the wrong value.
        dest.writeInt(this.getUpdateType());
        dest.writeString(this.getName());
        dest.writeString(this.getType());
        dest.writeString(this.getVersion());
        dest.writeInt(this.getPackSize());
        dest.writeString(this.getPubTime());
        dest.writeString(this.getUpdatePrompt());
        dest.writeString(this.getUpdateDesc());
        dest.writeString(this.getVersionFeatures());
        dest.writeInt(this.getCode());
        dest.writeString(this.getSourceType());
    }

    /**
     * Leaves every field null or zero until setters fill it; writeString accepts null, so an
     * unfilled bean still parcels.
     */
    public UpdateBean() {
    }

    /**
     * Mirrors writeToParcel step by step; reading an int where a string was written shifts every
     * following field.
     */
    private UpdateBean(Parcel source){
        this.setUpdateType(source.readInt());
        this.setName(source.readString());
        this.setType(source.readString());
        this.setVersion(source.readString());
        this.setPackSize(source.readInt());
        this.setPubTime(source.readString());
        this.setUpdatePrompt(source.readString());
        this.setUpdateDesc(source.readString());
        this.setVersionFeatures(source.readString());
        this.setCode(source.readInt());
        this.setSourceType(source.readString());
    }
}
