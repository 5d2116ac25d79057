/*
 * Lists the image files of one folder in a three-column grid and opens a tapped file in
 * PhotoViewerActivity by its full path. initView only builds the views. onResume rebuilds the
 * shared files list from disk every time, so the grid always shows what the folder currently
 * holds.
 */
package com.sylarex.newthinker.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.view.CommonToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The snapshots of one camera ("images_path", the folder; "snap", the camera UID), newest first;
 * a tap opens the picture in PhotoViewerActivity, which can delete it.
 */
public class GridViewGalleryActivity extends BaseActivity {

    private String imagesPath;
    /**
     * Full paths in display order; both the adapter and the tap handler index into it.
     */
    private final List<String> files = new ArrayList<>();
    private CommonAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_gallery_layout);
        initView();
    }

    @Override
    public void initView() {
        imagesPath = getIntent().getStringExtra("images_path");
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(getIntent().getStringExtra("snap"));
        RecyclerView grid = (RecyclerView) findViewById(R.id.gallery_grid);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new CommonAdapter<String>(context, R.layout.camera_gallery_item, files) {
            @Override
            public void convert(ViewHolder holder, String path, int position) {
                // Glide loads each file off the main thread and binds it into the cell's image
                // view.
                Glide.with(context).load(new File(path)).into((ImageView) holder.getView(R.id.gallery_img));
            }
        };
        grid.setAdapter(adapter);
        grid.addOnItemTouchListener(new GestureItemTouchListener(context, grid, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                // Skips touches that resolve to no valid row, for example position -1.
                if (position >= 0 && position < files.size()) {
                    Intent intent = new Intent(context, PhotoViewerActivity.class);
                    intent.putExtra("filename", files.get(position));
                    startActivity(intent);
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded each time, since the viewer may have deleted a picture.
        files.clear();
        // File.list gives null when the path is missing or is not a folder, and a missing extra
        // gives null as well; both cases leave the grid empty.
        String[] names = imagesPath == null ? null : new File(imagesPath).list();
        if (names != null) {
            // Descending name order turns a.jpg, c.jpg, b.jpg into c, b, a; the newest-first view
            // relies on names that sort by time.
            Arrays.sort(names, Collections.<String>reverseOrder());
            for (String name : names) {
                // Joins with "/" so each entry is a full path the viewer can open.
                files.add(imagesPath + "/" + name);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMyReceive(Intent intent) {
    }
}
