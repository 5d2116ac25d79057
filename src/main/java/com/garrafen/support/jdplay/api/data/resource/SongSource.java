/*
 * Fixed table of song origins with ids 1 to 20 in declaration order; valueOf(int) maps a stored id
 * back to its constant.
 */
package com.garrafen.support.jdplay.api.data.resource;

/**
 * Where a song comes from; its id is the song's sourceType (EglSong) and the "source" field of the
 * play list JSON. Id 1 is a song stored on the phone.
 */
public enum SongSource {
    Local(1),
    MusicXiaMi(2),
    MusicXiaMiRadio(3),
    MusicXiaMiRank(4),
    QingTingOrdemand(5),
    QingTingLive(6),
    RadioKaoLaOrdemand(7),
    RadioKaoLaLive(8),
    LiZhi(9),
    MusicBaiDu(10),
    MusicBaiDuRank(11),
    MusicBaiduRadio(12),
    MusicBaiduSceneRadio(13),
    LrtsMusic(14),
    GongChengShiBaba(15),
    XiMaLaYaLive(16),
    XiMaLaYaOrdemand(17),
    Migu(18),
    DoubanHZ(19),
    DoubanSonglist(20),
    ;

    private int id;

    SongSource(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Unknown ids are taken as Local.
     */
    public static SongSource valueOf(int id) {
        // Linear scan of all constants. For example, valueOf(20) finds the last one, while 0, 21
        // or a negative id fall through to Local, so an unknown id looks like a phone song.
        for (SongSource source : values()) {
            if (source.id == id) {
                return source;
            }
        }
        return Local;
    }
}
