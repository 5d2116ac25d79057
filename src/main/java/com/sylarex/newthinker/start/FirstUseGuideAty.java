/*
 * Shows a three-page swipeable intro and then routes to the main screen or the login screen.
 * onCreate clears the first-use preference and skips the intro for any company type other than
 * SYLAREX. Otherwise it measures the screen and builds a horizontal, page-snapping RecyclerView
 * whose pages decode downsampled guide images. Attaching a page updates the dot indicators. The
 * button on the last page leads to enterNextScreen, which picks the destination from the library's
 * login state and finishes this activity.
 */
package com.sylarex.newthinker.start;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.CompanyType;

import java.util.ArrayList;

public class FirstUseGuideAty extends BaseActivity implements RecyclerView.OnChildAttachStateChangeListener {

    private RecyclerView pageList;
    private ImageView page1Image;
    private ImageView page2Image;
    private ImageView page3Image;

    /**
     * Screen size in pixels, used as the target size when each guide image is decoded.
     */
    private  int screenWidth;
    private  int screenHeight;

    /**
     * indicators, imageNames and guideImageIds are all read by adapter position, so they hold
     * three entries in the same page order.
     */
    private ArrayList<ImageView> indicators = new ArrayList<>();
    private ArrayList<String> imageNames = new ArrayList<>();
    private int[] guideImageIds = {
            R.drawable.c_yindao_one,
            R.drawable.c_yindao_two,
            R.drawable.c_yindao_three,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstuse_aty);

        // Cleared before the company check, so the flag is false on both paths.
        SharePrefUtil.putBoolean(context, "isfisttimeuse", false);
        if (OemUtils.getCompanyType() != CompanyType.SYLAREX) {
            // Calling finish() inside onCreate means onStart is not called on this path.
            enterNextScreen();
            return;
        }

        initImmersionBar();

        // The screen size is read before initView because the adapter's convert decodes images to
        // it.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        initView();
    }

    @Override
    public void initView() {
        pageList = (RecyclerView) findViewById(R.id.recy_page);
        page1Image = (ImageView) findViewById(R.id.img_page1);
        indicators.add(page1Image);
        page2Image = (ImageView) findViewById(R.id.img_page2);
        indicators.add(page2Image);
        page3Image = (ImageView) findViewById(R.id.img_page3);
        indicators.add(page3Image);

        // The names only supply the adapter's items and count; convert picks the drawable from
        // guideImageIds by position.
        String[] names = {"c_yindao_one","c_yindao_two","c_yindao_three"};
        for(String n : names){
            imageNames.add(n);
        }

        CommonAdapter<String> adapter = new CommonAdapter<String>(context, R.layout.guide_img_layout,imageNames) {
            @Override
            public void convert(ViewHolder holder, String s,int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.imageView);
                imageView.setImageBitmap(decodeSampledBitmap(FirstUseGuideAty.this.getResources(),guideImageIds[position],screenWidth,screenHeight));
                // Only the last page, position 2, shows the enter button, and its click reaches
                // onClick.
                if(position == 2){
                    holder.getView(R.id.go_into_app).setVisibility(View.VISIBLE);
                    holder.getView(R.id.go_into_app).setOnClickListener((BaseActivity) FirstUseGuideAty.this.context);
                }

            }
        };

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pageList.setLayoutManager(manager);
        pageList.setAdapter(adapter);
        // Snapping makes each fling settle on one full page.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(pageList);

        // Indicator updates follow page attachment rather than scroll offsets.
        pageList.addOnChildAttachStateChangeListener(this);
    }

    private void enterNextScreen() {
        Intent intent = new Intent();
        // A saved session goes to MainActivity with lastUserName recorded. Otherwise the login
        // screen opens with fromStart set.
        boolean isAutoLogin = GlobalData.soLib.api.hasLogin();
        if (isAutoLogin) {
            GlobalData.lastUserName = GlobalData.soLib.api.getCurUsername();
            intent.setClass(context, MainActivity.class);
        } else {
            intent.putExtra("fromStart", true);
            intent.setClass(context, SylaRexLoginActivity.class);
        }
        startActivity(intent);
        // Finishing removes the guide from the back stack.
        finish();
    }

    @Override
    public void onClick(View v) {
        enterNextScreen();
    }

    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Example: a 1080x1920 image with a 540x960 target gives ratios 2 and 2, so 2. With a
        // 720x1920 target the ratios are 1 and round(1.5)=2, so 1, and the image is decoded at
        // full size.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    private Bitmap decodeSampledBitmap(Resources res, int id, int reqWidth,
                                       int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, id, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;

        // The second pass decodes with the computed sample size; for example, 2 halves each
        // dimension.
        return BitmapFactory.decodeResource(res, id, options);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {

        // getChildAdapterPosition can return -1, which matches no index, so every dot is turned
        // off.
        int position = pageList.getChildAdapterPosition(view);
        updateIndicator(position);
    }

    private void updateIndicator(int position){

        for(int i = 0; i < indicators.size(); i++){

            if (i == position){
                indicators.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_showup));;
            } else{
                indicators.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_disp));
            }
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }

    @Override
    protected void onStart(){
        super.onStart();
        // Reached only on the guide path, after initImmersionBar, and sets dark status bar text.
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
    }
}
