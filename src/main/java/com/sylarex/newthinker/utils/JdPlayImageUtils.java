/*
 * Wraps Universal Image Loader. getInstance lazily creates one shared JdPlayImageUtils, and init
 * configures the library's global ImageLoader with default display options. displayImage forwards
 * a URL and view to it. init must run before displayImage, since imageLoader stays null until
 * then.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class JdPlayImageUtils {

    private static JdPlayImageUtils instance;
    private Context context;
    private ImageLoader imageLoader;

    public static JdPlayImageUtils getInstance() {
        if (instance == null) {
            instance = new JdPlayImageUtils();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // ImageLoader.getInstance returns the library's own singleton, so these options become its
        // defaults for other callers too.
        imageLoader = ImageLoader.getInstance();
        // One drawable serves for loading, empty URI and failure. Images are cached in memory and
        // on disk, subsampled by powers of two and decoded as RGB_565 at 2 bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.jdplay_music_default)
            .showImageForEmptyUri(R.drawable.jdplay_music_default)
            .showImageOnFail(R.drawable.jdplay_music_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)  //设置图片的缩放方式
            .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
            .considerExifParams(true)
            .build();  //构建完成
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this.context);
        builder.defaultDisplayImageOptions(options);
        ImageLoaderConfiguration imageConfig = builder.build();
        imageLoader.init(imageConfig);
    }

    public void displayImage(String url, ImageView imageView) {
        // Uses the defaults from init, so a null or empty url shows jdplay_music_default.
        imageLoader.displayImage(url, imageView);
    }

}
