/*
 * Shows and toggles the channels of the feedback switch or four-way socket identified by
 * GlobalData.editHost in GlobalData.currentHome, and hosts a tabbed pager of delay, timing, cycle
 * and history pages. onCreate registers a local broadcast receiver, reads the device's connection
 * state and channel state through GlobalData.soLib, binds the views, builds the pager and draws
 * the switch images. A tap on a channel sends a PlugCtrlState command that inverts that channel's
 * last known state. The images are not changed by the tap itself; they are redrawn only when a
 * "thinkerSubStateOk" or "deviceStateCtrlOk" broadcast makes the screen reread plugState. The
 * receiver is unregistered in onDestroy.
 */
package com.sylarex.newthinker.plugswitch;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.GLWifiFbSwitchDetail;
import com.sylarex.newthinker.plugswitch.fragment.CycleArmFourFragment;
import com.sylarex.newthinker.plugswitch.fragment.SettingTimeFragment;
import com.sylarex.newthinker.plugswitch.fragment.TimeDelayFragment;
import com.sylarex.newthinker.plugswitch.fragment.UsingHistoryFragment;
import com.sylarex.newthinker.socket.PowerStatisticsAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.RoundImageView;
import com.sylarex.newthinker.view.ViewPagerIndicator;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PlugSettingMainActivity 反馈开关/插座设置主界面
 */
