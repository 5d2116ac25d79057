/*
 * Keeps each created activity of this type in a static list, added in onCreate and removed in
 * onDestroy. exitApp and exitUnnecessaryAty use that list to finish screens across the app. The
 * class also sets up ImmersionBar styling, either for the whole window or around a given title
 * view.
 */
package com.sylarex.newthinker.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperBaseActivity extends AppCompatActivity {

    public SuperBaseActivity context;
    protected ImmersionBar mImmersionBar;
    /**
     * 以activity的方式存储
     */
    public static List<AppCompatActivity> activities = new ArrayList<>();

    /**
     * Finishes each tracked activity; entries leave the list only as each one reaches onDestroy.
     */
    public void exitApp() {
        for (AppCompatActivity activity : activities) {
            activity.finish();
        }
    }

    public void exitUnnecessaryAty() {
        // Skips the first tracked activity, the oldest still alive, and finishes all later ones; i
        // stays 1 after the first pass.
        int i = 0;
        for (Activity activity : activities) {
            if (i == 0) {
                i++;
            } else {
                activity.finish();
            }
        }
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    protected void initTitleBar(View view) {
        // Uses context, which onCreate sets, so call this only after onCreate.
        mImmersionBar = ImmersionBar.with(context);
        mImmersionBar.titleBar(view, false);
        mImmersionBar.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        context = this;
    }

    @Override
    protected void onDestroy() {
        // The bar is released by ImmersionBar itself when the activity is destroyed.
        super.onDestroy();
        // Removed after super.onDestroy, so the activity stays listed while its own teardown runs.
        activities.remove(this);
    }

    /**
     * Initialize the view.
     */
    public abstract void initView();

}
