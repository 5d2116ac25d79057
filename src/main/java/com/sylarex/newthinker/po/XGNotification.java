/*
 * Plain data holder for one push notification: seven properties, each with a getter and a setter,
 * and no validation or logic of its own.
 */
package com.sylarex.newthinker.po;

/**
 * A push notification as shown to the user, kept by common/NotificationService.
 */
public class XGNotification {

    /**
     * Boxed, so it can stay null until set, unlike msg_id, which starts at 0.
     */
    private Integer id;
    private long msg_id;
    private String title;
    private String content;
    /**
     * An int whose meaning is not checked here; the value is stored as given.
     */
    private int notificationActionType;
    private String activity;
    /**
     * Stored as a String; no date format is enforced here.
     */
    private String update_time;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
