/*
 * Lets the user pick one of four bundled home backgrounds from a two-column grid and hands the
 * choice back to the calling screen under result code 11. In pick mode a tap returns the
 * zero-based grid position at once. In edit mode a tap stores a one-based index, sends an update
 * for the home being edited, shows a loading HUD and posts a three-second timeout task. Only the
 * "homeSetOk" broadcast then returns the choice; "homeSetFail" only closes the HUD and cancels the
 * timeout, so the screen stays open.
 */
package com.sylarex.newthinker.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.HomeInfo;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeDefaultBgAty extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Grid order is the index order, so a name's list position is the background index returned to
     * the caller.
     */
    private List<String> picNames;
    private CommonAdapter<String> picAdapter;
    private boolean isEditMode;
    /**
     * One-based index sent with the update; tapping position 2 stores 3.
     */
    private int selectedPic;
    private NetTimeoutNotifier timeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_manager_layout);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("homeSetOk");
        myIntentFilter.addAction("homeSetFail");
        setBroadcastRegister(myIntentFilter);
        isEditMode = getIntent().getBooleanExtra("isEdit", false);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        SimpleHUD.dismiss();
        // Cancels the pending timeout so it cannot fire after a reply has already arrived.
        handler.removeCallbacks(timeoutTask);
        switch (intent.getAction()) {
            case "homeSetOk":
                Intent intent1 = new Intent();
                // Converts back to zero-based so both modes return the same value; a stored 3
                // comes back as 2, as a pick-mode tap on position 2 would.
                intent1.putExtra("defualtPic", selectedPic - 1);
                setResult(11, intent1);
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.room_list);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_background);
        picNames = new ArrayList<>();
        picNames.add("home_defualt_bg_1");
        picNames.add("home_defualt_bg_2");
        picNames.add("home_defualt_bg_3");
        picNames.add("home_defualt_bg_4");
        picAdapter = new CommonAdapter<String>(context, R.layout.home_default_img_item, picNames) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                ImageView icon = (ImageView) holder.getView(R.id.icon);
                String pkName = getPackageName();
                // Builds an android.resource URI from the drawable name, so each entry in picNames
                // must match a drawable in this package; each image is drawn with 20-pixel rounded
                // corners and no margin.
                Glide.with(HomeDefaultBgAty.this.context).load("android.resource://" + pkName + "/drawable/" + s)
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new RoundedCornersTransformation(20, 0)).into(icon);
            }
        };
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 20, true));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(picAdapter);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if (!isEditMode) {
                    Intent intent = new Intent();
                    intent.putExtra("defualtPic", position);
                    setResult(11, intent);
                    finish();
                } else {
                    // Created on the first edit tap and reused, so onMyReceive removes the same
                    // runnable that was posted.
                    if (timeoutTask == null) {
                        timeoutTask = new NetTimeoutNotifier(context);
                    }
                    SimpleHUD.showLoadingMessage(context,
                            getResources().getString(R.string.text_requesting),
                            false);
                    // The timeout task runs if no broadcast arrives within 3000 ms.
                    handler.postDelayed(timeoutTask, 3000);
                    selectedPic = position + 1;
                    // 保存新的图片索引
                    HomeInfo newData = new HomeInfo(GlobalData.editHome.mHomeId, GlobalData.editHome.mName, selectedPic,
                            GlobalData.editHome.mAdmin, GlobalData.editHome.mCtrlCenter);
                    // Only the background index changes; id, name, admin and control-centre fields
                    // are copied from GlobalData.editHome.
                    GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, newData);
                }
            }
        }));
    }

}
