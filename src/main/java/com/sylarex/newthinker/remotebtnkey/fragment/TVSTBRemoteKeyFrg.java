/*
 * Builds and runs a TV, set-top box or IPTV remote-control screen for GlobalData.editHost.
 * initView starts loadKeys, which creates the key views on a background thread and then places
 * each one, with its label, at absolute positions on the UI thread. A key click either sends a
 * database key code through LibRcCodeUtil or opens the number-pad or channel-list activity. The
 * toolbar's right button leads to properties for non-admins and to a short menu for admins.
 * Lifting the last finger on the scroll view redraws every key's background.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.RcFunctionKeyInfo;
import com.sylarex.newthinker.been.RcKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.home.widget.NumberKeyWidgetActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.ChannelListMainAty;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.ShortcutAty;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.RcCreateUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.DatabaseType;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TVSTBRemoteKeyFrg extends BaseFragment implements View.OnTouchListener {

    private RelativeLayout keyContainer;
    private MyScrollView scrollView;
    private List<String> menuItems;
    private boolean isAdmin;
    /**
     * Fetched on the first database key press and reused for the rest of the fragment's life.
     */
    private RcStateInfo rcState;
    /**
     * Filled by the loading thread and read on the UI thread when the keys are attached and on
     * every touch-up.
     */
    private List<BaseView> keyViews = new ArrayList<>();
    private CommonToolbar toolbar;


    /**
     * initView sets the title on this toolbar and installs its right-click handler, so this
     * constructor must be used when the fragment is shown.
     */
    public TVSTBRemoteKeyFrg(CommonToolbar mCommonToolbar) {
        toolbar = mCommonToolbar;
    }

    public TVSTBRemoteKeyFrg() {}

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.rc_viewpager_layout, null);
    }

    @Override
    protected void initView(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.sv_views);
        keyContainer = (RelativeLayout) view.findViewById(R.id.sv_child);
        toolbar.setMainTitle(GlobalData.editHost.mName);
        // The container is kept at least as tall as the screen minus 60 dp, even when the keys
        // need less space.
        keyContainer.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT - DensityUtil.dp2px(activity, 60));
        // Loading is asynchronous, so the keys appear only after this method and initView have
        // returned.
        loadKeys();
        // Read before the toolbar handler is installed; the handler uses the value at click time.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // 屏幕右边点击
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Non-admins go straight to the properties screen; admins first get a two-item
                // menu, built once and then reused.
                if (!isAdmin) {
                    startActivity(new Intent(activity, RCPropertiesAty.class));
                } else {
                    if (menuItems == null) {
                        menuItems = new ArrayList<>();
                        menuItems.add(getResources().getString(R.string.text_link_key));
                        menuItems.add(getResources().getString(R.string.text_setting));
                    }
                    DialogUtils.showItemListDialog(activity, menuItems, new OnItemClickListenerImp() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The positions match the order of menuItems: 0 opens shortcuts and 1
                            // opens properties.
                            switch (position) {
                                case 0:
                                    startActivity(new Intent(activity, ShortcutAty.class));
                                    break;
                                case 1:
                                    startActivity(new Intent(activity, RCPropertiesAty.class));
                                    break;
                            }
                        }

                    });
                }
            }
        });
        // The fragment watches touches on the scroll view only to reset key backgrounds on
        // release.
        scrollView.setOnTouchListener(this);
    }

    @Override
    public void initData() {

    }

    private void loadKeys() {
        new Thread() {
            @Override
            public void run() {
                // 所有按钮
                keyViews.clear();
                // mSubType is used as an ordinal into DatabaseType, and any type other than TV,
                // STB or IPTV gets no keys.
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case TV:
                        RcCreateUtils.addTvButtons(activity, keyViews, false);
                        break;
                    case STB:
                        RcCreateUtils.addStbButtons(activity, keyViews, false);
                        break;
                    case IPTV:
                        RcCreateUtils.addIptvButtons(activity, keyViews);
                        break;
                }
                // The key views are created off the UI thread but added to the container on it,
                // since Android views may only be attached from the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (BaseView clickView : keyViews) {
                            clickView.setOnClickListener(TVSTBRemoteKeyFrg.this);
                            addKeyView(clickView);
                        }
                    }
                });

            }
        }.start();
    }

    /**
     * 添加按键布局
     */
    private void addKeyView(BaseView clickView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The key is placed absolutely in the RelativeLayout: its margins and size come from
        // viewRect. For example, a rect of (20,100,120,160) gives left 20, top 100, width 100 and
        // height 60.
        params.leftMargin = clickView.viewRect.left;
        params.topMargin = clickView.viewRect.top;
        params.width = clickView.viewRect.right - clickView.viewRect.left;
        params.height = clickView.viewRect.bottom - clickView.viewRect.top;
        keyContainer.addView(clickView, params);
        // 按键提示文字
        Paint mTextPaint = new Paint();
        clickView.nameTextView.setTextColor(getResources().getColor(R.color.ios7_gray));
        clickView.nameTextView.setText(clickView.viewName);
        clickView.nameTextView.setSingleLine(true);
        clickView.nameTextView.setTextSize(13);
        // The paint takes the text view's pixel text size, so measureText returns the label's
        // on-screen width.
        mTextPaint.setTextSize(clickView.nameTextView.getTextSize());
        // A key without a name is added without a label view.
        if (clickView.viewName == null) {
            return;
        }
        int mTextHeight = clickView.nameTextView.getLineHeight();
        int mTextWidth = (int) mTextPaint.measureText(clickView.nameTextView.getText().toString());// 得到总体长度
        // Centres the label horizontally on the key. In the example above, a 40-pixel label starts
        // at 20 + (100 - 40) / 2 = 50.
        int mTextLeft = (int) (clickView.viewRect.left + (clickView.viewRect.right - clickView.viewRect.left - mTextWidth) / 2F);
        int bitTop;
        // Round buttons carry their label vertically centred inside them; with height 60 and line
        // height 20 the label top is 100 + 20 = 120. Other keys get the label just below their
        // bottom edge.
        if (clickView.viewType == KeyType.CTL_ROUND_BTN.ordinal()) {
            bitTop = clickView.viewRect.bottom - clickView.viewRect.top;
            bitTop = (int) ((bitTop - mTextHeight) / 2F + clickView.viewRect.top);
        } else {
            bitTop = clickView.viewRect.bottom;
        }
        // Only the margins position the label; the width and height set here are left as they are.
        RelativeLayout.LayoutParams nameParms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nameParms.leftMargin = mTextLeft;
        nameParms.topMargin = bitTop;
        keyContainer.addView(clickView.nameTextView, nameParms);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.popup_rl_right) {
            // The properties screen is started for a result with request code 0x8.
            startActivityForResult(new Intent(activity, RCPropertiesAty.class), 0x8);
        } else {
            // Any other click is taken to come from a key view, which is the only other thing the
            // fragment registers itself on.
            BaseView clickView = (BaseView) v;
            // A database key code is tried first; the function code is used only when the key has
            // no database code or that code is -1.
            if (clickView.rcKeyInfo != null && clickView.rcKeyInfo.keyCodeType != -1) {
                if (rcState == null) {
                    rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                }
                // Without a loaded code file (mFileId 0), only TV keys are sent; for other types a
                // toast asks for an update and nothing is sent.
                if (rcState.mFileId == 0 && DatabaseType.values()[GlobalData.editHost.mSubType] !=
                        DatabaseType.TV) {
                    ToastUtils.show(activity, R.string.text_ctr_fial_need_updata);
                    return;
                }

                Log.e("handleDataBaseKeyOperate", "onClick: clickView.rcKeyInfo.keyCodeType = " + clickView.rcKeyInfo.keyCodeType);
                LibRcCodeUtil.handleDataBaseKeyOperate(activity, clickView.rcKeyInfo.keyCodeType, GlobalData.editHost, GlobalData.currentHome.mHomeId, rcState);
            } else if (clickView.rcFunKeyInfo != null && clickView.rcFunKeyInfo.keyCodeType != -1) {
                switch (clickView.rcFunKeyInfo.keyCodeType) {
                case GlobalData.TV_NUM: // number keys
                    Intent intent = new Intent(activity, NumberKeyWidgetActivity.class);
                    // The number pad gets type 0 for TV and 1 for STB; IPTV opens it with no type
                    // extra.
                    switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                        case TV:
                            intent.putExtra("type", 0);
                            break;
                        case STB:
                            intent.putExtra("type", 1);
                            break;
                    }
                    startActivity(intent);
                    break;
                case GlobalData.TV_CHANNEL: // channel list
                    Intent mIntent = new Intent(activity, ChannelListMainAty.class);
                    startActivity(mIntent);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // On release every key redraws its background, so no key is left looking pressed after
            // a scroll or a drag off the key.
            case MotionEvent.ACTION_UP:    // 最后一点抬起，判定各个按键松开
                for (int mIndex = 0; mIndex < keyViews.size(); mIndex++) {
                    keyViews.get(mIndex).refreshBackground();;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls and the
        // keys still get their clicks.
        return false;
    }
}
