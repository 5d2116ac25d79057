/*
 * Shows one image file full screen and lets the user delete it. onCreate sets the layout and calls
 * initView, which reads the path from the "filename" extra, loads it with Glide, and makes the
 * toolbar's right text a delete action that removes the file and closes the screen.
 */
package com.sylarex.newthinker.camera;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;

import java.io.File;

public class PhotoViewerActivity extends BaseActivity {

    private String filePath;

    @Override
    public void initView() {
        Bundle bundle = this.getIntent().getExtras();
        filePath = bundle.getString("filename");
        ImageView image = (ImageView) findViewById(R.id.iv_image);
        String imageUri = "file://" + filePath;
        Glide.with(context).load(imageUri)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        CommonToolbar commonToolbar = (CommonToolbar) findViewById(R.id.security_title);
        commonToolbar.setRightImgVisible(false);
        commonToolbar.setRightText(getResources().getString(R.string.text_delete));
        commonToolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Deletes only if the file still exists, logs the result, and closes the screen
                // even when the delete failed or the file was missing.
                File file = new File(filePath);
                if (file.exists()) {
                    boolean delete = file.delete();
                    Log.e("PhotoViewerActivity", "Delete Picture:" + delete);
                }
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_viewer);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
    }



}
