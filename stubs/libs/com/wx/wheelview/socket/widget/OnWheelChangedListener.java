// Stand-in for the wheel widget bundled under com.wx.wheelview.socket.widget (an Android wheel
// library no registry serves): the listener told when the wheel's current item changes.
package com.wx.wheelview.socket.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
