/*
 * Enumerates content sources, each with an integer id and a display name that toString returns.
 * getSearchResource and getSearchResourceBM1 turn a SongListGroup into the list of source ids to
 * query. valueOf(int) turns a stored id back into a constant, and the other two valueOf overloads
 * collapse the finer-grained SongListType and SongSource constants onto one source each. Unmatched
 * input falls back to XiaMi for ids and to LOCAL for the type overloads, so no valueOf overload
 * returns null.
 */
package com.garrafen.support.jdplay.api.data.resource;

import java.util.ArrayList;
import java.util.List;

public enum MusicSource {
    LOCAL(-1, "本地音乐"),
    All(0, "所有"),
    XiaMi(1, "虾米音乐"),
    QingTing(2, "蜻蜓FM"),
    KaoLaFm(3, "考拉FM"),
    LiZhiFm(4, "荔枝FM"),
    BaiDu(5, "百度音乐"),
    Lrts(6, "懒人听书"),
    GongChengShiBaba(7, "口袋故事"),
    ChildrenReading(8, "儿童读物"),
    XiMaLaYa(9, "喜马拉雅"),

    XiMaLaYaReading(91, "喜马拉雅点播"),
    XiMaLaYaRadio(92, "喜马拉雅直播"),

    Migu(10, "咪咕音乐"),
    Douban(11, "豆瓣")
    ;


    /**
     * Numeric code that valueOf(int) maps back to the constant and that the search helpers put
     * into their result lists.
     */
    private  int id;
    /**
     * Display text returned by toString, so string conversion of a constant yields this text
     * rather than the constant's identifier.
     */
    private String name;

    MusicSource(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }
    @Override
    public String toString() {
        return name;
    }

    /**
     * Builds a new list on each call. A group without a case gives an empty list, and a null group
     * throws NullPointerException from the switch. For example, Radio yields [2, 9, 11], the ids
     * of QingTing, XiMaLaYa and Douban.
     */
    public static List<Integer> getSearchResource(SongListGroup songListGroup){
        List<Integer> list = new ArrayList<>();
        switch (songListGroup){
            case Music:
                list.add(MusicSource.XiaMi.getId());
                break;
            case Radio:
                list.add(MusicSource.QingTing.getId());
                list.add(MusicSource.XiMaLaYa.getId());
                list.add(MusicSource.Douban.getId());
                break;
            case Reading:
                list.add(MusicSource.QingTing.getId());
                list.add(MusicSource.XiMaLaYa.getId());
                list.add(MusicSource.LiZhiFm.getId());
                list.add(MusicSource.KaoLaFm.getId());
                list.add(MusicSource.LiZhiFm.getId());
                list.add(MusicSource.GongChengShiBaba.getId());
                break;
        }
        return list;
    }


    /**
     * Same mapping as getSearchResource except that Music also adds Douban, so Music yields [1,
     * 11] here instead of [1].
     */
    public static List<Integer> getSearchResourceBM1(SongListGroup songListGroup){
        List<Integer> list = new ArrayList<>();
        switch (songListGroup){
            case Music:
                list.add(MusicSource.XiaMi.getId());
                list.add(MusicSource.Douban.getId());

                break;
            case Radio:
                list.add(MusicSource.QingTing.getId());
                list.add(MusicSource.XiMaLaYa.getId());
                list.add(MusicSource.Douban.getId());
                break;
            case Reading:
                list.add(MusicSource.QingTing.getId());
                list.add(MusicSource.XiMaLaYa.getId());
                list.add(MusicSource.LiZhiFm.getId());
                list.add(MusicSource.KaoLaFm.getId());
                list.add(MusicSource.LiZhiFm.getId());
                list.add(MusicSource.GongChengShiBaba.getId());
                break;
        }
        return list;
    }





