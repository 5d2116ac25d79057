/*
 * Runs a paged flow for adding a remote-controlled device. For air conditioners, an
 * intelligent-match page and its result page come first; every type then gets a brand list and a
 * code-test page. The pages share the activity's handler and one timeout notifier, which the
 * broadcast handler cancels when a sub-device setup reply arrives. Smart-match responses go to the
 * match page, and a successful setup closes the activity.
 */
package com.sylarex.newthinker.remotecontrol;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.remotecontrol.fragment.BrandsListFrg;
import com.sylarex.newthinker.remotecontrol.fragment.IntelligentMatchFrg;
import com.sylarex.newthinker.remotecontrol.fragment.IntelligentMatchResultFrg;
import com.sylarex.newthinker.remotecontrol.fragment.TestCodeFragment;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.util.ArrayList;
import java.util.List;

public class AddRemoteControlActivity extends BaseActivity {
    public CommonViewPager viewPager;
    public AddDevType devType;
    private FragmentAdapter adapter;
    private List<Fragment> fragments;
    private IntelligentMatchFrg intelligentMatchFrg;
    private IntelligentMatchResultFrg intelligentMatchResultFrg;
    private NetTimeoutNotifier timeoutTask;
    /**
     * Set by the first thinkerSubSetOk so that repeated success broadcasts return early instead of
     * finishing again.
     */
    private boolean subSetHandled = false;
    private boolean acPanel2BindAc = false;

    @Override
    public void initView() {
        viewPager = findViewById(R.id.room_device_choose_viewpager);
        timeoutTask = new NetTimeoutNotifier(context);
        // Built before the brand list because that page receives this fragment as its next step.
        TestCodeFragment testCodeFragment = new TestCodeFragment(handler, timeoutTask, acPanel2BindAc);
        fragments = new ArrayList();
        // Page order for air conditioners is match, match result, brands, test; other types get
        // only brands then test.
        if (devType == AddDevType.AirCondition) {
            intelligentMatchResultFrg = new IntelligentMatchResultFrg(handler, timeoutTask, acPanel2BindAc);
            intelligentMatchFrg = new IntelligentMatchFrg(viewPager, intelligentMatchResultFrg);
            fragments.add(intelligentMatchFrg);
            fragments.add(intelligentMatchResultFrg);
        }
        fragments.add(new BrandsListFrg(testCodeFragment, handler, timeoutTask));
        fragments.add(testCodeFragment);
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setScanScroll(false);

        IntentFilter filter = new IntentFilter();
        filter.addAction("onSmartMatchResponse");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        setBroadcastRegister(filter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_room_device_choose);
        // The extra is an enum ordinal, with 20 used when it is absent; a value outside the enum's
        // range throws here.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 20)];
        // Must be read before initView, because the fragments receive this flag when they are
        // constructed.
        acPanel2BindAc = getIntent().getBooleanExtra("isAcPanel2BindAc", false);
        Log.e("AddRemoteControlActivit", "onCreate: isAcPanel2BindAc = " + acPanel2BindAc);
        initView();
    }


    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onSmartMatchResponse":
                // The match page exists only for the air-condition flow.
                intelligentMatchFrg.handleMatchResult(intent);
                break;
            case "thinkerSubSetOk":
                Log.e("AddRemoteControlActivit", "onMyReceive:  thinkerSubSetOk");
                if(subSetHandled) {
                    return;
                } else {
                    subSetHandled = true;
                }
                SimpleHUD.dismiss();
                // Cancels the pending timeout task so no timeout notice follows a reply that did
                // arrive.
                handler.removeCallbacks(timeoutTask);
                finish();
                break;
            // Full and repeat replies leave the activity open and do not set subSetHandled, so the
            // user can try another code.
            case "thinkerSubSetFull":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtils.show(context, R.string.text_device_full);
                break;
            case "thinkerSubSetRepeat":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
            default:
                break;
        }
    }
}
