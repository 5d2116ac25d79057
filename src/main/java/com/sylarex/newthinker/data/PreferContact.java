/*
 * Defines string key constants, all with distinct values. Most values spell their constant's name
 * in upper case, but several keys use lower-case snake text and two use mixed case, so a value
 * cannot always be derived from its name.
 */
package com.sylarex.newthinker.data;

public class PreferContact {
    public static final String LAST_USER = "LAST_USER";
    public static final String TEM_UNIT = "TEM_UNIT";
    public static final String LANGUAGE_TYPE = "LANGUAGE_TYPE";
    public static final String HAS_LOGIN = "HAS_LOGIN";
    /**
     * From here through HOME_SECURITY_SET_FIRST the values are lower case, as are the three
     * CAMERA_*_FIRST keys below; CAMERA_RC, which sits between them, is upper case.
     */
    public static final String SCENCE_ADD_FIRST = "scence_add_first";
    public static final String SCENCE_EDIT_FIRST = "scence_edit_first";
    public static final String SCENCE_EXCUTE_FIRST = "scence_excute_first";
    public static final String HOME_CHOOSE_FIRST = "home_choose_first";
    public static final String ROOM_CHANGE_FIRST = "room_change_first";
    public static final String ROOM_DEV_EDIT_FIRST = "room_dev_edit_first";
    public static final String HOME_QUICK_SET_FIRST = "home_quick_set_first";
    public static final String HOME_SECURITY_SET_FIRST = "home_security_set_first";
    public static final String IS_EXIT_APP = "IS_EXIT_APP";
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    /**
     * VERSION_NEWEST maps to NewestVersion and VERSION_UPDATED_LOG to VersionUpdateLog. The word
     * order differs from the names, so trace these keys by value rather than by name.
     */
    public static final String VERSION_NEWEST = "NewestVersion";
    public static final String VERSION_UPDATED_LOG = "VersionUpdateLog";
    public static final String CAMERA_RC = "CAMERA_RC";
    public static final String CAMERA_MENU_FIRST = "camera_menu_first";
    public static final String CAMERA_CONTROL_FIRST = "camera_control_first";
    public static final String CAMERA_OPEN_FIRST = "camera_open_first";
    //语言设置
    public static final String LANGUAGE_FIRST_SET = "LANGUAGE_FIRST_SET";
    public static final String WIFI_AUTO_DOWNLOAD = "WIFI_AUTO_DOWNLOAD";

    public static final String AUTO_SAVE_LOG = "AUTO_SAVE_LOG";
    public static final String HOME_LIST = "HOME_LIST";
    public static final String NEW_INVITE = "NEW_INVITE";
    /**
     * Same text as IntentContact.ROOM_ID; the two constants are equal strings even though they
     * live in different classes.
     */
    public static final String ROOM_ID = "ROOM_ID";
    public static final String CHOOSE_HOME_ID = "CHOOSE_HOME_ID";
    //国家
    public static final String COUNTRY_CODE = "COUNTRY_CODE";
    public static final String COUNTRY_NAME = "COUNTRY_NAME";

    public static final String IS_FCM_OK = "IS_FCM_OK";
    //安全锁数据保存
    public static final String SAFELOCK_OPEN = "SAFELOCK_OPEN";
    //yingshi
    public static final String YS_ASSES_TOKEN = "YS_ASSES_TOKEN";
    public static final String YS_TOKEN_SAVE_TIME = "YS_TOKEN_SAVE_TIME";
    public static final String YS_TOKEN_EFFECT_DURATION = "YS_TOKEN_EFFECT_DURATION";

    /**
     * CHOOSE_HOME_INDEX and HOTEL_CHOOSE_HOME_INDEX are distinct keys, so a value stored under one
     * is not seen through the other. CHOOSE_HOME_ID is a third, separate key.
     */
    public static final String CHOOSE_HOME_INDEX = "CHOOSE_HOME_INDEX";
    public static final String HOTEL_CHOOSE_HOME_INDEX = "HOTEL_CHOOSE_HOME_INDEX";

    public static final String WIDGET_EDIT_HOME_ID = "WIDGET_EDIT_HOME_ID";
    /**
     * The AVIRABLE spelling appears in both the names and the values of these widget keys, so any
     * match needs that exact string.
     */
    public static final String WIDGET_SCURITY_AVIRABLE = "WIDGET_SCURITY_AVIRABLE";
    public static final String WIDGET_HOST_LIST = "WIDGET_HOST_LIST";
    public static final String WIDGET_DEVICE_AVIRABLE = "WIDGET_DEVICE_AVIRABLE";
    public static final String WIDGET_DEV_LIST = "WIDGET_DEV_LIST";
    public static final String WIDGET_SCENE_AVIRABLE = "WIDGET_SCENE_AVIRABLE";
    public static final String WIDGET_SCENE_LIST = "WIDGET_SCENE_LIST";
    public static final String NEW_DEV_UPDATE = "NEW_DEV_UPDATE";


    //Host-Md5
    public static final String HOST_MD5 = "HOST_MD5";
}
