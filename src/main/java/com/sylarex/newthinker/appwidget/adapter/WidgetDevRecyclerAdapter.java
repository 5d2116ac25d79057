/*
 * Binds the devices already chosen for the widget into a RecyclerView grid and reports two user
 * actions to a WidgetDevItemListener: a finger landing on an item, and a tap on its delete mark.
 * Both report the holder's current adapter position, so the position stays correct after items
 * move or are removed. The list is shared by reference, so changes the listener makes to it show
 * once the adapter is notified.
 */
package com.sylarex.newthinker.appwidget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;

import java.util.List;

/**
 * Grid of the devices already on the quick-control widget. Pressing an item selects it (the drag to
 * reorder starts from it); its delete mark takes it off the widget.
 */
public class WidgetDevRecyclerAdapter extends RecyclerView.Adapter<WidgetDevRecyclerAdapter.Holder> {

    /**
     * Both callbacks receive the adapter position at the moment of the event, not the position the
     * row was bound at.
     */
    public interface WidgetDevItemListener {
        void onItemSelected(int position);

        void onItemRemove(int position);
    }

    private Context context;
    private List<WidgetDevInfo> devices;
    private WidgetDevItemListener listener;

    public WidgetDevRecyclerAdapter(Context context, List<WidgetDevInfo> devices, WidgetDevItemListener listener) {
        this.context = context;
        this.devices = devices;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_widget_added_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        WidgetDevInfo devInfo = devices.get(position);
        // Every entry here must have devInfo set, because its icon and name are read without a
        // null check.
        holder.icon.setImageResource(WidgetUtil.getDevDrawable(context, devInfo.devInfo));
        holder.name.setText(devInfo.devInfo.name);
        // The listeners are set again on every bind because the holder is reused for other
        // positions.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch reports a selection. Returning false leaves the event
                // unconsumed, so other handling of the same touch still runs.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onItemSelected(holder.getAdapterPosition());
                }
                return false;
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because the position passed to
                // onBindViewHolder can be out of date after items move.
                listener.onItemRemove(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Caches the row's three views so that binding does not look them up again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        ImageView delete;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            delete = (ImageView) itemView.findViewById(R.id.delete);
        }
    }
}
