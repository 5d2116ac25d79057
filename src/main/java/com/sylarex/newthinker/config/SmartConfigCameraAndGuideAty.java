/*
 * Hosts a two-step camera setup flow: a guide fragment and a config fragment placed in a pager
 * that opens on the guide. On Android 6.0 and later it asks for coarse location if not yet
 * granted, and a denial shows a dialog whose positive button closes the screen.
 */
package com.sylarex.newthinker.config;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.fragment.CamerSmartCongifGuideFrg;
import com.sylarex.newthinker.config.fragment.CameraSmartConfigFrg;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonViewPager;

import java.util.ArrayList;
import java.util.List;

public class SmartConfigCameraAndGuideAty extends BaseActivity {
    public CommonViewPager viewPager;
    private FragmentAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initView() {
        viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        // Insertion order sets the page index: 0 is the guide and 1 the config fragment, and
        // setCurrentItem(0) opens on the guide.
        fragments.add(new CamerSmartCongifGuideFrg());
        fragments.add(new CameraSmartConfigFrg());
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        viewPager.setScanScroll(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.smart_dinfig_camera_guide_aty);
        // Runtime permissions and Activity.requestPermissions exist from API 23 (M); earlier
        // versions grant declared permissions at install, so no request is made there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the one matched in onRequestPermissionsResult. The request is
            // asynchronous, so initView runs without waiting for the answer.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled; any other code passes through the switch with no effect.
        switch (requestCode) {
            case 1:
                // An empty grantResults, for example when the request is interrupted, is skipped
                // here. Denial shows a dialog, and only its positive button closes the screen.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    DialogUtils.showTypedDialog(context,R.string.text_need_location_perssiom, DialogType.Common,
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                   finish();
                                }
                            }, null, false, R.string.guide_known, R.string.text_cancel);

                }
                break;
        }
    }

}
