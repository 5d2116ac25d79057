/*
 * Shows the key grid of a TV, STB or IPTV device from the code library and saves a tapped key as
 * an IR action in the host AddRemotekeyActionAty, which it then finishes with result 12. The key's
 * code value comes from the device's RcStateInfo file id. Ids of 10000 and up are fetched
 * asynchronously by LibRemoteCtrlHelper behind a loading HUD. Lower ids are looked up at once with
 * LibRcCodeUtil. Key views are built on a worker thread and placed on the UI thread. A number
 * function key opens AddNumberRemoteKeyAty, and a result of 12 from it is passed back up.
 */
package com.sylarex.newthinker.action.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddNumberRemoteKeyAty;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.LibRemoteCtrlHelper;
import com.sylarex.newthinker.utils.RcCreateUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.MyScrollView;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DatabaseType;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AddTVSTBRemoteKeyFrg extends BaseFragment implements View.OnTouchListener {

    private MyScrollView scrollView;
    private RelativeLayout childLayout;
    private AddRemotekeyActionAty actionActivity;

    /**
     * Filled by loadKeyViews on a worker thread and read by onTouch.
     */
    private List<BaseView> keyViews = new ArrayList<>();
    /**
     * Set by loadKeyViews from the device subtype.
     */
    private int iconRes;
    /**
     * fromType, isEdit and editPosition are only passed to the number-key screen; the no-arg
     * constructor leaves them 0, false and 0.
     */
    private byte fromType;
    private boolean isEdit;
    private int editPosition;

    public AddTVSTBRemoteKeyFrg() {
        super();
    }

    public AddTVSTBRemoteKeyFrg(byte _fromType, boolean isEdit, int editPosition) {
        super();
        this.fromType = _fromType;
        this.isEdit = isEdit;
        this.editPosition = editPosition;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The host must be an AddRemotekeyActionAty, since its saveAirIrAction stores the chosen
        // key.
        actionActivity = (AddRemotekeyActionAty) activity;
        return inflater.inflate(R.layout.rc_viewpager_layout, null);
    }

    @Override
    public void onClick(View view) {
        BaseView baseView = (BaseView) view;
        // A keyCodeType of -1 marks a view with no key code.
        if (baseView.rcKeyInfo != null && baseView.rcKeyInfo.keyCodeType != -1) {
            // Here rcValue is built from the key's keyCodeType cast to byte.
            String rcValue = GlobalData.soLib.actionHandle.getRCValueString((byte) baseView.rcKeyInfo.keyCodeType);
            // The device's state supplies the file id that decides where the key value comes from.
            RcStateInfo rcState = GlobalData.soLib.rcHandle.getRcState(
                    GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
            int rcFileId = rcState.mFileId;
            // file ids from 10000 up have their code fetched by a request
            if (rcFileId >= 10000) {
                // The HUD is dismissed in both callbacks, so it never stays up after the request
                // ends.
                SimpleHUD.showLoadingMessage(actionActivity, actionActivity.getString(R.string.text_requesting), true);
                new LibRemoteCtrlHelper(actionActivity, baseView.rcKeyInfo.keyCodeType,
                        GlobalData.addActionDev, rcState, new LibRemoteCtrlHelper.IrDataCallback() {
                    @Override
                    public void onIrData(String keyValue, byte[] hex) {
                        SimpleHUD.dismiss();
                        // The returned key value is saved together with rcValue before finishing
                        // with 12.
                        actionActivity.saveAirIrAction(rcValue, keyValue);
                        activity.setResult(12);
                        activity.finish();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // On failure the HUD closes, nothing is saved, and the screen stays open.
                        SimpleHUD.dismiss();
                    }
                }).start();
            } else {
                // Synchronous local lookup by file id, key code and the subtype read as
                // DatabaseType.
                String keyValue = LibRcCodeUtil.getKeyValue(actionActivity, rcFileId,
                        baseView.rcKeyInfo.keyCodeType, DatabaseType.values()[GlobalData.addActionDev.mSubType]);
                actionActivity.saveAirIrAction(rcValue, keyValue);
                activity.setResult(12);
                activity.finish();
            }
        } else if (baseView.rcFunKeyInfo != null && baseView.rcFunKeyInfo.keyCodeType != -1) {
            switch (baseView.rcFunKeyInfo.keyCodeType) {
                case GlobalData.TV_CHANNEL:
                    ToastUtils.show(activity, R.string.text_unsupport);
                    break;
                case GlobalData.TV_NUM: {
                    Intent intent = new Intent(activity, AddNumberRemoteKeyAty.class);
                    // Subtypes other than TV and STB send no "type" extra.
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
        // When a finger lifts, every key redraws its background. Returning false leaves scrolling
        // to the scroll view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < keyViews.size(); i++) {
                keyViews.get(i).refreshBackground();
            }
        }
        return false;
    }

    @Override
    protected void initView(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.sv_views);
        childLayout = (RelativeLayout) view.findViewById(R.id.sv_child);
        // Minimum height is the real screen height less 60dp, for example 1920 - 180 = 1740 px at
        // density 3.
        childLayout.setMinimumHeight(
                GlobalData.REAL_SCREEN_HEIGHT - DensityUtil.dp2px(activity, 60));
        // Returns before the keys exist, because loadKeyViews finishes on a worker thread.
        loadKeyViews();
        scrollView.setOnTouchListener(this);
    }

    @Override
    public void initData() {
    }


    /**
     * Picks the button set from mSubType read as a DatabaseType. Only TV, STB and IPTV add
     * buttons; any other type shows an empty grid and leaves iconRes unchanged.
     */
    private void loadKeyViews() {
        new Thread() {
            @Override
            public void run() {
                keyViews.clear();
                final DatabaseType dataType = DatabaseType.values()[GlobalData.addActionDev.mSubType];
                switch (dataType) {
                    case TV:
                        iconRes = R.drawable.homepage_dianshi_normal;
                        RcCreateUtils.addTvButtons(activity, keyViews, false);
                        break;
                    case STB:
                        iconRes = R.drawable.homepage_jidinghe_normal;
                        RcCreateUtils.addStbButtons(activity, keyViews, false);
                        break;
                    case IPTV:
                        iconRes = R.drawable.iptv_on;
                        RcCreateUtils.addIptvButtons(activity, keyViews);
                        break;

                    default:
                        break;
                }

                // Views are attached inside runOnUiThread, since only the UI thread may add them.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (BaseView baseView : keyViews) {
                            baseView.setOnClickListener(AddTVSTBRemoteKeyFrg.this);
                            addKeyView(baseView);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Adds the button sized to its viewRect, then its name label as a separate child positioned
     * from the same rect.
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
        // The Paint uses the label's pixel size, so measureText gives its drawn width.
        paint.setTextSize(baseView.nameTextView.getTextSize());
        // A nameless view still gets its button, but its label is never added.
        if (baseView.viewName == null) {
            return;
        }

        int fontHeight = baseView.nameTextView.getLineHeight();
        int textWidth = (int) paint.measureText(baseView.nameTextView.getText().toString());
        // Centers the label horizontally; for example left 100, right 300 and text width 60 give x
        // = 170.
        int x = (int) (baseView.viewRect.left + (baseView.viewRect.right - baseView.viewRect.left - textWidth) / 2.0F);
        int rectHeight = baseView.viewRect.bottom - baseView.viewRect.top;
        // Round buttons get the label centered inside them, so top 100, bottom 200 and line height
        // 40 give y = 130. Other buttons get it at their bottom edge.
        int y = baseView.viewType == KeyType.CTL_ROUND_BTN.ordinal() ?
                (int) ((rectHeight - fontHeight) / 2.0F + baseView.viewRect.top) : baseView.viewRect.bottom;

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        childLayout.addView(baseView.nameTextView, lp);
    }

    /**
     * When the number-key screen returns 12, this screen finishes with 12 too; other results leave
     * it open.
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
