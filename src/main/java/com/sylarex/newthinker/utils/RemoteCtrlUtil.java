/*
 * Turns numeric remote-control identifiers into Chinese display labels for keys. getKeyName reads
 * the remote type as an ordinal of LibRemoteType and passes the key ordinal to the TV, set-top-box
 * or IPTV lookup. Each lookup indexes its own key enum from com.gl and switches to a label. Both
 * integers must be valid ordinals of their enums: indexing values() with a negative or too-large
 * number throws ArrayIndexOutOfBoundsException before any switch runs.
 */
package com.sylarex.newthinker.utils;

import com.sylarex.newthinker.data.LibRemoteType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;

/**
 * Holds no fields, so every result depends only on the arguments passed.
 */
public class RemoteCtrlUtil {


    /**
     * 获取遥控器按键名称
     *
     * @param type 遥控器类型
     * @param keyType 按键类型
     * @return 按键名称
     */
    public static String getKeyName(int type, int keyType) {
        // Stays empty when the remote type has no lookup of its own, so callers get "" rather than
        // null for such types.
        String keyName = "";

        // type is used as an ordinal. values() returns the constants in declaration order and
        // [type] picks one, so the number must match the position of IRLIB_TV, IRLIB_STB or
        // IRLIB_IPTV in LibRemoteType. If type is the ordinal of IRLIB_TV, keyType is then read as
        // an ordinal of DbTvKeyType, not of the other key enums.
        switch (LibRemoteType.values()[type]) {
            case IRLIB_TV:
                // Each branch returns the delegate's result unchanged, so an out-of-range keyType
                // throws from inside the delegate.
                keyName = getTvKeyName(keyType);
                break;
            case IRLIB_STB:
                keyName = getStbKeyName(keyType);
                break;
            case IRLIB_IPTV:
                keyName = getIptvKeyName(keyType);
                break;
            // Reached by any LibRemoteType constant other than the three handled, leaving keyName
            // empty.
            default:
                break;
        }


        return keyName;
    }

    /**
     * Maps an ordinal of DbStbKeyType to its label. The same number means a different key in the
     * TV or IPTV enums, so callers must pair it with the set-top-box family.
     */
    public static String getStbKeyName(int keyType) {
        // Starts as 应用 because two cases below break without assigning. Constants with no case
        // fall to default and get "" instead.
        String keyName = "应用";
        switch (DbStbKeyType.values()[keyType]) {
            case STB_0:
                keyName = "0";
                break;
            case STB_1:
                keyName = "1";
                break;
            case STB_2:
                keyName = "2";
                break;
            case STB_3:
                keyName = "3";
                break;
            case STB_4:
                keyName = "4";
                break;
            case STB_5:
                keyName = "5";
                break;
            case STB_6:
                keyName = "6";
                break;
            case STB_7:
                keyName = "7";
                break;
            case STB_8:
                keyName = "8";
                break;
            case STB_9:
                keyName = "9";
                break;
            // STB_WAIT is labelled 电源 (power), the same label TV_POWER and IPTV_POWER get.
            case STB_WAIT:
                keyName = "电源";
                break;
            // No label is set here, so STB_LIST returns the starting value 应用.
            case STB_LIST:
                break;
            case STB_CHPLUS:
                keyName = "频道+";
                break;
            case STB_CHMINUS:
                keyName = "频道-";
                break;
            case STB_SOUNDPLUS:
                keyName = "音量+";
                break;
            case STB_SOUNDMINUS:
                keyName = "音量-";
                break;
            case STB_UP:
                keyName = "上";
                break;
            case STB_DOWN:
                keyName = "下";
                break;
            case STB_LEFT:
                keyName = "左";
                break;
            case STB_RIGHT:
                keyName = "右";
                break;
            case STB_OK:
                keyName = "确认";
                break;
            case STB_EXIT:
                keyName = "EXIT";
                break;
            case STB_MENU:
                keyName = "菜单";
                break;
            case STB_RED:
                keyName = "红";
                break;
            case STB_GREEN:
                keyName = "绿";
                break;
            case STB_YELLOW:
                keyName = "黄";
                break;
            case STB_BLUE:
                keyName = "蓝";
                break;
            case STB_RETURN:
                keyName = "返回";
                break;
            case STB_UPPAGE:
                keyName = "上页";
                break;
            case STB_DOWNPAGE:
                keyName = "下页";
                break;
            case STB_SOUND:
                keyName = "声音";
                break;
            case STB_MESSAGE:
                keyName = "信息";
                break;
            case STB_MUTE:
                keyName = "静音";
                break;
            case STB_LOVE:
                keyName = "喜爱";
                break;
            case STB_GUIDES:
                keyName = "导视";
                break;
            case STB_TV:
                keyName = "电视";
                break;
            case STB_BROADCAST:
                keyName = "广播";
                break;
            case STB_NEWS:
                keyName = "资讯";
                break;
            case STB_STOCK:
                keyName = "股票";
                break;
            case STB_DEMAND:
                keyName = "点播";
                break;
            case STB_MAIL:
                keyName = "邮件";
                break;
            case STB_GAMES:
                keyName = "游戏";
                break;
            case STB_SET:
                keyName = "设置";
                break;
            case STB_MAINPAGE:
                keyName = "主页";
                break;
            case STB_RECORD:
                keyName = "录制";
                break;
            case STB_STOPRECORD:
                keyName = "停止";
                break;
            case STB_A:
                keyName = "A";
                break;
            case STB_B:
                keyName = "B";
                break;
            case STB_C:
                keyName = "C";
                break;
            case STB_D:
                keyName = "D";
                break;
            case STB_E:
                keyName = "E";
                break;
            case STB_F:
                keyName = "F";
                break;
            case STB_REWIND:
                keyName = "快退";
                break;
            case STB_FAST:
                keyName = "快进";
                break;
            case STB_PLAY:
                keyName = "播放\\/暂停";
                break;
            // STB_LAST also keeps the starting value and returns 应用, the same label as STB_LIST.
            case STB_LAST:
                break;
            case STB_KEEP1:
                keyName = "收藏1";
                break;
            case STB_KEEP2:
                keyName = "收藏2";
                break;
            case STB_KEEP3:
                keyName = "收藏3";
                break;
            case STB_KEEP4:
                keyName = "收藏4";
                break;
            case STB_KEEP5:
                keyName = "收藏5";
                break;
            case STB_KEEP6:
                keyName = "收藏6";
                break;
            // Reached for any DbStbKeyType constant not listed above, which yields "" rather than
            // 应用.
            default:
                keyName = "";
                break;
        }

        return keyName;
    }

