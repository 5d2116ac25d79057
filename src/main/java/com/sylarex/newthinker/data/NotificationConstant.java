/*
 * Holds one integer id and twelve action strings. Each action is the same package prefix followed
 * by its constant's own name, so all twelve are distinct and must be compared by their full text.
 */
package com.sylarex.newthinker.data;

public class NotificationConstant {
    //通知栏id
    public static final int SECURITY_ID = 9001;
    //通知栏Action
    public static final String ACTION_WIDGET_UPDATE = "com.sylarex.newthinker.ACTION_WIDGET_UPDATE";
    public static final String ACTION_DISALARM = "com.sylarex.newthinker.ACTION_DISALARM";
    public static final String ACTION_LEAVE_HOME = "com.sylarex.newthinker.ACTION_LEAVE_HOME";
    public static final String ACTION_AT_HOME = "com.sylarex.newthinker.ACTION_AT_HOME";
    public static final String ACTION_AT_NIGHT = "com.sylarex.newthinker.ACTION_AT_NIGHT";
    /**
     * The four switch actions differ only in their final digit, so a test on the shared prefix
     * would match all four instead of one.
     */
    public static final String ACTION_SWITCH_1 = "com.sylarex.newthinker.ACTION_SWITCH_1";
    public static final String ACTION_SWITCH_2 = "com.sylarex.newthinker.ACTION_SWITCH_2";
    public static final String ACTION_SWITCH_3 = "com.sylarex.newthinker.ACTION_SWITCH_3";
    public static final String ACTION_SWITCH_4 = "com.sylarex.newthinker.ACTION_SWITCH_4";
    public static final String ACTION_CLOSE_NOTIFICATION = "com.sylarex.newthinker.ACTION_CLOSE_NOTIFICATION";
    public static final String ACTION_ITEM_CLICK = "com.sylarex.newthinker.ACTION_ITEM_CLICK";
    public static final String ACTION_SCENE_ITEM_CLICK = "com.sylarex.newthinker.ACTION_SCENE_ITEM_CLICK";
}
