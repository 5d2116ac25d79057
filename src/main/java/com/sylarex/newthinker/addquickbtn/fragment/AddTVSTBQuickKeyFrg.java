/*
 * Builds the scrollable remote layout for a TV, STB or IPTV device, chosen by its DatabaseType
 * subtype, and lets the user pick one key to store as a quick key at slot order. initView sizes
 * the container and calls loadKeyViews, which creates the keys on a worker thread. It then hands
 * them to addKeyView on the UI thread, where each key is positioned with its label. A click either
 * inserts the key's keyCodeType through rcHandle.roomDeviceQuickSet and finishes the activity, or
 * for the number pad opens AddNumberQuickKeyAty with request code 10 and relays its result 12 to
 * the caller.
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
import com.gl.DatabaseType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AddTVSTBQuickKeyFrg extends BaseFragment implements View.OnTouchListener {

    private RelativeLayout childLayout;
    /**
     * Slot for the new quick key; it is narrowed to byte wherever it is stored.
     */
    private int order;

    /**
     * Filled on the worker thread, then read on the UI thread for attaching and for background
     * refresh.
     */
    private List<BaseView> keyViews = new ArrayList<BaseView>();
    private MyScrollView scrollView;

    public AddTVSTBQuickKeyFrg() {
        super();
    }

    public AddTVSTBQuickKeyFrg(int order) {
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
        // The content area is kept at least as tall as the screen minus 60dp, whatever the keys
        // occupy.
        childLayout.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT - DensityUtil.dp2px(activity, 60));
        loadKeyViews();
        // The listener returns false, so scrolling still works and only ACTION_UP is acted on.
        scrollView.setOnTouchListener(this);
    }

    private void loadKeyViews() {
        new Thread() {
            @Override
            public void run() {

                // Clearing keeps a single set of keys if loading runs again.
                keyViews.clear();
                // mSubType is read as a DatabaseType ordinal and must be in range; any subtype
                // other than TV, STB or IPTV produces no keys.
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case TV:
                        RcCreateUtils.addTvButtons(activity, keyViews, true);
                        break;
                    case STB:
                        RcCreateUtils.addStbButtons(activity, keyViews, true);
                        break;
                    case IPTV:
                        RcCreateUtils.addIptvButtons(activity, keyViews);
                        break;
                    default:
                        break;
                }

                // Attaching views needs the UI thread, so this step waits until the whole list is
                // built.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (BaseView viewInfo : keyViews) {
                            viewInfo.setOnClickListener(AddTVSTBQuickKeyFrg.this);
                            addKeyView(viewInfo);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Key position and size come straight from viewRect as margins, width and height. The label is
     * centred horizontally on the key, and placed vertically inside round buttons or just below
     * other keys. Example: a normal key with left 40, right 120 and bottom 200, with a label 30px
     * wide, gets the label at left 40 + (80 - 30) / 2 = 65 and top 200.
     */
    private void addKeyView(BaseView view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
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
        // The Paint takes the label's pixel size, not the 13 sp value, so the measured width
        // matches the drawn text.
        p.setTextSize(view.nameTextView.getTextSize());
        // An unnamed key keeps its view, but no label is added to the layout.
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
        RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parames.leftMargin = left;
        parames.topMargin = top;
        childLayout.addView(view.nameTextView, parames);
    }


    @Override
    public void onClick(View v) {
        BaseView baseView = ((BaseView) v);
        // Here the stored value is rcKeyInfo.keyCodeType itself rather than a KeyType ordinal, and
        // a key whose code is -1 falls through to the function-key check.
        if (baseView.rcKeyInfo != null && baseView.rcKeyInfo.keyCodeType != -1) {
            DeviceQuickInfo info = new DeviceQuickInfo(0, (byte) order,
                    (byte) baseView.rcKeyInfo.keyCodeType);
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
                    // isCustom false tells the number screen the request comes from a DatabaseType
                    // layout; type 0 means TV, type 1 means STB, and other subtypes send no type.
                    intent.putExtra("isCustom", false);
                    intent.putExtra("order", order);
                    switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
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
        // Only result 12 for request 10 closes this screen, passing the same code back to whatever
        // started it.
        if (requestCode == 10 && resultCode == 12) {
            activity.setResult(12);
            activity.finish();

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Every key's background is refreshed on finger-up, whichever key was touched.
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
