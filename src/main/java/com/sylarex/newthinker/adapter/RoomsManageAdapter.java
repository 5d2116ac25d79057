/*
 * Shows a grid of rooms followed by one trailing add-room footer row. Each room row gets its name,
 * a drawable background loaded through Glide, and a delete icon that appears only in edit mode.
 * getItemCount and getItemViewType agree on the layout: positions 0 to size-1 are rooms and
 * position size is the footer, so 3 rooms give 4 rows with the footer at position 3.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills whichever
 * holder it receives. The edit and footer-visibility flags are read only while binding, so rows
 * change only after they are rebound.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.RoomInfo;

import java.util.List;

public class RoomsManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RoomInfo> roomInfos;
    /**
     * When false, the footer is set INVISIBLE rather than GONE, so it still takes up its slot in
     * the list.
     */
    private boolean isVisibile = true;
    private boolean isEdit;
    public static final int ITEM_TYPE_NORMAL = 1;
    public static final int ITEM_TYPE_ADD = 2;
    private static final String TAG = "RoomsManageAdapter";
    /**
     * Table of background names from OemUtils, indexed by a room's picture id.
     */
    private String[] defaultBgs;

    public RoomsManageAdapter(Context context, List<RoomInfo> roomInfos) {
        this.context = context;
        this.roomInfos = roomInfos;
        this.defaultBgs = OemUtils.getRoomTypes();
    }

    @Override
    public int getItemCount() {
        // The extra row is the add footer, and it is counted even while hidden, so an empty room
        // list still yields one row.
        return roomInfos.size() + 1;
    }

    @Override
    public int getItemViewType(final int position) {
        // Any position past the last room is the footer.
        if (position < roomInfos.size()) {
            return ITEM_TYPE_NORMAL;
        } else {
            return ITEM_TYPE_ADD;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SceneViewHolder) {

            // Only room holders reach this branch, so position is below roomInfos.size().
            final RoomInfo data = roomInfos.get(position);
            SceneViewHolder sceneViewHodler = (SceneViewHolder) holder;
            sceneViewHodler.text_room_name.setText(data.mName);
            StringBuilder picId = new StringBuilder();
            // The picture id picks the resource name. Below 100 the table entry is used as is.
            // From 100 to 199, and from 200 up, the table is indexed by the id minus 100 or minus
            // 200, and the full id is appended. For id 103 the URI ends in /drawable/ plus
            // defaultBgs[3] plus "103". The reduced index must lie inside defaultBgs.
            if (data.mPicId < 100) {
                picId.append("android.resource://").append(context.getPackageName()).append("/drawable/");
                picId.append(this.defaultBgs[data.mPicId]);
            } else if (data.mPicId >= 100 && data.mPicId < 200) {
                picId.append("android.resource://").append(context.getPackageName()).append("/drawable/");
                picId.append(defaultBgs[data.mPicId - 100]).append(data.mPicId);
            } else {
                picId.append("android.resource://").append(context.getPackageName()).append("/drawable/");
                picId.append(defaultBgs[data.mPicId - 200]).append(data.mPicId);
            }
            // DiskCacheStrategy.ALL lets Glide keep both the source and the transformed image in
            // its disk cache.
            Glide.with(context)
                    .load(picId.toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(sceneViewHodler.room_background);
            // Both branches set the visibility because holders are recycled and would otherwise
            // keep the previous row's state.
            if(isEdit){
                sceneViewHodler.del_icon.setVisibility(View.VISIBLE);
            }else{
                sceneViewHodler.del_icon.setVisibility(View.GONE);
            }
        }

        if (holder instanceof AddViewHolder) {
            AddViewHolder AddViewHolder = (AddViewHolder) holder;
            AddViewHolder.itemIcon.setImageResource(R.drawable.home_tianjiafangjian_normol);
            AddViewHolder.tag = ITEM_TYPE_ADD;
            // Both branches are set for the same reason: a recycled footer must not keep an
            // earlier visibility.
            if(this.isVisibile){
                AddViewHolder.itemCantainer.setVisibility(View.VISIBLE);
            }else {
                AddViewHolder.itemCantainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_list_item_layout, parent, false);
            return new SceneViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_manager_footer, parent, false);
            return new AddViewHolder(view);
        }
    }

    /**
     * Only stores the flag; the footer changes once it is rebound, for example after
     * notifyDataSetChanged.
     */
    public void setAddItemViewVisibility(boolean visibile) {
        isVisibile = visibile;
    }

    /**
     * Only stores the flag; the delete icons follow it once the rows are rebound.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Holder for one room row; its views are looked up once, when the holder is created.
     */
    public class SceneViewHolder extends ViewHolder {
        ImageView room_background;
        TextView text_room_name;
        ImageView del_icon;

        public SceneViewHolder(View itemView) {
            super(context, itemView);
            room_background = (ImageView) itemView.findViewById(R.id.room_background);
            text_room_name = (TextView) itemView.findViewById(R.id.text_room_name);
            del_icon = (ImageView) itemView.findViewById(R.id.del_icon);
        }

    }

    /**
     * Holder for the add footer; itemCantainer is the view whose visibility follows isVisibile.
     */
    public class AddViewHolder extends ViewHolder {
        ImageView itemIcon;
        int tag = ITEM_TYPE_ADD;
        RelativeLayout itemCantainer;

        public AddViewHolder(View itemView) {
            super(context, itemView);
            itemIcon = itemView.findViewById(R.id.add_icon);
            itemCantainer = itemView.findViewById(R.id.item_cantainer);
        }

    }
}
