/*
 * Plain public holder for a name and an address string.
 */
package com.sylarex.newthinker.been;

public class HotelMusicPanelInfo {
    /**
     * 设备名
     */
    public String mName;
    /**
     * 设备地址
     */
    public String mAddress;

}
