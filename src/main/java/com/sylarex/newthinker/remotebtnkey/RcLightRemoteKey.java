/*
 * Shows a light remote's on/off keys for the device in GlobalData.editHost and hands each tap to a
 * KeyStudyController, which either triggers or learns the matching key. initView loads the key
 * list and, for one-key devices, hides the close row and turns the open button into a switch. The
 * toolbar's right action lets a home admin turn study mode on or off, with the buttons shaking
 * while it is on, or open the linked-key and settings screens; non-admins only get the properties
 * screen. Broadcasts registered in onCreate keep keyList and the title current and pass set and
 * study results to the controller, which is created on the first key tap.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.ctrl.KeyStudyController;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CustomType;
import com.gl.KeyInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

/**
 * 灯光遥控器按键界面
 */
public class RcLightRemoteKey extends BaseActivity {

    /**
     * Set once in initView from the home admin check; decides whether the toolbar's right action
     * opens the menu or only the properties screen.
     */
    private boolean isHomeAdmin;
    /**
     * Read on every key tap and passed to the controller through setEdit, so turning study mode on
     * or off takes effect from the next tap.
     */
    private boolean isStudyMode = false;

    private CommonToolbar toolbar;
    private ImageView openBtn, closeBtn;

    /**
     * The field is replaced, not edited, each time the list is read again from rcHandle, so the
     * controller gets whatever list was last read on the next tap.
     */
    private List<KeyInfo> keyList = new ArrayList<>();
    /**
     * Null until the first key tap and set back to null in onDestroy; the broadcast handlers skip
     * it while it is null, so set and study results that arrive before any tap never reach it.
     */
    private KeyStudyController keyCtrlHelper;

    private List<String> menuItems;
    private Animation shakeAnim;
    /**
     * The same Animation instance is started on every view in this list when study mode begins.
     */
    private List<View> animViews = new ArrayList<>();

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setRightTextVisible(false);
        openBtn = (ImageView) findViewById(R.id.open_btn);
        closeBtn = (ImageView) findViewById(R.id.close_btn);

        toolbar.setMainTitle(GlobalData.editHost.mName);
        isHomeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        //获取按键
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // This reads what rcHandle holds right after the request is sent; the list is read again
        // when thinkerKeyGetOk arrives.
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);


        //单键设备只保留开关按键
        if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.ONE_KEY) {
            // mSubType is used as an ordinal into CustomType. For ONE_KEY only the open button
            // stays, and onClick maps it to CTL_SWITCH instead of CTL_LIGHT_ON.
            findViewById(R.id.ll_light_close).setVisibility(View.GONE);
            openBtn.setImageResource(R.drawable.custom_key_switch_selector);
            ((TextView) findViewById(R.id.open_tv)).setText(R.string.text_default_switch);
        }

        // Both buttons route to this activity's onClick, which picks the key type by view id.
        openBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        animViews.add(openBtn);
        animViews.add(closeBtn);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // For a non-admin the right action never shows the menu.
                if (!isHomeAdmin) {
                    startActivity(new Intent(context, RCPropertiesAty.class));
                } else {
                    // The right action ends study mode by swapping the toolbar text back to the
                    // image and clearing the shake on both buttons.
                    if (isStudyMode) {
                        isStudyMode = false;
                        toolbar.setRightImgVisible(true);
                        toolbar.setRightTextVisible(false);
                        stopShakeAnim();
                    } else {
                        // The list is rebuilt on each open, and its order fixes the switch below:
                        // 0 is study mode, 1 is linked keys, 2 is settings.
                        menuItems = new ArrayList<>();
                        menuItems.add(RcLightRemoteKey.this.getResources().getString(R.string.text_study_mode));
                        menuItems.add(RcLightRemoteKey.this.getResources().getString(R.string.text_link_key));
                        menuItems.add(RcLightRemoteKey.this.getResources().getString(R.string.text_setting));

                        /**
                         * 弹出选择框
                         */
                        DialogUtils.showItemListDialog(context, menuItems, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                switch (position) {
                                    case 0:
                                        // Entering study mode hides the right image and shows the
                                        // right text, and the next right tap then takes the exit
                                        // branch above.
                                        isStudyMode = true;
                                        toolbar.setRightImgVisible(false);
                                        toolbar.setRightTextVisible(true);
                                        startShakeAnim();
                                        break;
                                    case 1:
                                        startActivity(new Intent(context, ShortcutAty.class));
                                        break;
                                    case 2:
                                        startActivity(new Intent(context, RCPropertiesAty.class));
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The controller is built only once, with the activity's handler and the device being
        // edited.
        if (keyCtrlHelper == null) {
            keyCtrlHelper = new KeyStudyController(context, handler);
            keyCtrlHelper.setDevice(GlobalData.editHost);
        }
        // The edit flag is refreshed before every tap, so the same controller follows the current
        // mode.
        keyCtrlHelper.setEdit(isStudyMode);
        switch (v.getId()) {
            // For example, a one-key device sends CTL_SWITCH from open_btn, any other device sends
            // CTL_LIGHT_ON, and close_btn always sends CTL_LIGHT_OFF.
            case R.id.open_btn:
                if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.ONE_KEY) {
                    keyCtrlHelper.findKeyIndexAndHandle(keyList, KeyType.CTL_SWITCH, false);
                } else {
                    keyCtrlHelper.findKeyIndexAndHandle(keyList, KeyType.CTL_LIGHT_ON, false);
                }
                break;
            case R.id.close_btn:
                keyCtrlHelper.findKeyIndexAndHandle(keyList, KeyType.CTL_LIGHT_OFF, false);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_light_control_aty);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceInfoChange");
        filter.addAction("keyInfoChanged");
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onThinkerStudyResponse");
        this.setBroadcastRegister(filter);
        // initView runs after setContentView, so its findViewById calls can find the layout's
        // views.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        keyCtrlHelper = null;
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "deviceInfoChange":
                // When the extra is missing it counts as false, so the title is refreshed from
                // editHost instead of the screen closing.
                boolean isDel = intent.getBooleanExtra("isDevDel", false);
                if (isDel) {
                    this.finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            // Both actions only read the key list again; the controller is not told.
            case "thinkerKeyGetOk":
            case "keyInfoChanged":
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "thinkerKeySetOk":
                // The controller is told of the success before keyList is read again.
                if (keyCtrlHelper != null) {
                    keyCtrlHelper.onOperateSuccess();
                }
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "onThinkerStudyResponse":
                if (keyCtrlHelper != null) {
                    keyCtrlHelper.onStudyResult(intent);
                }
                break;
        }
    }


    private void startShakeAnim() {
        // The animation is loaded once and reused; setFillAfter keeps its last frame after it
        // ends.
        if (shakeAnim == null) {
            shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
            shakeAnim.reset();
            shakeAnim.setFillAfter(true);
        }
        for (View view : animViews) {
            view.startAnimation(shakeAnim);
        }
    }

    private void stopShakeAnim() {
        // If the animation was never loaded, no view was ever started, so there is nothing to
        // clear.
        if (shakeAnim != null) {
            for (View view : animViews) {
                view.clearAnimation();
            }
        }
    }

}
