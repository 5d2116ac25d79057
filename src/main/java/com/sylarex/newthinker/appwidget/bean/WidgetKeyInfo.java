/*
 * One key of a device as offered in the widget editor; isselected records whether it is placed on
 * the widget, and keyType, minus one, indexes KeyType.values() and is what matches saved keys to
 * fetched ones.
 */
package com.sylarex.newthinker.appwidget.bean;

public class WidgetKeyInfo {
    public String key_name;
    public int icon;
    public int keyType;
    public int road;

    public boolean isselected;
    /**
     * Arguments run road before keyType, unlike the field order, so callers must pass them in this
     * order.
     */
    public WidgetKeyInfo(  String key_name, int icon, int road,int keyType,boolean isselected) {
        this.key_name = key_name;
        this.icon = icon;
        this.road = road;
        this.keyType=keyType;
        this.isselected=isselected;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }



    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getRoad() {
        return road;
    }

    public void setRoad(int road) {
        this.road = road;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }
}
