/*
 * Enumerates kinds of song lists, each with an integer id, a display name that toString returns
 * and two flags read through isCollectable and isAvailablePage. Ids are grouped by thousands, and
 * within a group the id modulo 1000 marks the favourite list (0) and the custom list (1). The
 * static isFavorSongList and isCoustomSongList rely on that arithmetic, so new ids must keep it.
 * Static predicates classify a type for paging, expansion and provider-specific handling.
 * valueOf(int), valueOf(SongSource) and getFavor convert stored ids and SongSource values into
 * types.
 */
package com.garrafen.support.jdplay.api.data.resource;

public enum  SongListType {
    Local(-1, "本地",false,true),
    All(1, "所有",false,false),

    RadioMyFavor(1000, "我的最爱",false,false),
    RadioCustom(1001, "我的电台",false,false),
    QingTingOrdemand(1010, "蜻蜓fm点播",true,true),
    QingTingLive(1011, "蜻蜓fm电台",false,true),
    RadioXiMaLaYaLive(1021, "喜马拉雅fm电台",false,true),
    RadioKaoLaLive(1031, "考拉fm电台",true,true),
    RadioXiMaLaYaOrdemand(1020, "喜马拉雅fm点播",true,true),
    RadioKaoLaOrdemand(1030, "考拉fm点播",true,true),
    LiZhi(1040, "荔枝FM",true,true),
    RadioBaiDu(1041, "百度电台",true,true),
    RadioBaiDuScene(1042, "百度场景电台",true,true),
    MusicLrts(1050, "懒人听书",true,true),
    GongChengShiBaba(1060, "口袋故事",true,true),

    ReadingMyFavor(2000, "我的最爱",false,false),
    ReadingCustom(2001, "我的读物",false,false),
    MusicMyFavor(3000, "我的最爱",false,false),
    MusicCustom(3001, "我的歌单",false,false),
    MusicXiaMi(3010, "虾米歌单",false,true),
    MusicXiaMiRank(3011, "虾米排行",false,false),
    MusicXiaMiRadio(3012, "虾米电台",false,true),
    MusicQQ(3020, "QQ歌单",false,false),
    MusicBaiDu(3030, "百度歌单",false,true),
    Migu(3040, "咪咕音乐",false,false),
    DoubanHZ(3050, "豆瓣兆赫",true,true),
    DoubanSonglist(3051, "豆瓣歌单",false,false),

    ChildMyFavor(4000, "我的最爱",false,false),
    ChildCustom(4001, "儿童自定义",false,false),

    ;

    /**
     * valueOf(int) lists each id explicitly, so a new constant also needs a case there, or its id
     * resolves to Local.
     */
    private int id;
    private String name;

    private boolean collectable;
    private boolean availablePage;

    SongListType(int id, String name, boolean collectable, boolean availablePage) {
        this.id = id;
        this.name = name;
        this.collectable = collectable;
        this.availablePage = availablePage;
    }

    public int getId() {
        return id;
    }
    @Override
    public String toString() {
        return name;
    }

    public boolean isAvailablePage() {
        return availablePage;
    }

    public boolean isCollectable() {
        return collectable;
    }

    /**
     * True only for the four *Custom constants. The static int overload uses the modulo rule
     * instead, and for 1001, 2001, 3001 and 4001 the two agree.
     */
    @Deprecated
    public boolean isCoustomSongList(){
        switch (this){
            case MusicCustom:
            case RadioCustom:
            case ReadingCustom:
            case ChildCustom:
                return true;
            default: return false;
        }
    }

    /**
     * An id that is a multiple of 1000 marks a favourite list: RadioMyFavor's 1000 % 1000 = 0
     * gives true, while QingTingOrdemand's 1010 % 1000 = 10 gives false. Local's -1 % 1000 is -1
     * in Java, so Local gives false.
     */
    public boolean isFavorSongList(){
        return getId() % 1000 == 0;
    }
    public static boolean isFavorSongList(int songlistId){
        return songlistId % 1000 == 0;
    }

    /**
     * True when the id leaves remainder 1 modulo 1000, so 3001 gives true. All's id 1 also leaves
     * 1, so it passes too. No negative id passes, because Java's % keeps the sign of the dividend.
     */
    public static boolean isCoustomSongList(int songlistId){
        return songlistId % 1000 == 1;
    }

    /**
     * Only the six listed types return false. Every other type, including Local and the favourite
     * and custom lists, returns true, and a null argument throws NullPointerException from the
     * switch.
     */
    public static boolean isExpandableSongs(SongListType songListType) {
        switch (songListType) {
            case MusicXiaMiRadio:
            case DoubanHZ:
            case RadioKaoLaLive:
            case RadioBaiDu:
            case RadioBaiDuScene:
            case MusicBaiDu:
                return false;

            default:  return true;
        }
    }
    /**
     * A null argument gives false. This set adds QingTingLive to the six types that
     * isExpandableSongs rejects, so QingTingLive counts as radio style but is still reported as
     * expandable.
     */
    public static boolean isRaidoStyle(SongListType songListType){
        return RadioBaiDu.equals(songListType)
        || RadioBaiDuScene.equals(songListType)
                || MusicXiaMiRadio.equals(songListType)
                || RadioKaoLaLive.equals(songListType)
                || QingTingLive.equals(songListType)
                || MusicBaiDu.equals(songListType)
                || DoubanHZ.equals(songListType);

    }

