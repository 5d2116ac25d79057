/*
 * Binds each room to a card that shows its name and an icon. Glide loads the icon from an
 * android.resource drawable URI built from the room's picture id and the icon base names returned
 * by OemUtils.getRoomTypes.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.RoomInfo;

import java.util.List;

/**
 * 选择房间列表适配器
 */
public class RoomChooseAdapter extends CommonAdapter<RoomInfo> {

    /**
     * Icon base names, indexed by the picture id after its offset is removed.
     */
    private String[] icons;

    public RoomChooseAdapter(Context context, List<RoomInfo> datas) {
        super(context, R.layout.item_room_card, datas);
        icons = OemUtils.getRoomTypes();
    }

    @Override
    public void convert(ViewHolder holder, RoomInfo roomInfo, int i) {
        holder.setText(R.id.room_name, roomInfo.mName);
        ImageView imageView = (ImageView) holder.getView(R.id.room_icon);
        StringBuilder uriStr = new StringBuilder();
        // Ids below 100 index icons directly. Ids 100-199 and 200 and up subtract 100 or 200 and
        // add the id, e.g. 103 gives icons[3] + "103".
        if (roomInfo.mPicId < 100) {
            uriStr.append("android.resource://");
            uriStr.append(mContext.getPackageName());
            uriStr.append("/drawable/");
            uriStr.append(icons[roomInfo.mPicId]);
        } else if (roomInfo.mPicId >= 100 && roomInfo.mPicId < 200) {
            uriStr.append("android.resource://");
            uriStr.append(mContext.getPackageName());
            uriStr.append("/drawable/");
            uriStr.append(icons[roomInfo.mPicId - 100]);
            uriStr.append(roomInfo.mPicId);
        } else {
            uriStr.append("android.resource://");
            uriStr.append(mContext.getPackageName());
            uriStr.append("/drawable/");
            // For example, id 205 gives icons[5] + "205".
            uriStr.append(icons[roomInfo.mPicId - 200]);
            uriStr.append(roomInfo.mPicId);
        }
        // Glide loads the image asynchronously into the view and caches it on disk with
        // DiskCacheStrategy.ALL.
        Glide.with(mContext).load(uriStr.toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}
