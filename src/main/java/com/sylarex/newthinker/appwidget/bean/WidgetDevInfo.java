/*
 * Pairs a device with a key list: all its keys, or only selected ones.
 */
package com.sylarex.newthinker.appwidget.bean;

import java.util.List;

public class WidgetDevInfo {
    public CloundDevInfo devInfo;
    public List<WidgetKeyInfo> keyInfos;


}
