/*
 * Draws a fixed remote layout chosen by the edited host's subtype, as absolutely placed buttons
 * with text labels inside a scroll view, and routes button taps. initView builds the buttons, then
 * requests and reads the host's key list. A plain key tap hands keyList and the edit flag to a
 * lazily created KeyStudyController. Function buttons open the channel list, once all ten digit
 * keys are learned, or the number-key screen. reloadKeys and the number-key result re-read
 * keyList, and the menu's first item toggles edit mode, which shakes every button.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.RcFunctionKeyInfo;
import com.sylarex.newthinker.been.RcKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.home.widget.NumberKeyWidgetActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.ChannelListMainAty;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.ShortcutAty;
import com.sylarex.newthinker.remotebtnkey.ctrl.KeyStudyController;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.RcCreateUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.KeyInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FanBoxRemoteKeyFrg extends BaseFragment implements View.OnTouchListener {

    /**
     * Starts empty so a tap before loading passes an empty list rather than null; it is replaced
     * wholesale on each reload.
     */
    private List<KeyInfo> keyList = new ArrayList<>();
    /**
     * Buttons built for the host's subtype; the animation and background refresh iterate over this
     * list.
     */
    private List<BaseView> viewList = new ArrayList<>();
    private List<String> menuItems;
    /**
     * Created on the first plain key tap; reloadKeys and forwardIntent do nothing until then.
     */
    private KeyStudyController keySender;
    private RelativeLayout contentLayout;
    private MyScrollView scrollView;
    private boolean editMode;
    private CommonToolbar toolbar;
    private Animation shakeAnimation;
    private boolean isHomeAdmin;



    /**
     * initView calls the toolbar first thing, so this constructor is the one that makes a usable
     * view.
     */
    public FanBoxRemoteKeyFrg(CommonToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public FanBoxRemoteKeyFrg() {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.rc_viewpager_layout, null);
        return view;
    }

    @Override
    protected void initView(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.sv_views);
        contentLayout = (RelativeLayout) view.findViewById(R.id.sv_child);
        toolbar.setMainTitle(GlobalData.editHost.mName);
        // Keeps the content at least the screen height minus 60dp; at a density of 3, that
        // subtracts 180 pixels.
        contentLayout.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT - DensityUtil.dp2px(activity, 60));
        isHomeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // Buttons are built before the keys are fetched; onClick reads keyList at tap time, so
        // this order does not matter.
        buildRemoteViews();
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                if (!isHomeAdmin) {
                    startActivity(new Intent(activity, RCPropertiesAty.class));
                    return;
                }
                // Leaving edit mode only stops the shaking; nothing is saved here.
                if (editMode) {
                    editMode = false;
                    toolbar.setRightImgVisible(true);
                    toolbar.setRightTextVisible(false);
                    stopShakeAnimation();
                } else {
                    if (menuItems == null) {
                        menuItems = new ArrayList<>();
                        menuItems.add(getResources().getString(R.string.text_study_mode));
                        menuItems.add(getResources().getString(R.string.text_link_key));
                        menuItems.add(getResources().getString(R.string.text_setting));
                    }
                    DialogUtils.showItemListDialog(activity, menuItems, new OnItemClickListenerImp() {
                        @Override
                        public void onItemClick(View v, int position) {
                            switch (position) {
                                case 0:
                                    editMode = true;
                                    toolbar.setRightImgVisible(false);
                                    toolbar.setRightTextVisible(true);
                                    startShakeAnimation();
                                    break;
                                case 1:
                                    startActivity(new Intent(activity, ShortcutAty.class));
                                    break;
                                case 2:
                                    startActivity(new Intent(activity, RCPropertiesAty.class));
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        });
        // Lets a finger lift anywhere on the scroll view reset every button's background.
        scrollView.setOnTouchListener(this);

    }

    @Override
    public void initData() {
    }


    /**
     * mSubType must be a valid CustomType ordinal, since values()[...] throws for others. Subtypes
     * not listed leave viewList empty, and IPTV and PROJECTOR share one layout.
     */
    private void buildRemoteViews() {
        viewList.clear();
        CustomType customRcType = CustomType.values()[GlobalData.editHost.mSubType];
        switch (customRcType) {
            case TV:
                RcCreateUtils.addTvCompactButtons(activity, viewList);
                break;
            case STB:
                RcCreateUtils.addTvFullButtons(activity, viewList);
                break;
            case FAN:
                RcCreateUtils.addWindButtons(activity, viewList);
                break;
            case SOUNDBOX:
                RcCreateUtils.addPlayerButtons(activity, viewList);
                break;
            case IPTV:
            case PROJECTOR:
                RcCreateUtils.addCompactRemoteButtons(activity, viewList);
                break;
            case AC_FAN:
                RcCreateUtils.addAirConditionerButtons(activity, viewList);
                break;
            case AIR_PURIFIER:
                RcCreateUtils.addAcModeButtons(activity, viewList);
                break;
            default:
                break;
        }

        // Views are added on the UI thread, and each gets this fragment as its click listener so
        // taps arrive in onClick.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 将界面元素显示到屏幕上。
                for (BaseView view : viewList) {
                    view.setOnClickListener(FanBoxRemoteKeyFrg.this);
                    addViewWithLabel(view);
                }
            }
        });
    }

    /**
     * Places the button at its viewRect, then places its label. The label is centred horizontally
     * on the measured text width. Round buttons get it vertically centred; other buttons get it
     * just below the rect. For example, left 100, right 300 and text width 60 give a margin of 100
     * + (200 - 60) / 2 = 170. A round rect from 50 to 150 with line height 20 gives a top of 90.
     */
    private void addViewWithLabel(BaseView view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = view.viewRect.left;
        params.topMargin = view.viewRect.top;
        params.width = view.viewRect.right - params.leftMargin;
        params.height = view.viewRect.bottom - params.topMargin;

        contentLayout.addView(view, params);

        Paint paint = new Paint();
        view.nameTextView.setTextColor(getResources().getColor(R.color.ios7_gray));
        view.nameTextView.setText(view.viewName);
        view.nameTextView.setSingleLine(true);
        view.nameTextView.setTextSize(13);
        // The Paint uses the TextView's pixel size so measureText matches the drawn width.
        paint.setTextSize(view.nameTextView.getTextSize());
        // A button with no name gets a styled label that is never added to the layout.
        if (view.viewName == null) {
            return;
        } else {

            int height = view.nameTextView.getLineHeight();
            int width = (int) (paint.measureText(view.nameTextView.getText().toString()));
            int leftmargin = (int) (view.viewRect.left + (view.viewRect.right - view.viewRect.left - width) / 2f);
            int viewHeight = view.viewRect.bottom - view.viewRect.top;
            int topmargin = 0;
            if (view.viewType == KeyType.CTL_ROUND_BTN.ordinal()) {
                topmargin = (int) (view.viewRect.top + (viewHeight - height) / 2f);
            } else {
                topmargin = view.viewRect.bottom;
            }

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params1.leftMargin = leftmargin;
            params1.topMargin = topmargin;
            contentLayout.addView(view.nameTextView, params1);
        }

    }

    /**
     * 对遥控器列表的界面元素进行抖动动画。
     */
    private void startShakeAnimation() {
        // Loaded once and kept after it ends (fill after), so each button holds its final frame
        // until it is cleared.
        if (shakeAnimation == null) {
            shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake_anim);
            shakeAnimation.reset();
            shakeAnimation.setFillAfter(true);
        }
        for (BaseView view : viewList) {
            view.startAnimation(shakeAnimation);
        }
    }

    /**
     * Only clears if the animation was ever loaded, which means edit mode was entered at least
     * once.
     */
    private void stopShakeAnimation() {
        if (shakeAnimation != null) {
            for (BaseView view : viewList) {
                view.clearAnimation();
            }
        }
    }

    /**
     * 刷新已学习后要重新加载的按键。
     */
    public void reloadKeys() {
        // The controller is told the operation succeeded before the list is re-read.
        if (keySender != null) {
            keySender.onOperateSuccess();
        }
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    /**
     * 转交学习结果到学习控制类。
     */
    public void forwardIntent(Intent intent) {
        // Learning results arriving before any key was tapped are dropped.
        if (keySender != null) {
            keySender.onStudyResult(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the number-key screen. Its custom result code 10, together with isChanged,
        // triggers a re-read; RESULT_OK does not.
        if (requestCode == 2) {
            if (resultCode == 10) {
                if (data.getBooleanExtra("isChanged", false)) {
                    Log.e("FanBoxRemoteKeyFrg", "onActivityResult: 数字键页面返回");
                    keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every view in viewList has this listener, so the cast holds for them. A keyCodeType of
        // -1 means the button has neither a key to learn or send nor a function to run.
        BaseView view = (BaseView) v;
        if (view.rcKeyInfo != null && view.rcKeyInfo.keyCodeType != -1) {
            if (keySender == null) {
                keySender = new KeyStudyController(activity, new Handler());
                keySender.setDevice(GlobalData.editHost);
            }
            keySender.setEdit(editMode);
            keySender.findKeyIndexAndHandle(keyList, view.rcKeyInfo.mKeyType,false);
        } else if (view.rcFunKeyInfo != null && view.rcFunKeyInfo.keyCodeType != -1) {
            switch (view.rcFunKeyInfo.keyCodeType) {
                // 频道列表
                case GlobalData.TV_CHANNEL:
                    // The channel list opens only when every digit 0 to 9 has a learned key;
                    // otherwise a dialog with no extra action is shown.
                    if (hasAllNumberKeys(keyList)) {
                        startActivity(new Intent(activity, ChannelListMainAty.class));
                    } else {
                        DialogUtils.showTypedDialog(activity, R.string.text_need_learn_all_num,
                                DialogType.Common, new OnDialogBtnClickListenerImp() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                    }
                                }, null, false, R.string.text_confirm, R.string.text_cancel);

                    }
                    break;
                // 数字键
                case GlobalData.TV_NUM:
                    Intent intent = new Intent(activity, NumberKeyWidgetActivity.class);
                    intent.putExtra("isCustom", true);
                    // Here the subtype indexes DatabaseType, not CustomType. STB sets type 1, TV
                    // sets type 0, and any other subtype leaves the extra unset.
                    switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                        case STB:
                            intent.putExtra("type", 1);
                            break;
                        case TV:
                            intent.putExtra("type", 0);
                            break;
                        default:
                            break;
                    }
                    startActivityForResult(intent, 2);
                    // The same broadcast flag the custom-key screen sends when learning starts.
                    Intent in = new Intent("isNumKeyOrCustomLearning");
                    in.putExtra("isNumKeyOrCustomLearning", true);
                    sendBroadcast(in);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 判断学完10个数字键
     */
    private boolean hasAllNumberKeys(List<KeyInfo> keyList) {
        int[] channelNumBtn = {KeyType.CTL_0.ordinal(), KeyType.CTL_1.ordinal(),
                KeyType.CTL_2.ordinal(), KeyType.CTL_3.ordinal(),
                KeyType.CTL_4.ordinal(), KeyType.CTL_5.ordinal(),
                KeyType.CTL_6.ordinal(), KeyType.CTL_7.ordinal(),
                KeyType.CTL_8.ordinal(), KeyType.CTL_9.ordinal(),};
        SparseBooleanArray numberMap = new SparseBooleanArray();
        for (int i = 0; i < channelNumBtn.length; i++) {
            numberMap.put(channelNumBtn[i], false);
        }

        for (KeyInfo info : keyList) {
            for (int i = 0; i < channelNumBtn.length; i++) {
                if (info.mIcon.ordinal() == channelNumBtn[i]) {
                    Log.e("FanBoxRemoteKeyFrg", "hasLearnAllNumKeys: info.mIcon = " + info.mIcon + " ; channelNumBtn[i] = " + channelNumBtn[i]);
                    numberMap.put(channelNumBtn[i], true);
                }
            }
        }
        for (int i = 0; i < channelNumBtn.length; i++) {
            if (numberMap.get(channelNumBtn[i]) == false) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger lift refreshes the backgrounds; returning false leaves scrolling to the
        // scroll view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < viewList.size(); i++) {
                viewList.get(i).refreshBackground();
            }
        }
        return false;
    }

}