    /**
     * Overloads the enum's built-in valueOf(String) with a lookup by id. Ids with no case, such as
     * 0 (All's own id) or 12, return XiaMi rather than null.
     */
    public static MusicSource valueOf(int id) {
        switch (id) {
            case -1:
                return LOCAL;
            case 1:
                return XiaMi;
            case 2:
                return QingTing;
            case 3:
                return KaoLaFm;
            case 4:
                return LiZhiFm;
            case 5:
                return BaiDu;
            case 6:
                return Lrts;
            case 7:
                return GongChengShiBaba;
            case 8:
                return GongChengShiBaba;
            case 9:
                return XiMaLaYa;
            case 91:
                return XiMaLaYaReading;
            case 92:
                return XiMaLaYaRadio;
            case 10:
                return Migu;
            case 11:
                return Douban;
            default:
                return XiaMi;
        }
    }


    /**
     * Each test calls equals on a constant, for example
     * SongListType.QingTingLive.equals(songSource), so a null argument matches nothing and returns
     * LOCAL instead of throwing. Live and on-demand variants of one provider map to the same
     * source. Types with no branch, such as MusicQQ or the favourite and custom lists, also return
     * LOCAL.
     */
    public static MusicSource valueOf(SongListType songSource) {
        if (SongListType.QingTingLive.equals(songSource) || SongListType.QingTingOrdemand.equals(songSource)) {
            return QingTing;
        } else if (SongListType.MusicXiaMi.equals(songSource) ||SongListType.MusicXiaMiRadio.equals(songSource) || SongListType.MusicXiaMiRank.equals(songSource)) {
            return XiaMi;
        } else if (SongListType.RadioKaoLaLive.equals(songSource) || SongListType.RadioKaoLaOrdemand.equals(songSource)) {
            return KaoLaFm;
        } else if (SongListType.RadioBaiDu.equals(songSource) || SongListType.MusicBaiDu.equals(songSource)|| SongListType.RadioBaiDuScene.equals(songSource)) {
            return BaiDu;
        } else if (SongListType.LiZhi.equals(songSource)) {
            return LiZhiFm;
        } else if (SongListType.MusicLrts.equals(songSource)) {
            return Lrts;
        } else if (SongListType.RadioXiMaLaYaOrdemand.equals(songSource) || SongListType.RadioXiMaLaYaLive.equals(songSource)) {
            return XiMaLaYa;
        } else if (SongListType.GongChengShiBaba.equals(songSource)) {
            return GongChengShiBaba;
        } else if (SongListType.DoubanHZ.equals(songSource) || SongListType.DoubanSonglist.equals(songSource)) {
            return Douban;
        }
        return LOCAL;
    }

    /**
     * Follows the same pattern as the SongListType overload, so null returns LOCAL. Both XiMaLaYa
     * variants map to XiMaLaYa (id 9), not to XiMaLaYaReading or XiMaLaYaRadio. Migu maps to Migu
     * here.
     */
    public static MusicSource valueOf(SongSource songSource) {
        if (SongSource.QingTingLive.equals(songSource) || SongSource.QingTingOrdemand.equals(songSource)) {
            return QingTing;
        } else if (SongSource.MusicXiaMi.equals(songSource) ||SongSource.MusicXiaMiRadio.equals(songSource) || SongSource.MusicXiaMiRank.equals(songSource)) {
            return XiaMi;
        } else if (SongSource.RadioKaoLaLive.equals(songSource) || SongSource.RadioKaoLaOrdemand.equals(songSource)) {
            return KaoLaFm;
        } else if ( SongSource.MusicBaiDu.equals(songSource) || SongSource.MusicBaiDuRank.equals(songSource) || SongSource.MusicBaiduRadio.equals(songSource)) {
            return BaiDu;
        } else if (SongSource.LiZhi.equals(songSource)) {
            return LiZhiFm;
        } else if (SongSource.LrtsMusic.equals(songSource)) {
            return Lrts;
        } else if (SongSource.XiMaLaYaLive.equals(songSource) || SongSource.XiMaLaYaOrdemand.equals(songSource)) {
            return XiMaLaYa;
        } else if (SongSource.GongChengShiBaba.equals(songSource)) {
            return GongChengShiBaba;
        } else if (SongSource.Migu.equals(songSource)) {
            return Migu;
        } else if (SongSource.DoubanHZ.equals(songSource) || SongSource.DoubanSonglist.equals(songSource)) {
            return Douban;
        }
        return LOCAL;
    }
}
