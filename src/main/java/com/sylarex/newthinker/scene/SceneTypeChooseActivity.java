/*
 * Shows a scrollable list of scene icons with their names, with a check on the row whose index
 * came in through the "sceneType" extra, and returns the tapped row's index under the same key
 * with result code 2. Each icon is loaded by Glide from an android.resource URI built from a
 * drawable name in sceneIcons. The label for the same row is read by position from the
 * R.array.scene_type string array. So the order of that array and the order of sceneIcons together
 * decide what each returned index means. onCreate reads the incoming index before initView,
 * because the adapter compares every bound row against it.
 */
package com.sylarex.newthinker.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

public class SceneTypeChooseActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private CommonAdapter<String> adapter;
    private int selectedType;
    private String[] sceneTypeNames;

    /**
     * Drawable resource names in list order; a row's position is the number handed back to the
     * caller, so reordering or inserting entries changes what every later index stands for.
     */
    private String[] sceneIcons = {
            "scene_gohome",
            "scene_leavehome",
            "scene_getup",
            "scene_sleep",
            "scene_eat",
            "scene_work",
            "scene_sports",
            "scene_film",
            "scene_music",
            "scene_visitor",
            "scene_reading",
            "scene_meeting",
            "scene_relax",
            "scene_recreation",
            "scene_shading",
            "scene_purift",
            "scene_arefaction",
            "scene_humidification",
            "scene_cool",
            "scene_heat",
            "scene_wind",
            "scene_clean",
            "scene_lightoff",
            "scene_lighton",
            "scene_kaimenkaideng_nor",
            "scene_renlaikaideng_nor",
            "scene_renzouguandeng_nor",
            "scene_kaimenkaikongtiao_nor",
            "scene_zidingyi_nor",
    };

    @SuppressWarnings("unchecked")
    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.security_title);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(R.string.text_scene_img);
        toolbar.setRightTextVisible(false);
        // Read once here and indexed by adapter position in convert, so entry i names the icon at
        // sceneIcons[i].
        sceneTypeNames = getResources().getStringArray(R.array.scene_type);
        List<String> list = new ArrayList<String>();
        for(String str : sceneIcons) {
            list.add(str);
        }
        adapter = new CommonAdapter<String>(context, R.layout.slave_action_choose_item, list) {
            @Override
            public void convert(com.sylarex.newthinker.adapter.holder.ViewHolder holder, String item, int position) {
                ImageView imageView = holder.getView(R.id.item_icon);
                String imgUrl = "android.resource://" + mContext.getPackageName() + "/drawable/" + item;
                // Skipping the memory cache sends each bind to the disk cache or the resource, and
                // DiskCacheStrategy.ALL keeps the decoded result on disk for later binds.
                Glide.with(mContext).load(imgUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                holder.setText(R.id.item_name, sceneTypeNames[position]);
                CheckBox checkBox = holder.getView(R.id.selected_icon);
                // The else branch is needed because recycled holders would otherwise keep a check
                // from an earlier row; only the row at selectedType ends up checked.
                if (position == selectedType) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(
                new GestureItemTouchListener(
                        context,
                        recyclerView,
                        new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent();
                                // The index of the tapped row is returned, e.g. tapping the fourth
                                // row sends 3; result code 2 is what the caller must match on.
                                intent.putExtra("sceneType", position);
                                setResult(2, intent);
                                finish();
                            }
                        }
                )
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_action_choose_layout);
        // Defaults to 0, so the first row is checked when no extra is passed; it must be set
        // before initView because convert reads it.
        selectedType = getIntent().getIntExtra("sceneType", 0);
        initView();
    }
}
