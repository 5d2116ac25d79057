/*
 * Builds a scrollable, absolutely positioned remote layout for the device in GlobalData.editHost,
 * chosen by its CustomType subtype, and lets the user pick one key to store as a quick key at slot
 * order. initView sizes the container and calls loadKeyViews, which fills keyViews on a worker
 * thread and then attaches each key and its label on the UI thread through addKeyView. A click
 * either inserts the quick key through rcHandle.roomDeviceQuickSet and finishes the activity, or
 * for the number pad opens AddNumberQuickKeyAty with request code 10. A result of 12 from that
 * screen is passed up as this activity's own result.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.addquickbtn.AddNumberQuickKeyAty;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.RcCreateUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.ActionFullType;
import com.gl.CustomType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AddFanBoxRemoteKeyFrg extends BaseFragment implements View.OnTouchListener {

    private RelativeLayout childLayout;
    /**
     * Slot index passed into each DeviceQuickInfo and to AddNumberQuickKeyAty; it is cast to byte
     * when stored, so only its low 8 bits reach the native layer.
     */
    private int order;

    /**
     * Keys built for the current subtype; written on the worker thread in loadKeyViews and read on
     * the UI thread for attaching and for background refresh.
     */
    private List<BaseView> keyViews = new ArrayList<BaseView>();
    private MyScrollView scrollView;

    public AddFanBoxRemoteKeyFrg() {
        super();
    }

    public AddFanBoxRemoteKeyFrg(int order) {
        this.order = order;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.rc_viewpager_layout, null);
    }


    @Override
    public void initData() {

    }

    @Override
    protected void initView(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.sv_views);
        childLayout = (RelativeLayout) view.findViewById(R.id.sv_child);
        // The key area is kept at least as tall as the screen minus 60dp, even when the keys
        // occupy less.
        childLayout.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT - DensityUtil.dp2px(activity, 60));
        loadKeyViews();
        // onTouch returns false, so this listener only observes ACTION_UP and the scroll view
        // keeps handling the gesture itself.
        scrollView.setOnTouchListener(this);
    }

    private void loadKeyViews() {
        // Key creation runs off the UI thread; only the later runOnUiThread block touches the view
        // hierarchy.
        new Thread() {
            @Override
            public void run() {

                // Clearing first means a repeated load rebuilds the list instead of appending a
                // second set of keys.
                keyViews.clear();
                // mSubType is used as a CustomType ordinal and must be in range, or the values()
                // indexing throws; subtypes not listed leave keyViews empty, so no keys are drawn.
                switch (CustomType.values()[GlobalData.editHost.mSubType]) {
                    case TV:
                        RcCreateUtils.addTvButtons(activity, keyViews, true);
                        break;
                    case STB:
                        RcCreateUtils.addStbButtons(activity, keyViews, true);
                        break;
                    case RC_LIGHT:
                        RcCreateUtils.addLightButtons(activity, keyViews);
                        break;
                    case IPTV:
                    case PROJECTOR:
                        RcCreateUtils.addCompactRemoteButtons(activity, keyViews);
                        break;
                    case AIR_PURIFIER:
                        RcCreateUtils.addAcModeButtons(activity, keyViews);
                        break;
                    case SOUNDBOX:
                        RcCreateUtils.addPlayerButtons(activity, keyViews);
                        break;
                    case FAN:
                        RcCreateUtils.addWindButtons(activity, keyViews);
                        break;
                    case ONE_KEY:
                        RcCreateUtils.addCenteredSwitchButton(activity, keyViews);
                        break;
                    case AC_FAN:
                        RcCreateUtils.addAirConditionerButtons(activity, keyViews);
                    default:
                        break;
                }

                // Views may only be added on the UI thread, so the handoff waits until the whole
                // list is built.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (BaseView viewInfo : keyViews) {
                            viewInfo.setOnClickListener(AddFanBoxRemoteKeyFrg.this);
                            addKeyView(viewInfo);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Places a key at its own viewRect, using absolute margins inside the RelativeLayout, then
     * adds its name label, centred horizontally on the key. The label goes vertically inside round
     * buttons and directly below any other key. Example: a round key with left 100, right 300, top
     * 50 and bottom 150, and a label 60px wide with a 20px line height, gets the label at left 100
     * + (200 - 60) / 2 = 170 and top 50 + (100 - 20) / 2 = 90.
     */
    private void addKeyView(BaseView view) {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The MATCH_PARENT values are overridden here: the margins give the position, and the
        // rect's size replaces width and height.
        layoutParams.leftMargin = view.viewRect.left;
        layoutParams.topMargin = view.viewRect.top;
        layoutParams.width = view.viewRect.right
                - view.viewRect.left;
        layoutParams.height = view.viewRect.bottom
                - view.viewRect.top;

        childLayout.addView(view, layoutParams);

        Paint p = new Paint();
        view.nameTextView.setTextColor(getResources().getColor(R.color.ios7_gray));
        view.nameTextView.setText(view.viewName);
        view.nameTextView.setSingleLine(true);
        view.nameTextView.setTextSize(13);
        // setTextSize(13) is in sp while getTextSize returns pixels, so the Paint measures at the
        // same pixel size the label is drawn with.
        p.setTextSize(view.nameTextView.getTextSize());
        // A key without a name still has its view added, but its label is never added to the
        // layout.
        if (view.viewName == null) {
            return;
        }

        int height = (int) (view.nameTextView.getLineHeight());
        int width = (int) p
                .measureText(view.nameTextView.getText().toString());

        int left = (int) ((float) view.viewRect.left + (float) (view.viewRect.right - view.viewRect.left - width) / 2);
        int top = 0;
        if (view.viewType == KeyType.CTL_ROUND_BTN.ordinal()) {
            top = (int) ((view.viewRect.bottom - view.viewRect.top - height) / 2.0f + view.viewRect.top);
        } else {
            top = view.viewRect.bottom;
        }
        RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parames.leftMargin = left;
        parames.topMargin = top;
        childLayout.addView(view.nameTextView, parames);
    }


    @Override
    public void onClick(View v) {
        BaseView baseView = ((BaseView) v);
        if (baseView.rcKeyInfo != null && baseView.rcKeyInfo.keyCodeType != -1) {
            // DeviceQuickInfo carries 0, the slot and the key type ordinal, the last two narrowed
            // to byte; INSERT adds the entry to the edited device's quick keys in the current
            // home.
            DeviceQuickInfo info = new DeviceQuickInfo(0, (byte) order,
                    (byte) baseView.rcKeyInfo.mKeyType.ordinal());
            GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId, ActionFullType.INSERT, info);
            activity.finish();
        } else if (baseView.rcFunKeyInfo != null) {
            switch (baseView.rcFunKeyInfo.keyCodeType) {
                case -1:
                    break;
                case GlobalData.TV_CHANNEL:
                    ToastUtils.show(activity, R.string.text_unsupport);
                    break;
                case GlobalData.TV_NUM:
                    Intent intent = new Intent(activity, AddNumberQuickKeyAty.class);
                    // isCustom true marks the request as coming from the CustomType layouts; type
                    // is 0 for TV, 1 for STB, and left out for other subtypes.
                    intent.putExtra("isCustom", true);
                    intent.putExtra("order", order);
                    switch (CustomType.values()[GlobalData.editHost.mSubType]) {
                        case TV:
                            intent.putExtra("type", 0);
                            break;
                        case STB:
                            intent.putExtra("type", 1);
                            break;
                        default:
                            break;
                    }
                    startActivityForResult(intent, 10);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 12 from the number-entry screen is forwarded as this activity's result
        // before it closes; any other result leaves this screen open.
        if (requestCode == 10 && resultCode == 12) {
            activity.setResult(12);
            activity.finish();

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // On finger-up anywhere in the scroll view, refreshBackground runs on every key,
                // not only the one under the finger.
                for (int i = 0; i < keyViews.size(); i++) {
                    keyViews.get(i).refreshBackground();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return false;
    }
}
