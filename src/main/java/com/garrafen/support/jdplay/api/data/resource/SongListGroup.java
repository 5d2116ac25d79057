/*
 * Folds each SongSource into one of four coarse groups.
 */
package com.garrafen.support.jdplay.api.data.resource;

/**
 * The kind of content a source belongs to; the groups follow the favor lists of
 * SongListType.getFavor (music, radio, reading), with the phone's own songs apart.
 */
public enum SongListGroup {
    Local,
    Music,
    Radio,
    Reading;

    /**
     * A null source is taken as Local.
     */
    public static SongListGroup valueOf(SongSource songSource) {
        if (songSource == null || songSource == SongSource.Local) {
            return Local;
        }
        // Every other source goes by its favor list: the radio favor gives Radio, the reading
        // favor gives Reading, and any other favor gives Music.
        switch (SongListType.getFavor(songSource)) {
            case RadioMyFavor:
                return Radio;
            case ReadingMyFavor:
                return Reading;
            default:
                return Music;
        }
    }
}
