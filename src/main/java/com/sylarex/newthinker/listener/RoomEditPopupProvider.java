/*
 * Supplies the RoomEditPopuWondow instance to code that needs the room edit popup.
 */
package com.sylarex.newthinker.listener;

import com.sylarex.newthinker.widget.RoomEditPopuWondow;

public interface RoomEditPopupProvider {

    RoomEditPopuWondow getRoomEditPopup();
}
