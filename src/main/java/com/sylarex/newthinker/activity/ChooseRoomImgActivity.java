/*
 * Shows the default room names in a two-column grid, each with a picture from one of three image
 * sets chosen by the radio group, and returns the chosen picture's number to the caller. initData
 * encodes the set into each item's drawable number: 1 upward for the first set, 101 upward for the
 * second, 201 upward for the third. The adapter turns that number back into an android.resource
 * URI for Glide. A tap rebuilds the same number from the position and returns it as picId with
 * result code 2, and switching the radio button reruns initData.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.NewRoomBeen;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.OemUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseRoomImgActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private List<NewRoomBeen> rooms = new ArrayList<>();
    private CommonAdapter<NewRoomBeen> roomAdapter;
    /**
     * Base drawable names from OemUtils, indexed by an item's number without its set offset.
     */
    private String[] roomImageNames;
    private RadioGroup roomTypeGroup;

    private void initData() {
        rooms.clear();
        NewRoomBeen roomBeen;
        String[] names = getResources().getStringArray(R.array.default_room_name);
        roomImageNames = OemUtils.getRoomTypes();
        // Numbers start at 1, so the first room uses roomImageNames[1]; offsets of 100 and 200
        // mark the second and third sets.
        int num = 1;
        for (String name : names) {
            roomBeen = new NewRoomBeen();
            roomBeen.setRoomName(name);
            if (roomTypeGroup.getCheckedRadioButtonId() == R.id.rb1) {
                roomBeen.setDrawable(num);
            } else if (roomTypeGroup.getCheckedRadioButtonId() == R.id.rb2) {
                roomBeen.setDrawable(num + 100);
            } else {
                roomBeen.setDrawable(num + 200);
            }
            rooms.add(roomBeen);
            num++;
        }
        roomAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        LinearLayout backLy = (LinearLayout) findViewById(R.id.backRY);
        RecyclerView roomList = (RecyclerView) findViewById(R.id.room_list);
        roomTypeGroup = (RadioGroup) findViewById(R.id.radioGroup);

        backLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // rb1 is checked before the listener is attached, so this does not call initData. The
        // explicit call at the end fills the list once the adapter exists, which
        // notifyDataSetChanged needs.
        roomTypeGroup.check(R.id.rb1);
        roomTypeGroup.setOnCheckedChangeListener(this);
        roomTypeGroup.setVisibility(View.VISIBLE);

        title.setVisibility(View.GONE);
        roomAdapter = new CommonAdapter<NewRoomBeen>(context, R.layout.room_list_item_layout, rooms) {
            @Override
            public void convert(ViewHolder holder, NewRoomBeen room, int position) {
                holder.setText(R.id.text_room_name, room.getRoomName());
                ImageView roomImg = (ImageView) holder.getView(R.id.room_background);
                StringBuilder builder = new StringBuilder();
                // Decodes the number: below 100 it uses the base name directly. Otherwise it uses
                // the base name at the number minus the offset, followed by the full number.
                // Example: 103 builds .../drawable/ plus roomImageNames[3] plus "103".
                if (room.getDrawable() < 100) {
                    builder.append("android.resource://");
                    builder.append(mContext.getPackageName());
                    builder.append("/drawable/");
                    builder.append(roomImageNames[room.getDrawable()]);
                } else if (room.getDrawable() > 100 && room.getDrawable() < 200) {
                    builder.append("android.resource://");
                    builder.append(mContext.getPackageName());
                    builder.append("/drawable/");
                    builder.append(roomImageNames[room.getDrawable() - 100]);
                    builder.append(room.getDrawable());
                } else {
                    builder.append("android.resource://");
                    builder.append(mContext.getPackageName());
                    builder.append("/drawable/");
                    builder.append(roomImageNames[room.getDrawable() - 200]);
                    builder.append(room.getDrawable());
                }
                // Skipping the memory cache while keeping the disk cache means rebound items
                // reload from disk.
                Glide.with(mContext)
                        .load(builder.toString())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(roomImg);
            }
        };
        roomList.addItemDecoration(new GridSpacingDecoration(2, 40, true));
        roomList.setLayoutManager(new GridLayoutManager(context, 2));
        roomList.setAdapter(roomAdapter);
        roomList.addOnItemTouchListener(new GestureItemTouchListener(context, roomList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Rebuilds the number initData stored: the third item in the second set has
                // position 2, becomes 102, then 103 after the increment.
                if (roomTypeGroup.getCheckedRadioButtonId() == R.id.rb1) {

                } else if (roomTypeGroup.getCheckedRadioButtonId() == R.id.rb2) {
                    position += 100;
                } else {
                    position += 200;
                }
                position++;
                Intent intent = new Intent();
                intent.putExtra("picId", position);
                // The caller receives result code 2, not RESULT_OK.
                setResult(2, intent);
                finish();
            }
        }));
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_bg_choose_layout);
        initView();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.e("ChooseRoomImgActivity", "onCheckedChanged: ");
        initData();
    }
}
