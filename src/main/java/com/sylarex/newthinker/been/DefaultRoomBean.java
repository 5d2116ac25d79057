/*
 * Wraps a RoomInfo with a selected flag; the constructor sets both, and they stay public.
 */
package com.sylarex.newthinker.been;

import com.gl.RoomInfo;

public class DefaultRoomBean {

    public RoomInfo mRoomInfo;
    public boolean isSelected;

    public DefaultRoomBean(RoomInfo roomInfo, boolean isSelected) {
        this.mRoomInfo = roomInfo;
        this.isSelected = isSelected;
    }
}
