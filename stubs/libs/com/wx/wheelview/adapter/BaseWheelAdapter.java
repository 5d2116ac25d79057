// Stand-in for com.wx.wheelview.adapter.BaseWheelAdapter of the WheelView library
// (com.wx.wheelview, not served by Maven Central): only the members the app's wheel adapters use.
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of a WheelView: with loop on it repeats the data endlessly, with loop off it pads
 * the data with wheelSize / 2 hidden rows at each end so the first and last items can reach the
 * middle of the wheel.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<>();
    protected boolean mLoop = false;
    protected int mWheelSize = 3;

    protected abstract View bindView(int position, View convertView, ViewGroup parent);

    public final int getDataCount() {
        return mList == null ? 0 : mList.size();
    }

    /** Index into the data for a list row, or -1 for a padding row. */
    public final int toDataPosition(int row) {
        int size = getDataCount();
        if (size == 0) {
            return -1;
        }
        if (mLoop) {
            return row % size;
        }
        int data = row - mWheelSize / 2;
        return data < 0 || data >= size ? -1 : data;
    }

    @Override
    public final int getCount() {
        int size = getDataCount();
        if (size == 0) {
            return 0;
        }
        return mLoop ? Integer.MAX_VALUE : size + mWheelSize - 1;
    }

    @Override
    public final T getItem(int position) {
        int data = toDataPosition(position);
        return data < 0 ? null : mList.get(data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int data = toDataPosition(position);
        View view = bindView(data < 0 ? 0 : data, convertView, parent);
        view.setVisibility(data < 0 ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    public final BaseWheelAdapter<T> setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
        return this;
    }

    public final BaseWheelAdapter<T> setLoop(boolean loop) {
        mLoop = loop;
        notifyDataSetChanged();
        return this;
    }

    public final BaseWheelAdapter<T> setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        notifyDataSetChanged();
        return this;
    }
}
