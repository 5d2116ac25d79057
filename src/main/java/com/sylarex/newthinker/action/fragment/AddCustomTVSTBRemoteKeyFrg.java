/*
 * Shows a remote-control key grid for the custom device in GlobalData.addActionDev and turns a
 * tapped key into a saved IR action in the host AddRemotekeyActionAty, which it then finishes with
 * result 12. initView sends a key request, reads the device's key list into keyInfos and starts
 * loadKeyViews. loadKeyViews builds the buttons for the device subtype on a worker thread, then
 * places them on the UI thread. A plain key is first checked by a lazily created
 * KeyStudyController. A number function key opens AddNumberRemoteKeyAty, and a result of 12 from
 * it is passed back up. The host feeds study results and refreshes in through forwardIntent and
 * refreshKeys.
 */
package com.sylarex.newthinker.action.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddNumberRemoteKeyAty;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.ctrl.KeyStudyController;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.RcCreateUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.KeyInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AddCustomTVSTBRemoteKeyFrg extends BaseFragment implements View.OnTouchListener {

    /**
     * Container where each key view and its label are placed by left and top margins taken from
     * the view's viewRect.
     */
    private RelativeLayout childLayout;
    private MyScrollView scrollView;
    private AddRemotekeyActionAty actionActivity;
    /**
     * Filled by loadKeyViews on a worker thread and read by onTouch to reset the key backgrounds.
     */
    private List<BaseView> keyViews = new ArrayList<>();

    /**
     * Key list of the current device as read from rcHandle, searched by findKeyIndexAndHandle and
     * reloaded by refreshKeys.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();

    /**
     * Null until the first plain-key click, so forwardIntent and refreshKeys skip it before then.
     */
    private KeyStudyController keyHandler;
    /**
     * fromType, isEdit and editPosition are only passed on to the number-key screen; the no-arg
     * constructor leaves them 0, false and 0.
     */
    private byte fromType;
    private boolean isEdit;
    private int editPosition;
    /**
     * Set by loadKeyViews from the device subtype.
     */
    private int iconRes;

    public AddCustomTVSTBRemoteKeyFrg() {
    }

    @SuppressLint("ValidFragment")
    public AddCustomTVSTBRemoteKeyFrg(byte _fromType, boolean isEdit, int editPosition) {
        this.fromType = _fromType;
        this.isEdit = isEdit;
        this.editPosition = editPosition;
    }

    @Override
    public void initData() {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The host must be an AddRemotekeyActionAty, since onClick calls saveAirIrAction on it and
        // the cast throws otherwise.
        actionActivity = (AddRemotekeyActionAty) activity;
        return inflater.inflate(R.layout.rc_viewpager_layout, null);
    }

    @Override
    protected void initView(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.sv_views);
        childLayout = (RelativeLayout) view.findViewById(R.id.sv_child);
        // Minimum height is the real screen height less 60dp; for example a 1920 px screen at
        // density 3 gives 1920 - 180 = 1740 px.
        childLayout.setMinimumHeight(
                GlobalData.REAL_SCREEN_HEIGHT - DensityUtil.dp2px(activity, 60));
        // The request is issued before getKeyList, which returns whatever list rcHandle holds at
        // that moment.
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId,
                GlobalData.addActionDev.mDeviceId);
        keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                GlobalData.addActionDev.mDeviceId);
        // Returns at once; the key views appear later when the worker thread posts them to the UI
        // thread.
        loadKeyViews();
        scrollView.setOnTouchListener(this);
    }


    /**
     * Hands an activity result from the host to the study controller; it is dropped if no plain
     * key has been clicked yet.
     */
    public void forwardIntent(Intent intent) {
        if (keyHandler != null) {
            keyHandler.onStudyResult(intent);
        }
    }

    /**
     * Tells the controller the operation succeeded, then reloads keyInfos so later clicks search
     * the current key list; the reload is skipped when no device is selected.
     */
    public void refreshKeys() {
        if (keyHandler != null) {
            keyHandler.onOperateSuccess();
        }
        if (GlobalData.addActionDev != null) {
            keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                    GlobalData.addActionDev.mDeviceId);
        }
    }

    @Override
    public void onClick(View view) {
        BaseView baseView = (BaseView) view;
        // A keyCodeType of -1 marks a view with no key code, so that view falls through to the
        // function-key branch or does nothing.
        if (baseView.rcKeyInfo != null && baseView.rcKeyInfo.keyCodeType != -1) {
            if (keyHandler == null) {
                // The Handler is bound to the thread running onClick, which is the UI thread.
                keyHandler = new KeyStudyController(actionActivity, new Handler());
                keyHandler.setEdit(false);
                keyHandler.setDevice(GlobalData.addActionDev);
            }
            // When findKeyIndexAndHandle returns false, nothing is saved and the screen stays open.
            if (!keyHandler
                    .findKeyIndexAndHandle(keyInfos, baseView.rcKeyInfo.mKeyType,
                            true)) {
                return;
            }
            // The key id is the KeyType ordinal plus one, so ordinal 0 gives id 1, and the byte
            // cast wraps ids above 127.
            byte keyId = (byte) (baseView.rcKeyInfo.mKeyType.ordinal() + 1);
            String rcValue = GlobalData.soLib.actionHandle.getRCValueString(keyId);
            // The action is saved with an empty key value; only rcValue identifies the key.
            actionActivity.saveAirIrAction(rcValue, "");
            // Result 12 tells the caller an action was saved.
            activity.setResult(12);
            activity.finish();
        } else if (baseView.rcFunKeyInfo != null && baseView.rcFunKeyInfo.keyCodeType != -1) {
            switch (baseView.rcFunKeyInfo.keyCodeType) {
                case GlobalData.TV_CHANNEL:
                    ToastUtils.show(activity, R.string.text_unsupport);
                    break;
                case GlobalData.TV_NUM: {
                    Intent intent = new Intent(activity, AddNumberRemoteKeyAty.class);
                    intent.putExtra("isCustom", true);
                    // mSubType indexes DatabaseType here, so an out-of-range value throws
                    // ArrayIndexOutOfBoundsException; subtypes other than TV and STB send no
                    // "type" extra.
                    switch (DatabaseType.values()[GlobalData.addActionDev.mSubType]) {
                        case TV:
                            intent.putExtra("type", 0);
                            break;
                        case STB:
                            intent.putExtra("type", 1);
                            break;

                        default:
                            break;
                    }
                    intent.getIntExtra("drawable", iconRes);
                    intent.putExtra("fromType", fromType);
                    intent.putExtra("isEdit", isEdit);
                    if (isEdit) {
                        intent.putExtra("edPosition", editPosition);
                    }
                    // Request code 10 is matched in onActivityResult.
                    this.startActivityForResult(intent, 10);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When a finger lifts anywhere over the scroll view, every key redraws its background.
        // Returning false lets the scroll view still handle the event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < keyViews.size(); i++) {
                keyViews.get(i).refreshBackground();
            }
        }
        return false;
    }

    /**
     * Picks the button set from mSubType read as a CustomType. A subtype without a case adds no
     * buttons and leaves iconRes unchanged. Views are built off the UI thread and attached only
     * inside runOnUiThread.
     */
    private void loadKeyViews() {
        new Thread() {
            @Override
            public void run() {
                keyViews.clear();
                final CustomType customType = CustomType.values()[GlobalData.addActionDev.mSubType];
                switch (customType) {
                    case TV:
                        iconRes = R.drawable.homepage_dianshi_normal;
                        RcCreateUtils.addTvCompactButtons(activity, keyViews);
                        break;
                    case STB:
                        iconRes = R.drawable.homepage_jidinghe_normal;
                        RcCreateUtils.addTvFullButtons(activity, keyViews);
                        break;
                    case AIR_PURIFIER:
                        iconRes = R.drawable.air_clean_online;
                        RcCreateUtils.addAcModeButtons(activity, keyViews);
                        break;
                    case CURTAIN:
                        iconRes = R.drawable.room_chuanglian_normal;
                        RcCreateUtils.addCurtainButtons(activity, keyViews);
                        break;
                    case RC_LIGHT:
                        iconRes = R.drawable.room_light_normal;
                        RcCreateUtils.addLightButtons(activity, keyViews);
                        break;
                    case SOUNDBOX:
                        iconRes = R.drawable.room_yinxiang_icon_normal;
                        RcCreateUtils.addPlayerButtons(activity, keyViews);
                        break;
                    case FAN:
                        iconRes = R.drawable.room_fengshan_icon_normal;
                        RcCreateUtils.addWindButtons(activity, keyViews);
                        break;
                    case ONE_KEY:
                        iconRes = R.drawable.one_key_rc_online;
                        RcCreateUtils.addCenteredSwitchButton(activity, keyViews);
                        break;
                    case AC_FAN:
                        iconRes = R.drawable.ac_fan_rc_online;
                        RcCreateUtils.addAirConditionerButtons(activity, keyViews);
                        break;
                    // IPTV and PROJECTOR share one icon and one button set.
                    case IPTV:
                    case PROJECTOR:
                        iconRes = R.drawable.iptv_on;
                        RcCreateUtils.addCompactRemoteButtons(activity, keyViews);
                        break;

                    default:
                        break;
                }

                // Click listeners and view adds happen on the UI thread, because views may only be
                // attached there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (BaseView baseView : keyViews) {
                            baseView.setOnClickListener(AddCustomTVSTBRemoteKeyFrg.this);
                            addKeyView(baseView);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Adds the button sized to its viewRect (width = right - left, height = bottom - top), then
     * adds its name label as a separate child of childLayout.
     */
    private void addKeyView(BaseView baseView) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = baseView.viewRect.left;
        lp.topMargin = baseView.viewRect.top;
        lp.width = baseView.viewRect.right - lp.leftMargin;
        lp.height = baseView.viewRect.bottom - lp.topMargin;
        childLayout.addView(baseView, lp);

        Paint paint = new Paint();
        baseView.nameTextView.setTextColor(getResources().getColor(R.color.ios7_gray));
        baseView.nameTextView.setText(baseView.viewName);
        baseView.nameTextView.setSingleLine(true);
        baseView.nameTextView.setTextSize(13);
        // The Paint uses the TextView's size in pixels, so measureText matches the label's drawn
        // width.
        paint.setTextSize(baseView.nameTextView.getTextSize());
        // A view with no name keeps its button, but its label is styled and never added.
        if (baseView.viewName == null) {
            return;
        }

        int fontHeight = baseView.nameTextView.getLineHeight();
        int textWidth = (int) paint.measureText(baseView.nameTextView.getText().toString());
        // Centers the label horizontally on the button; for example left 100, right 300 and text
        // width 60 give 100 + (200 - 60) / 2 = 170.
        int x = (int) (baseView.viewRect.left + (baseView.viewRect.right - baseView.viewRect.left - textWidth) / 2.0F);
        int rectHeight = baseView.viewRect.bottom - baseView.viewRect.top;
        // Round buttons get the label centered vertically inside them, so top 100, bottom 200 and
        // line height 40 give 130. Other buttons get the label just below their bottom edge.
        int y = baseView.viewType == KeyType.CTL_ROUND_BTN.ordinal() ?
                (int) ((rectHeight - fontHeight) / 2.0F + baseView.viewRect.top) : baseView.viewRect.bottom;

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        childLayout.addView(baseView.nameTextView, lp);
    }


    /**
     * When the number-key screen returns 12, this screen also finishes with 12; any other result
     * leaves it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == 12) {
                    activity.setResult(12);
                    activity.finish();
                }
                break;

            default:
                break;
        }
    }
}
