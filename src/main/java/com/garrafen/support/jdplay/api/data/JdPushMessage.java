/*
 * Plain mutable holder for one pushed message: an integer message id, a package name and a version
 * each paired with a condition string, and content and action strings. It has no logic of its own;
 * unset strings read as null and unset numbers as 0.
 */
package com.garrafen.support.jdplay.api.data;

public class JdPushMessage {

    int msgId;

    String packName;

    String packNameCond;

    /**
     * Stored as an int, unlike packVerCond, which is a string.
     */
    int packVer;

    String packVerCond;

    String content;

    String action;

    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getPackName() {
        return packName;
    }

    public String getPackNameCond() {
        return packNameCond;
    }

    public int getPackVer() {
        return packVer;
    }

    public String getPackVerCond() {
        return packVerCond;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setPackNameCond(String packNameCond) {
        this.packNameCond = packNameCond;
    }

    public void setPackVer(int packVer) {
        this.packVer = packVer;
    }

    public void setPackVerCond(String packVerCond) {
        this.packVerCond = packVerCond;
    }
}
