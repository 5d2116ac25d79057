/*
 * Mutable snapshot of a player's state: an integer play state, a play mode string, volume,
 * duration and position as integers, a plEtag string and a metadata object. It only stores values
 * and does not check ranges or keep the fields consistent with one another.
 */
package com.garrafen.support.jdplay.api.data;

public class MediaStates {

    private int playstate;
    private String playmode;
    private int volume;
    private int duration;
    private int position;
    private String plEtag;
    private MediaMetadata metadata;

    public int getDuration() {
        return duration;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public String getPlEtag() {
        return plEtag;
    }

    public String getPlaymode() {
        return playmode;
    }

    public int getPlaystate() {
        return playstate;
    }

    public int getPosition() {
        return position;
    }

    public int getVolume() {
        return volume;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMetadata(MediaMetadata metadata) {
        this.metadata = metadata;
    }

    public void setPlEtag(String plEtag) {
        this.plEtag = plEtag;
    }

    public void setPlaymode(String playmode) {
        this.playmode = playmode;
    }

    public void setPlaystate(int playstate) {
        this.playstate = playstate;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        // Builds a debug string from every field; concatenation prints null fields, including
        // metadata, as the text null, and otherwise uses metadata's toString.
        return "MediaStates{" +
                "playstate=" + playstate +
                ", playmode='" + playmode + '\'' +
                ", volume=" + volume +
                ", duration=" + duration +
                ", position=" + position +
                ", plEtag='" + plEtag + '\'' +
                ", metadata=" + metadata +
                '}';
    }
}
