/*
 * Immutable id, name and singer triple set once in the constructor; JdPlayControlPresenter builds
 * one per EglSong when it hands the play list to its views.
 */
package com.garrafen.support.jdplay.api.data;

/**
 * One entry of the device's play list as the control screens get it.
 */
public class JdSong {

    private String songId;
    private String name;
    private String singer;

    public JdSong(String songId, String name, String singer) {
        this.songId = songId;
        this.name = name;
        this.singer = singer;
    }

    public String getSongId() {
        return songId;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }
}
