/*
 * Publish, media event and message callbacks for app code, carrying the same values as
 * IJdPlayActionListener; JdPlayControlPresenter implements it to follow device mode answers, play
 * list messages and media reports.
 */
package com.garrafen.support.jdplay.api;

/**
 * Message events that JdPlay hands on to the listeners added with addMessageListener.
 */
public interface IJdPlayMessageListener {

    /**
     * type is one of JdPlay's PAYLOAD_TYPE_* values and action the DEVICE_* or MEDIA_* code;
     * requestId is the id a request got when it was published (see JdPlayRequestManager).
     */
    public void onMessageArrived(int targetId, long timestamp, short requestId, int type, int action, String data);

    public void onMMPlayEvent(int event, int arg0);

    public void onPublished(String topic, int token);

    public void onPublishFailed(String topic, int token);
}