    /**
     * 根据tv遥控按键获取名称
     *
     * @param keyType tv遥控按键类型
     * @return 按键名称
     */
    public static String getTvKeyName(int keyType) {
        // Starts as 频道+ so that TV_CHPLUS and TV_CHPLUS1, which break without assigning, return
        // that label. Default resets to "" for unlisted constants.
        String keyName = "频道+";
        switch (DbTvKeyType.values()[keyType]) {
            case TV_POWER:
                keyName = "电源";
                break;
            case TV_LIYIN:
                keyName = "丽音";
                break;
            case TV_BANYIN:
                keyName = "伴音";
                break;
            case TV_ZHISHI:
                keyName = "制式";
                break;
            case TV_SLEEP:
                keyName = "睡眠";
                break;
            case TV_0:
                keyName = "0";
                break;
            case TV_1:
                keyName = "1";
                break;
            case TV_2:
                keyName = "2";
                break;
            case TV_3:
                keyName = "3";
                break;
            case TV_4:
                keyName = "4";
                break;
            case TV_5:
                keyName = "5";
                break;
            case TV_6:
                keyName = "6";
                break;
            case TV_7:
                keyName = "7";
                break;
            case TV_8:
                keyName = "8";
                break;
            case TV_9:
                keyName = "9";
                break;
            // TV_10 is shown as # rather than 10.
            case TV_10:
                keyName = "#";
                break;
            case TV_JIAOTI:
                keyName = "交替";
                break;
            case TV_JIAOHUAN:
                keyName = "交换";
                break;
            case TV_HUAZHONGHUA:
                keyName = "画中画";
                break;
            case TV_NORMAL:
                keyName = "正常";
                break;
            case TV_XUANTAI:
                keyName = "选台";
                break;
            case TV_PICTURE:
                keyName = "图像";
                break;
            case TV_CHMINUS:
                keyName = "频道-";
                break;
            case TV_CHPLUS:
                break;
            case TV_SOUND:
                keyName = "声音";
                break;
            case TV_UP:
                keyName = "上";
                break;
            case TV_DOWN:
                keyName = "下";
                break;
            case TV_LEFT:
                keyName = "左";
                break;
            case TV_RIGHT:
                keyName = "右";
                break;
            case TV_MENU:
                keyName = "菜单";
                break;
            case TV_PINGXIAN:
                keyName = "屏显";
                break;
            case TV_AVTV:
                keyName = "信号源";
                break;
            case TV_DONE:
                // TV_DONE is labelled OK, matching IPTV_OK, while the set-top-box STB_OK shows 确认.
                keyName = "OK";
                break;
            case TV_SOUNDPLUS:
                keyName = "音量+";
                break;
            case TV_SOUNDMINES:
                keyName = "音量-";
                break;
            case TV_MUTE:
                keyName = "静音";
                break;
            case TV_BACK:
                keyName = "返回";
                break;
            case TV_HOME:
                keyName = "首页";
                break;
            // TV_CHMINUS1 gives the same label as TV_CHMINUS, and TV_CHPLUS1 the same as
            // TV_CHPLUS, so two distinct keys show identical text.
            case TV_CHMINUS1:
                keyName = "频道-";
                break;
            case TV_CHPLUS1:
                break;
            default:
                keyName = "";
                break;
        }
        // Every path assigns a literal or keeps the initial 频道+, so the result is never null.
        return keyName;
    }


    /**
     * Unlike the other two lookups, this one starts empty and its default keeps it empty. Only the
     * twelve listed IPTV keys get a label; every other constant returns "".
     */
    public static  String getIptvKeyName(int keyType) {
        String keyName = "" ;
        switch (DbIptvKeyType.values()[keyType]) {
            case IPTV_BACK:
                keyName = "返回" ;
                break ;
            case IPTV_POWER:
                keyName = "电源" ;
                break ;
            case IPTV_UP:
                keyName = "上" ;
                break ;
            case IPTV_DOWN:
                keyName = "下" ;
                break ;
            case IPTV_LEFT:
                keyName = "左" ;
                break ;
            case IPTV_RIGHT:
                keyName = "右" ;
                break ;
            case IPTV_OK:
                keyName = "OK" ;
                break ;
            case IPTV_MENU:
                keyName = "菜单" ;
                break ;
            case IPTV_STEEING:
                keyName = "设置" ;
                break ;
            case IPTV_HOME:
                keyName = "首页" ;
                break ;
            case IPTV_VOLPLUSE:
                keyName = "音量+" ;
                break ;
            case IPTV_VOLMINUS:
                keyName = "音量-" ;
                break ;
            default:
                break ;
        }
        return keyName ;
    }
}
