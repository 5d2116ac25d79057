/*
 * A single shared PopupWindow lists RoomInfo rows in a RecyclerView and ticks the row whose id
 * matches GlobalData.currentRoom. A tap on a valid row dismisses it and reports the row index, and
 * a tap outside the rows only dismisses it. Callers get it through getInstance, which installs
 * their listener, then fill it with setnames and open it with setLocation. onDestory dismisses it
 * and drops the instance, so the next getInstance builds a new window with the context passed
 * then.
 */
package com.sylarex.newthinker.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gl.RoomInfo;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;

import java.util.ArrayList;
import java.util.List;

/**
 * The room chooser that drops down under the room page: one row per room, the current room
 * ticked; choosing a row closes it and tells the RoomSelectListener the room's index.
 */
public class RoomEditPopuWondow extends PopupWindow {

    public interface RoomSelectListener {
        void onRoomSelect(int indexOfRoom);
    }

    /**
     * Built with the context of the first getInstance call and kept until onDestory.
     */
    private static RoomEditPopuWondow instance;

    private final List<RoomInfo> names = new ArrayList<>();
    private final CommonAdapter<RoomInfo> adapter;
    private RoomSelectListener listener;
    private ViewPager viewPager;
    private int position;

    public static RoomEditPopuWondow getInstance(Context context, RoomSelectListener listener) {
        if (instance == null) {
            instance = new RoomEditPopuWondow(context);
        }
        // The listener is replaced on every call, even when the instance is reused, so only the
        // latest caller hears about picks.
        instance.listener = listener;
        return instance;
    }

    public static void onDestory() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        instance = null;
    }

    private RoomEditPopuWondow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.room_edit_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, with outside touch enabled, touches outside the
        // window can close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        RecyclerView list = (RecyclerView) getContentView().findViewById(R.id.room_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, names) {
            @Override
            public void convert(ViewHolder holder, RoomInfo room, int position) {
                holder.setText(R.id.item_name, room.mName);
                // With no current room set, no row is ticked; rooms are matched by id, not by
                // object.
                boolean current = GlobalData.currentRoom != null
                        && GlobalData.currentRoom.mRoomId == room.mRoomId;
                holder.getView(R.id.item_slected).setVisibility(current ? View.VISIBLE : View.GONE);
            }
        };
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new GestureItemTouchListener(context, list, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                // Taps that map to no row, such as a position of -1, are ignored and leave the
                // window open.
                if (position < 0 || position >= names.size()) {
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onRoomSelect(position);
                }
            }

            @Override
            public void onOutSideClick() {
                dismiss();
            }
        }));
    }

    public void setViewPagerAndPosition(ViewPager viewPager, int position) {
        this.viewPager = viewPager;
        this.position = position;
    }

    /**
     * The rooms are copied into the adapter's own list, so later changes to the caller's list show
     * only after setnames is called again.
     */
    public void setnames(List<RoomInfo> rooms) {
        names.clear();
        names.addAll(rooms);
        adapter.notifyDataSetChanged();
    }

    public void setWindowHeight(int height) {
        setHeight(height);
    }

    /** Opens the list under the given view. */
    public void setLocation(View anchor) {
        // Refreshing before showing makes the tick follow any change to GlobalData.currentRoom
        // since the list was last set.
        adapter.notifyDataSetChanged();
        showAsDropDown(anchor);
    }
}
