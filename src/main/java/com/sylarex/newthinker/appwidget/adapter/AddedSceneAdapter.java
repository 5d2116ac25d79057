/*
 * Shows the scenes already placed on the scene widget as a grid of an icon and a name, each with a
 * delete mark. It reports a press on an item and a tap on its delete mark to the listener by
 * position, and leaves reordering and removal to the listener.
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
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;

import java.util.List;

/**
 * Grid of the scenes already on the scene widget. Pressing an item selects it (the drag to
 * reorder starts from it); its delete mark takes it off the widget.
 */
public class AddedSceneAdapter extends RecyclerView.Adapter<AddedSceneAdapter.Holder> {

    /**
     * Positions are read from the holder when the event happens, so they can be
     * RecyclerView.NO_POSITION (-1) if the item has left the adapter but the layout has not caught
     * up yet.
     */
    public interface SceneItemListener {
        void onItemSelected(int position);

        void onItemRemoved(int position);
    }

    private Context context;
    /**
     * The list is kept by reference. Moving or removing a scene must be done in this list and then
     * reported to the adapter, because getItemCount and binding read from it directly.
     */
    private List<CloundSceneInfo> scenes;
    private SceneItemListener listener;

    public AddedSceneAdapter(Context context, List<CloundSceneInfo> scenes, SceneItemListener listener) {
        this.context = context;
        this.scenes = scenes;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_widget_added_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        CloundSceneInfo sceneInfo = scenes.get(position);
        holder.icon.setImageResource(WidgetUtil.getSceneIcon(sceneInfo));
        holder.name.setText(sceneInfo.name);
        // The touch listener is set again on every bind, replacing the one from the item's
        // previous position.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // getAdapterPosition is read at the moment of the touch rather than captured
                    // at bind time, so it stays correct after items have been moved by dragging.
                    listener.onItemSelected(holder.getAdapterPosition());
                }
                // Returning false leaves the touch unconsumed, so the view's normal handling, and
                // any drag that starts from it, still receives the rest of the gesture.
                return false;
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not change the list itself. The listener is expected to remove
                // the scene and notify the adapter.
                listener.onItemRemoved(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }

    /**
     * Looks up the icon, name and delete-mark views once per created row so that binding only sets
     * their content.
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
