/*
 * Holds one history entry as seven string fields filled through setters; msg, time and url can be
 * read back for display. Nothing is parsed or checked when a value is set.
 */
package com.sylarex.newthinker.data;

/**
 * One pushed message of the message history.
 */
public class HistoryData {

    /**
     * Every field, including time and isread, is a plain string, so its format is whatever the
     * source supplied.
     */
    private String id;
    private String msg;
    private String time;
    private String isread;
    private String type;
    private String url;
    private String prioroty;

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPrioroty(String prioroty) {
        this.prioroty = prioroty;
    }
}
