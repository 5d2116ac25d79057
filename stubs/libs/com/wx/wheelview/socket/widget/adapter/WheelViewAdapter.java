// Stand-in for the wheel widget bundled under com.wx.wheelview.socket.widget (an Android wheel
// library no registry serves): what a wheel asks of its adapter.
package com.wx.wheelview.socket.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
