/*
 * Declares the callbacks the native layer invokes on one registered object: publish outcomes,
 * arrived messages, media player events, group create, join and leave results, and device list
 * changes. JdPlay splits them between IJdPlayDeviceListener and IJdPlayMessageListener, which
 * repeat most of these signatures for app code.
 */
package com.garrafen.support.jdplay.api;

/**
 * The single callback object the native layer calls (set through JdPlay.nativeSetActionListener):
 * published/failed messages, incoming messages, multi-room group events and device list changes.
 */
public interface IJdPlayActionListener {

    public void onPublished(String topic, int token);

    public void onPublishFailed(String topic, int token);

    public void onMMPlayEvent(int event, int arg0);

    public void onMessageArrived(int targetId, long timestamp, short flag, int type, int action, String string);

    public void onLeaveGroup(int type, int result, String groupId, String devicesUuid);

    public String onJoinGroup(int type, int result, String groupId, String devicesUuid);

    public void onCreateGroup(int result, String groupId, String group);

    /**
     * The changed list is not passed: the receiver reads it with JdPlay.getDevicesInfo().
     */
    public void onDevicesStateChange();
}
