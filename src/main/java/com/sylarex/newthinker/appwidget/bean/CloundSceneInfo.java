/*
 * Carries one scene entry, listed in GetSceneResult.macros.
 */
package com.sylarex.newthinker.appwidget.bean;

public class CloundSceneInfo {
    /**
     * 场景Id
     */
    public int macro_id;
    public String name;
    public int icon;
}