    /**
     * 是否需提供SongSource百度来源
     */
    public static boolean isBaiDuResource(SongListType songListType){
        return RadioBaiDu.equals(songListType)
                || RadioBaiDuScene.equals(songListType)
                || MusicBaiDu.equals(songListType);
    }

    /**
     * 搜索结果是否可分页
     */
    public static boolean isSearchCanPage(SongListType type) {
        // A null type throws NullPointerException here, unlike the equals-based predicates, which
        // return false.
        switch (type) {
            case MusicXiaMi:
            case MusicXiaMiRank:
            case MusicXiaMiRadio:
            case MusicBaiDu:
            case DoubanHZ:
            case DoubanSonglist:
                return true;

            default:
                return false;
        }
    }

    /**
     * 是否为直播电台
     */
    @Deprecated
    public static boolean isLiveRadio(SongListType songListType){
        return RadioKaoLaLive.equals(songListType) || QingTingLive.equals(songListType) || RadioXiMaLaYaLive.equals(songListType);
    }


    /**
     * True for all three MusicXiaMi types, not only MusicXiaMiRadio.
     */
    public static boolean isXiamiRadio(SongListType type) {
        return MusicXiaMi.equals(type) || MusicXiaMiRadio.equals(type) || MusicXiaMiRank.equals(type);

    }
    public static boolean isBaiDuRaido(SongListType songListType){
        return RadioBaiDu.equals(songListType) || RadioBaiDuScene.equals(songListType);
    }

    public static boolean isBaiDuRadio(SongListType songListType){
        return RadioBaiDu.equals(songListType) || RadioBaiDuScene.equals(songListType) ;
    }
    /**
     * An unmatched id falls through to Local. For example, 1042 gives RadioBaiDuScene and 1043
     * gives Local.
     */
    public static SongListType valueOf(int id) {
        switch (id) {
            case -1: return  Local;
            case 1: return  All;

            case 3010: return MusicXiaMi;
            case 3011: return MusicXiaMiRank;
            case 3012: return MusicXiaMiRadio;
            case 3020: return MusicQQ;
            case 3030: return MusicBaiDu;
            case 3040: return Migu;
            case 3050: return DoubanHZ;
            case 3051: return DoubanSonglist;
            case 3000: return MusicMyFavor;
            case 3001: return MusicCustom;

            case 1000: return RadioMyFavor;
            case 1001: return RadioCustom;
            case 1010: return QingTingOrdemand;
            case 1011: return QingTingLive;
            case 1021: return RadioXiMaLaYaLive;
            case 1020: return RadioXiMaLaYaOrdemand;
            case 1030: return RadioKaoLaOrdemand;
            case 1031: return RadioKaoLaLive;
            case 1040: return LiZhi;
            case 1041: return RadioBaiDu;
            case 1042: return RadioBaiDuScene;
            case 1050: return MusicLrts;
            case 1060: return GongChengShiBaba;

            case 2000: return ReadingMyFavor;
            case 2001: return ReadingCustom;
            case 4001: return ChildCustom;
            case 4000: return ChildMyFavor;

        }
        return Local;
    }

    /**
     * A null source throws NullPointerException from the switch. Sources without a case, such as
     * XiMaLaYaLive, XiMaLaYaOrdemand or MusicBaiDuRank, return Local. MusicBaiduRadio maps to
     * RadioBaiDu and MusicBaiduSceneRadio to RadioBaiDuScene.
     */
    public static SongListType valueOf(SongSource songSource){
        switch (songSource){
            case GongChengShiBaba: return GongChengShiBaba;
            case MusicXiaMi: return MusicXiaMi;
            case MusicXiaMiRadio: return MusicXiaMiRadio;
            case MusicXiaMiRank: return MusicXiaMiRank;
            case QingTingOrdemand: return QingTingOrdemand;
            case QingTingLive: return QingTingLive;
            case RadioKaoLaOrdemand: return RadioKaoLaOrdemand;
            case RadioKaoLaLive: return RadioKaoLaLive;
            case LiZhi: return LiZhi;
            case MusicBaiDu: return MusicBaiDu;
            case MusicBaiduRadio: return RadioBaiDu;
            case MusicBaiduSceneRadio: return RadioBaiDuScene;
            case LrtsMusic: return MusicLrts;
            case DoubanHZ: return DoubanHZ;
            case DoubanSonglist: return DoubanSonglist;
            case Migu: return Migu;
            default:  return Local;
        }
    }


    /**
     * Picks the favourite list for an item from the given source. The eleven sources in the first
     * group give ReadingMyFavor (2000), QingTingLive and DoubanHZ give RadioMyFavor (1000), and
     * the MusicXiaMi sources, MusicBaiDuRank and Migu give MusicMyFavor (3000). Unlisted sources
     * also get MusicMyFavor, and null throws NullPointerException.
     */
    public static SongListType getFavor(SongSource songSource){
        switch (songSource){
            case LiZhi:
            case QingTingOrdemand:
            case RadioKaoLaOrdemand:
            case RadioKaoLaLive:
            case MusicBaiduRadio:
            case MusicBaiduSceneRadio:
            case LrtsMusic:
            case DoubanSonglist:
            case GongChengShiBaba:
            case XiMaLaYaLive:
            case XiMaLaYaOrdemand:
                return ReadingMyFavor;
            case QingTingLive:
            case DoubanHZ:
                return RadioMyFavor;
            case MusicXiaMi:
            case MusicXiaMiRadio:
            case MusicXiaMiRank:
            case MusicBaiDuRank:
            case Migu:
                return MusicMyFavor;
        }
        return MusicMyFavor;
    }

}
