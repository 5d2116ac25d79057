/*
 * Mutable, Serializable record of one device: network addresses and ports, identity and credential
 * strings, hardware and software details, online status, group and join flags, update state, and
 * two lists of nested JdDeviceInfo entries. The only logic is in setSlavelist and setChilds, which
 * keep the child list filled from the slave list. Every other member reads or writes a single
 * field.
 */
package com.garrafen.support.jdplay.api.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JdDeviceInfo implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized earlier
     * unreadable by this class.
     */
    private static final long serialVersionUID = 5376898798980821045L;
    String bindKeyNum;
    String channelType;
    String cport;
    String deviceToken;
    String deviceType;
    String dport;
    HardwareInfo hardwareInfo;
    String hardwareVersion;
    String ip;
    String mac;
    String nickName;
    int onlineStatus;
    String password;
    String qrCode;
    SoftwareInfo softwareInfo;
    String softwareVersion;
    String ssid;
    String swRand;
    String wxDeviceID;

    /**
     * Holds whatever list was last passed to setSlavelist, by reference, so later changes to that
     * list show through getSlavelist.
     */
    private List<JdDeviceInfo> slavelist = new ArrayList<>();

    String name;

    private String updateInfo;

    boolean isJoining;

    boolean isGrouped;

    String group_id;

    /**
     * Owned list that setChilds refills in place; it is never replaced, so a reference obtained
     * from getChilds stays valid and sees later updates.
     */
    private List<JdDeviceInfo> mChilds = new ArrayList<>();

    String uuid;

    String version;

    boolean hasUpdate = false;

    public String getBindKeyNum() {
        return bindKeyNum;
    }

    public String getChannelType() {
        return channelType;
    }

    /**
     * Returns the internal list itself, so callers who modify it change this device's children
     * directly.
     */
    public List<JdDeviceInfo> getChilds() {
        return mChilds;
    }

    public String getCport() {
        return cport;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDport() {
        return dport;
    }

    public String getGroup_id() {
        return group_id;
    }

    public HardwareInfo getHardwareInfo() {
        return hardwareInfo;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * onlineStatus is a plain int with no checked range, and it reads 0 until set.
     */
    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getPassword() {
        return password;
    }

    public String getQrCode() {
        return qrCode;
    }

    public List<JdDeviceInfo> getSlavelist() {
        return slavelist;
    }

    public SoftwareInfo getSoftwareInfo() {
        return softwareInfo;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getSsid() {
        return ssid;
    }

    public String getSwRand() {
        return swRand;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVersion() {
        return version;
    }

    public String getWxDeviceID() {
        return wxDeviceID;
    }

    public boolean isGrouped() {
        return isGrouped;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public boolean isJoining() {
        return isJoining;
    }

    public void setBindKeyNum(String bindKeyNum) {
        this.bindKeyNum = bindKeyNum;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    /**
     * Clears mChilds and then copies the elements into it. The argument must not be the list from
     * getChilds, because clearing it first would leave it empty. A null argument throws
     * NullPointerException from addAll after the clear.
     */
    public void setChilds(List<JdDeviceInfo> childs) {
        mChilds.clear();
        mChilds.addAll(childs);
    }

    public void setCport(String cport) {
        this.cport = cport;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDport(String dport) {
        this.dport = dport;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    /**
     * setGrouped and setIsGrouped write the same field and are interchangeable.
     */
    public void setGrouped(boolean grouped) {
        isGrouped = grouped;
    }

    public void setHardwareInfo(HardwareInfo hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsGrouped(boolean isGrouped) {
        this.isGrouped = isGrouped;
    }

    /**
     * setIsJoining and setJoining both write isJoining.
     */
    public void setIsJoining(boolean isJoining) {
        this.isJoining = isJoining;
    }

    public void setJoining(boolean joining) {
        isJoining = joining;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * Keeps the caller's list as slavelist and also copies its current elements into mChilds, so
     * the two lists start equal but diverge if either changes later. A null argument leaves
     * slavelist null and then fails in setChilds.
     */
    public void setSlavelist(List<JdDeviceInfo> slavelist) {
        this.slavelist = slavelist;
        setChilds(slavelist);
    }

    public void setSoftwareInfo(SoftwareInfo softwareInfo) {
        this.softwareInfo = softwareInfo;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setSwRand(String swRand) {
        this.swRand = swRand;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWxDeviceID(String wxDeviceID) {
        this.wxDeviceID = wxDeviceID;
    }
}
