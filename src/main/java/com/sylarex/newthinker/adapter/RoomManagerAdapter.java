/*
 * Lists rooms, each with its name and a background image. The image is loaded by Glide from a
 * drawable URI built with the same picture id mapping used by RoomChooseAdapter. A delete icon is
 * shown on each row while edit mode is on.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.RoomInfo;

import java.util.List;

public class RoomManagerAdapter extends CommonAdapter<RoomInfo> {

    private boolean isEdit;

    /**
     * Background base names from OemUtils.getRoomTypes, indexed by the picture id after its offset
     * is removed.
     */
    private String[] defaultBgs;

    public RoomManagerAdapter(Context context, List<RoomInfo> list) {
        super(context, R.layout.room_list_item_layout, list);
        defaultBgs = OemUtils.getRoomTypes();
    }

    /**
     * Only stores the flag. Rows already drawn keep their delete icon state until they are bound
     * again.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
        holder.setText(R.id.text_room_name, roomInfo.mName);
        StringBuilder uriStr = new StringBuilder();
        // Same picture id mapping as RoomChooseAdapter: below 100 is a direct index, 100-199 and
        // 200 and up take an offset plus the id as suffix.
        if (roomInfo.mPicId < 100) {
            uriStr.append("android.resource://");
            uriStr.append(mContext.getPackageName());
            uriStr.append("/drawable/");
            uriStr.append(defaultBgs[roomInfo.mPicId]);
        } else if (roomInfo.mPicId >= 100 && roomInfo.mPicId < 200) {
            uriStr.append("android.resource://");
            uriStr.append(mContext.getPackageName());
            uriStr.append("/drawable/");
            uriStr.append(defaultBgs[roomInfo.mPicId - 100]);
            uriStr.append(roomInfo.mPicId);
        } else {
            uriStr.append("android.resource://");
            uriStr.append(mContext.getPackageName());
            uriStr.append("/drawable/");
            // For example, id 201 gives defaultBgs[1] + "201".
            uriStr.append(defaultBgs[roomInfo.mPicId - 200]);
            uriStr.append(roomInfo.mPicId);
        }
        ImageView imageView = (ImageView) holder.getView(R.id.room_background);
        Glide.with(mContext).load(uriStr.toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        // Both branches set the visibility, so a recycled row always matches the current mode.
        if (isEdit) {
            holder.getView(R.id.del_icon).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.del_icon).setVisibility(View.GONE);
        }
    }
}