public class PlugSettingMainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Obtained in setBroadcastRegister and kept so that onDestroy can unregister deviceReceiver
     * from the same manager.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Set only by setBroadcastRegister; onDestroy checks it for null before unregistering.
     */
    private BroadcastReceiver deviceReceiver;

    private TextView delayTimeText;
    private ViewPager viewPager;
    private ViewPagerIndicator viewPagerIndicator;
    /**
     * allSwitchOne is the single-channel button; the threeSwitch images serve both the two-channel
     * and the three-channel layouts, and the two-channel layout hides the third.
     */
    private ImageView allSwitchOne, threeSwitchOne,
            threeSwitchTwo, threeSwitchThree;
    /**
     * Four-channel socket panel whose single background drawable shows the on/off combination of
     * all four channels at once.
     */
    private RelativeLayout allSwitchLayout;
    /**
     * Looked up again on every page selection by the pager listener; public, unlike the other view
     * fields.
     */
    public RelativeLayout backgroundLayout;
    /**
     * Pages in adapter order; filled once by setupViewPager, and the adapter's getItem returns
     * these same instances.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RoundImageView plugTypeImage;
    /**
     * Connection state read once in onCreate and never reread here, so onClick's OFFLINE check
     * sees the state from when the screen opened.
     */
    private GlDevStateInfo devState;
    /**
     * Last known on/off state of each channel; while it is null no switch images are drawn and
     * taps send no command.
     */
    private PlugCtrlBackInfo plugState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, which is why
        // this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.plug_setting_four_main);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("deviceStateCtrlFail");
        filter.addAction("deviceInfoChange");
        // These four actions are the only ones onMyReceive acts on; any other action falls to its
        // default branch.
        setBroadcastRegister(filter);

        // Both reads key on the current home id and the edited device id held in GlobalData.
        devState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // plugState is read once here and again only on "thinkerSubStateOk" or
        // "deviceStateCtrlOk"; refreshSwitchStates below and onClick both guard against null.
        plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        // Order matters: initView binds the fields that setupViewPager and refreshSwitchStates
        // dereference, so it has to run first.
        initView();
        setupViewPager();
        refreshSwitchStates();
    }

    @Override
    protected void onDestroy() {
        // deviceReceiver stays null until setBroadcastRegister runs, so this skips unregistering a
        // receiver that was never registered.
        if (deviceReceiver != null) {
            localBroadcastManager.unregisterReceiver(deviceReceiver);
        }
        super.onDestroy();
    }

    /**
     * 刷新开关相关状态
     */
    private void refreshSwitchStates() {
        // The device icon is set before the null check, so it still appears when no channel state
        // is available.
        updateSocketImage();
        if (plugState == null) {
            return;
        }
        // mSubType is used as an index into GlDevType.values(); subtypes other than the four
        // feedback switches draw no switch state.
        switch (GlDevType.values()[GlobalData.editHost.mSubType]) {

            // Single channel: only the large button is shown, and channel one's state picks its on
            // or off drawable.
            case FEEDBACK_SWITCH_1:
                allSwitchOne.setVisibility(View.VISIBLE);
                if (plugState.getPlugOneState()) {
                    allSwitchOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_on));
                } else {
                    allSwitchOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_off_able));
                }
                break;
            // Two channels reuse the three-button row with the third button hidden.
            case FEEDBACK_SWITCH_2:
                findViewById(R.id.ll_three_id).setVisibility(View.VISIBLE);
                threeSwitchThree.setVisibility(View.GONE);
                if (plugState.getPlugOneState()) {
                    threeSwitchOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_on));
                } else {
                    threeSwitchOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_off_able));
                }
                if (plugState.getPlugTwoState()) {
                    threeSwitchTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_on));
                } else {
                    threeSwitchTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_off_able));
                }
                break;
            // Three channels show the whole row, and each button follows its own channel.
            case FEEDBACK_SWITCH_3:
                findViewById(R.id.ll_three_id).setVisibility(View.VISIBLE);
                if (plugState.getPlugOneState()) {
                    threeSwitchOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_on));
                } else {
                    threeSwitchOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_off_able));
                }
                if (plugState.getPlugTwoState()) {
                    threeSwitchTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_on));
                } else {
                    threeSwitchTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_off_able));
                }
                if (plugState.getPlugThreeState()) {
                    threeSwitchThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_on));
                } else {
                    threeSwitchThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_button_off_able));
                }
                break;
            // Four channels: each of the 16 on/off combinations of channels one to four has its
            // own branch and drawable, so exactly one branch matches. For example, one on, two
            // off, three on and four off selects socket_control_ac_on.
            case FEEDBACK_SWITCH_4:
                allSwitchLayout.setVisibility(View.VISIBLE);
                if (plugState.getPlugOneState() && plugState.getPlugTwoState()
                        && plugState.getPlugThreeState() && plugState.getPlugFourState()) {
                    allSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_abcd_on));
                } else if (!plugState.getPlugOneState() && !plugState.getPlugTwoState()
                        && !plugState.getPlugThreeState() && !plugState.getPlugFourState()) {
                    allSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_all_off));
                } else if (plugState.getPlugOneState() && !plugState.getPlugTwoState()
                        && !plugState.getPlugThreeState() && !plugState.getPlugFourState()) {
                    allSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_a_on));
                } else if (!plugState.getPlugOneState() && plugState.getPlugTwoState()
                        && !plugState.getPlugThreeState() && !plugState.getPlugFourState()) {
                    allSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_b_on));
                } else if (!plugState.getPlugOneState() && !plugState.getPlugTwoState()
                        && plugState.getPlugThreeState() && !plugState.getPlugFourState()) {
                    allSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_c_on));
                } else if (!plugState.getPlugOneState() && !plugState.getPlugTwoState()
                        && !plugState.getPlugThreeState() && plugState.getPlugFourState()) {
                    allSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_d_on));
                } else if (!plugState.getPlugOneState() && plugState.getPlugTwoState()
                        && plugState.getPlugThreeState() && plugState.getPlugFourState()) {
                    allSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_bcd_on));
                } else if (plugState.getPlugOneState() && !plugState.getPlugTwoState()
                        && plugState.getPlugThreeState() && plugState.getPlugFourState()) {
                    allSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_acd_on));
                } else if (plugState.getPlugOneState() && plugState.getPlugTwoState()
                        && !plugState.getPlugThreeState() && plugState.getPlugFourState()) {
                    allSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_abd_on));
                } else if (plugState.getPlugOneState() && plugState.getPlugTwoState()
                        && plugState.getPlugThreeState() && !plugState.getPlugFourState()) {
                    allSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_abc_on));
                } else if (plugState.getPlugOneState() && plugState.getPlugTwoState()
                        && !plugState.getPlugThreeState() && !plugState.getPlugFourState()) {
                    allSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_ab_on));
                } else if (!plugState.getPlugOneState() && plugState.getPlugTwoState()
                        && !plugState.getPlugThreeState() && plugState.getPlugFourState()) {
                    allSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_bd_on));
                } else if (plugState.getPlugOneState() && !plugState.getPlugTwoState()
                        && plugState.getPlugThreeState() && !plugState.getPlugFourState()) {
                    allSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_ac_on));
                } else if (plugState.getPlugOneState() && !plugState.getPlugTwoState()
                        && !plugState.getPlugThreeState() && plugState.getPlugFourState()) {
                    allSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_ad_on));
                } else if (!plugState.getPlugOneState() && plugState.getPlugTwoState()
                        && plugState.getPlugThreeState() && !plugState.getPlugFourState()) {
                    allSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_cb_on));
                } else if (!plugState.getPlugOneState() && !plugState.getPlugTwoState()
                        && plugState.getPlugThreeState() && plugState.getPlugFourState()) {
                    allSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_control_cd_on));
                }
                break;
            default:
                break;
        }
    }

    /**
     * @Title: setupViewPager
     * @Description: 初始化viewPager、FragmentPagerAdapter
     */
    private void setupViewPager() {
        // Tab labels in display order; the indicator receives this list before the pager is
        // attached.
        List<TextView> list = new ArrayList<>();
        list.add((TextView) findViewById(R.id.text_delay));
        list.add((TextView) findViewById(R.id.text_timing));
        list.add((TextView) findViewById(R.id.text_recyle));
        list.add((TextView) findViewById(R.id.text_history));
        // The delay page is added first only for the four feedback-switch subtypes; for them the
        // page order matches the labels: delay, timing, cycle, history.
        switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
            case FEEDBACK_SWITCH_1:
            case FEEDBACK_SWITCH_2:
            case FEEDBACK_SWITCH_3:
            case FEEDBACK_SWITCH_4:
                fragments.add(new TimeDelayFragment());
                break;
            default:
                break;
        }
        fragments.add(new SettingTimeFragment());
        fragments.add(new CycleArmFourFragment());
        fragments.add(new UsingHistoryFragment());
        // The adapter serves the prebuilt list, so getCount follows fragments.size() and getItem
        // returns the same instance for a position each time it is asked.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(
                getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int pos) {
                return fragments.get(pos);
            }
        };
        viewPagerIndicator.setTextviews(list);
        viewPager.setAdapter(adapter);
        viewPagerIndicator.setViewPager(viewPager, 0);
        viewPagerIndicator
                .setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {

                    @Override
                    @SuppressLint("NewApi")
                    public void onPageSelected(int arg0) {
                        // Reassigns the public backgroundLayout field from the layout on every
                        // page change; the two scroll callbacks below do nothing.
                        backgroundLayout = (RelativeLayout) findViewById(R.id.lv_main_background);
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
    }

    /**
     * 根据插座类型设置插座图片
     **/
    private void updateSocketImage() {
        // Logs the resolved subtype at error level on every refresh, including each refresh driven
        // by a broadcast.
        Log.e("PlugSettingMainActivity", "setSocketImg: " + GlDevType.values()[GlobalData.editHost.mSubType]);
        // The device and a channel count from 1 to 4 that matches the subtype are passed to
        // DeviceUtils.getFeedbackSwitchIcon; other subtypes leave the image unchanged.
        switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
            case FEEDBACK_SWITCH_1:
                plugTypeImage.setImageResource(DeviceUtils.getFeedbackSwitchIcon(GlobalData.editHost, 1));
                break;
            case FEEDBACK_SWITCH_2:
                plugTypeImage.setImageResource(DeviceUtils.getFeedbackSwitchIcon(GlobalData.editHost, 2));
                break;
            case FEEDBACK_SWITCH_3:
                plugTypeImage.setImageResource(DeviceUtils.getFeedbackSwitchIcon(GlobalData.editHost, 3));
                break;
            case FEEDBACK_SWITCH_4:
                plugTypeImage.setImageResource(DeviceUtils.getFeedbackSwitchIcon(GlobalData.editHost, 4));
                break;
            default:
                break;
        }
    }

    /**
     * @Title: initView
     * @Description: initView
     */
    private void initView() {
        plugTypeImage = (RoundImageView) findViewById(R.id.iv_plug_type);
        CommonToolbar title = (CommonToolbar) findViewById(R.id.title);
        viewPager = (ViewPager) findViewById(R.id.id_vp);
        viewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
        allSwitchLayout = (RelativeLayout) findViewById(R.id.all_switch);
        delayTimeText = (TextView) findViewById(R.id.tv_delaed_time_text);
        allSwitchOne = (ImageView) findViewById(R.id.all_switch_one);
        // The four Buttons belong to the four-channel socket panel and stay local because nothing
        // later reads them; all seven controls share this activity's onClick.
        Button switchOne = (Button) findViewById(R.id.iv_plug_switch_one);
        Button switchTwo = (Button) findViewById(R.id.iv_plug_switch_two);
        Button switchThree = (Button) findViewById(R.id.iv_plug_switch_three);
        Button switchFour = (Button) findViewById(R.id.iv_plug_switch_four);
        threeSwitchOne = (ImageView) findViewById(R.id.three_switch_one);
        threeSwitchTwo = (ImageView) findViewById(R.id.three_switch_two);
        threeSwitchThree = (ImageView) findViewById(R.id.three_switch_thrid);
        //单路开关控制
        allSwitchOne.setOnClickListener(this);
        //四路插座独立开关控制
        switchOne.setOnClickListener(this);
        switchTwo.setOnClickListener(this);
        switchThree.setOnClickListener(this);
        switchFour.setOnClickListener(this);
        threeSwitchOne.setOnClickListener(this);
        threeSwitchTwo.setOnClickListener(this);
        threeSwitchThree.setOnClickListener(this);

        // Shows the device name here; onMyReceive rewrites it when a deviceInfoChange broadcast
        // arrives without isDevDel set.
        delayTimeText.setText(GlobalData.editHost.mName);

        //右上角按钮点击事件
        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Opens the device detail screen on top of this one; if a later deviceInfoChange
                // reports the device deleted, onMyReceive finishes this screen.
                startActivity(new Intent(PlugSettingMainActivity.this, GLWifiFbSwitchDetail.class));
            }
        });

        title.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });

    }

    /**
     * 注册本地广播
     *
     * @param filter 要监听的广播
     */
    private void setBroadcastRegister(IntentFilter filter) {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Forwards every intent that matches the filter to onMyReceive, so all action handling
        // stays in that one method.
        deviceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onMyReceive(intent);
            }
        };
        localBroadcastManager.registerReceiver(deviceReceiver, filter);
    }

    /**
     * Handles the actions registered in onCreate: state broadcasts reload plugState and redraw, a
     * control failure shows a toast, and a device-info change either closes the screen or
     * refreshes the name.
     */
    public void onMyReceive(Intent intent) {

        Log.e("PlugSettingMainActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
            case "deviceStateCtrlOk":
                // Reloads the state from the library instead of reading it from the intent, so the
                // redraw reflects whatever the library now holds for this device.
                plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                refreshSwitchStates();
                break;
            case "deviceStateCtrlFail":
                ToastUtils.show(this, R.string.text_operate_fail);
                break;

            case "deviceInfoChange":
                // A missing extra counts as false, so a deviceInfoChange broadcast without it only
                // refreshes the name.
                boolean isDevDel = intent.getBooleanExtra("isDevDel", false);
                if (isDevDel) {
                    finish();
                } else {
                    delayTimeText.setText(GlobalData.editHost.mName);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        PlugCtrlState getPlugCtrl;

        // One channel can be reached from buttons in several layouts: channel one from the
        // four-channel button, the single button and the first button of the row; only the
        // four-channel panel has a fourth channel.
        switch (view.getId()) {
            case R.id.iv_plug_switch_one:
            case R.id.all_switch_one:
            case R.id.three_switch_one:
                // The offline toast does not stop the command: when plugState is non-null the
                // request below is still sent.
                if (devState.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_dev_offline, 500);
                }
                if (plugState != null) {
                    // The first four flags mark only the tapped channel, and the matching flag
                    // among the last four carries the inverse of that channel's last known state.
                    // For example, with channel one on this builds (true, false, false, false,
                    // false, false, false, false).
                    getPlugCtrl = new PlugCtrlState(true,
                            false, false, false,
                            !plugState.getPlugOneState(), false, false, false);
                    // The images are not updated here; they change only once a "deviceStateCtrlOk"
                    // or "thinkerSubStateOk" broadcast causes plugState to be reread.
                    GlobalData.soLib.plugHandle.plugCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, getPlugCtrl);
                }
                break;
            case R.id.iv_plug_switch_two:
            case R.id.three_switch_two:
                if (devState.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_dev_offline, 500);
                }
                if (plugState != null) {
                    // Same pattern for channel two: if it is off, this builds (false, true, false,
                    // false, false, true, false, false).
                    getPlugCtrl = new PlugCtrlState(false,
                            true, false, false,
                            false, !plugState.getPlugTwoState(), false, false);
                    GlobalData.soLib.plugHandle.plugCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, getPlugCtrl);
                }
                break;
            case R.id.iv_plug_switch_three:
            case R.id.three_switch_thrid:
                if (devState.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_dev_offline, 500);
                }
                if (plugState != null) {
                    // Channel three: its selector flag is the third, and its target state is the
                    // seventh flag.
                    getPlugCtrl = new PlugCtrlState(false,
                            false, true, false,
                            false, false, !plugState.getPlugThreeState(), false);
                    GlobalData.soLib.plugHandle.plugCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, getPlugCtrl);
                }
                break;
            case R.id.iv_plug_switch_four:
                if (devState.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getApplicationContext(), R.string.text_dev_offline, 500);
                }
                if (plugState != null) {
                    // Channel four can only be reached from the four-channel panel; its target
                    // state is the last flag.
                    getPlugCtrl = new PlugCtrlState(false,
                            false, false, true,
                            false, false, false, !plugState.getPlugFourState());
                    GlobalData.soLib.plugHandle.plugCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, getPlugCtrl);
                }
                break;
            case R.id.btn_look_power:
                // Opens the power statistics screen without checking the connection or channel
                // state.
                startActivity(new Intent(this, PowerStatisticsAty.class));
                break;
            default:
                break;
        }
    }
}
