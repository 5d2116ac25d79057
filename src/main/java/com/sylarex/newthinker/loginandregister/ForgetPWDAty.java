/*
 * Runs password recovery as four fragments in a CommonViewPager, moved between by setCurrentItem
 * calls rather than by swiping. The fragments get the pager and, where one needs another's data,
 * that fragment itself. Results from the user handle arrive as broadcasts, and their outcome is
 * read from GlobalData. A good code check jumps to the new password page; a good reset closes the
 * screen.
 */
package com.sylarex.newthinker.loginandregister;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.fragment.ConfirmPasswordFragment;
import com.sylarex.newthinker.loginandregister.fragment.FindPasswordFragment;
import com.sylarex.newthinker.loginandregister.fragment.FindPswChooseFragment;
import com.sylarex.newthinker.loginandregister.fragment.InputEmailFragment;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码
 * Page 0 chooses phone or email, page 1 takes the phone and its SMS code, page 2 the email and
 * page 3 the new password. Opened from the login screen and from the account page.
 */
public class ForgetPWDAty extends BaseActivity {

    /**
     * The order in which pages are added gives their indices, so setCurrentItem(3) in onMyReceive
     * relies on ConfirmPasswordFragment being added fourth.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private CommonViewPager viewPager;
    private FindPasswordFragment findPasswordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        // These are the only three actions onMyReceive acts on; the two reset actions are spelled
        // exactly as the broadcasts use them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onUserGetVcResponse");
        intentFilter.addAction("onUserVerifyPasswdvcResponse");
        intentFilter.addAction("onUserResetPaaswdResponse");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        FindPswChooseFragment chooseFragment = new FindPswChooseFragment(viewPager);
        // The phone page gets the choose page, and the password page gets the phone page, so each
        // later page can reach an earlier one.
        findPasswordFragment = new FindPasswordFragment(viewPager, chooseFragment);
        fragments.add(chooseFragment);
        fragments.add(findPasswordFragment);
        fragments.add(new InputEmailFragment(viewPager));
        fragments.add(new ConfirmPasswordFragment(viewPager, findPasswordFragment));
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.setScanScroll(false);
        // A limit equal to the page count keeps all four fragments created while the user moves
        // between them, so nothing typed on an earlier page is lost.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onUserGetVcResponse":
                // The SMS code reply is only passed on; the phone page decides what to show.
                findPasswordFragment.onVerifyCodeResult();
                break;
            case "onUserVerifyPasswdvcResponse":
                // The status comes from GlobalData rather than the intent, so it must be set
                // before this broadcast is sent; any other status is ignored.
                switch (GlobalData.verifyPasswordVcAckInfo.getStatus()) {
                    case USERCMD_STATE_OK:
                        // Page 3 is the new password page.
                        viewPager.setCurrentItem(3);
                        break;
                    case USERCMD_STATE_ERR:
                        ToastUtils.show(context, R.string.text_code_err);
                        break;
                    case USERCMD_STATE_SESSION_ERR:
                        ToastUtils.show(context, R.string.text_code_lose);
                        break;
                    default:
                        break;
                }
                break;
            case "onUserResetPaaswdResponse":
                // Any state other than OK or SESSION_ERR, including an unknown one, is reported as
                // a failed reset.
                switch (GlobalData.operateCommonState) {
                    case USERCMD_STATE_OK:
                        ToastUtils.show(context, R.string.text_reset_psw_ok);
                        // After a successful reset the whole screen closes, back to whichever
                        // screen opened it.
                        finish();
                        break;
                    case USERCMD_STATE_SESSION_ERR:
                        ToastUtils.show(context, R.string.text_code_lose);
                        break;
                    default:
                        ToastUtils.show(context, R.string.text_reset_psw_fail);
                        break;
                }
                break;
        }
    }
}
