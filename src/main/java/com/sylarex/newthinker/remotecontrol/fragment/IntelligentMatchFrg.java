/*
 * Runs the smart IR matching step of adding a remote. initView picks an IR library type from the
 * host activity's device type, shows the target device's name and picture, and puts that device
 * into match mode. The studying flag records whether match mode is still open, and hiding the page
 * or destroying the fragment cancels it. A match result arrives through handleMatchResult, which
 * looks the codes up either in the local library or through a cloud match task. The list then goes
 * to the shared result fragment and the pager moves to page 1, while the "other way" button offers
 * custom binding or page 2 instead.
 */
package com.sylarex.newthinker.remotecontrol.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.BindDevice2ComUseActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.IntelligentMatchBeen;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.data.LibRemoteType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.remotecontrol.task.IntelligentMatchTask;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.IrLibDatabase;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.LanguageType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the constructor that takes arguments; the no-argument constructor
 * leaves viewPager and resultFrg null, so only the two-argument form can switch pages or show
 * results.
 */
@SuppressLint("ValidFragment")
public class IntelligentMatchFrg extends BaseFragment {

    private TextView roomHostNameView, devNameView;
    private ImageView intelligentImage;
    private IntelligentMatchResultFrg resultFrg;
    private CommonViewPager viewPager;
    private IrLibDatabase rcCodeHelper;
    /**
     * True from entering match mode until a result is shown or the match is cancelled; onDestroy
     * checks it so it does not cancel a match that has already ended.
     */
    private boolean studying;
    /**
     * IR library type chosen in initView; it decides whether the other-way button skips its
     * dialog, and its ordinal is the type passed to the local result lookup.
     */
    private LibRemoteType remoteType;
    private List<String> otherWayOptions;
    private CustomItemDialog customItemDialog;
    private AddRemoteControlActivity remoteControlActivity;

    /**
     * The pager and the result fragment are shared with the host; handleMatchResult fills
     * resultFrg and switches viewPager.
     */
    public IntelligentMatchFrg(CommonViewPager viewPager, IntelligentMatchResultFrg resultFrg) {
        this.viewPager = viewPager;
        this.resultFrg = resultFrg;
    }

    @Override
    protected void initView(View view) {
        // initView reads remoteControlActivity, which createView assigns, so it relies on
        // createView having run first.
        roomHostNameView = (TextView) view.findViewById(R.id.room_host_name);
        devNameView = (TextView) view.findViewById(R.id.text_dev_name);
        view.findViewById(R.id.rl_add_other_way).setOnClickListener(this);
        // 根据dev type设置library type
        switch (remoteControlActivity.devType) {
            case IPTV:
                remoteType = LibRemoteType.IRLIB_IPTV;
                break;
            case STB:
                remoteType = LibRemoteType.IRLIB_STB;
                break;
            case TV:
                remoteType = LibRemoteType.IRLIB_TV;
                break;
            case AirCondition:
                remoteType = LibRemoteType.IRLIB_AIR_CONDITION;
                break;
            default:
                break;
        }
        // Builds "<host label> <device name> <state label>" from two string resources placed
        // around the device name, with single spaces between them.
        StringBuffer roomHostName = new StringBuffer().append(getResources().getString(R.string.text_scene_host))
                .append(" ").append(GlobalData.addDevThinker.mName).append(" ")
                .append(getResources().getString(R.string.text_enter_state));
        roomHostNameView.setText(roomHostName.toString());
        devNameView.setText(GlobalData.addDevThinker.mName);
        intelligentImage = (ImageView) view.findViewById(R.id.intellingent_img);
        // mSubType is used as an index into GlDevType.values(), so it must lie within that enum's
        // range; unlisted device kinds fall back to the generic picture.
        switch (GlDevType.values()[GlobalData.addDevThinker.mSubType]) {
            case SMART_PI:
                intelligentImage.setImageResource(R.drawable.smart_pi_smart_match);
                break;
            case THINKER_PRO:
                intelligentImage.setImageResource(R.drawable.thinker_pro_smart_match);
                break;
            case THINKER_485:
                intelligentImage.setImageResource(R.drawable.thinker_485_smart_match);
                break;
            default:
                intelligentImage.setImageResource(R.drawable.thinker_smart_match);
                break;
        }
        // Set before entering match mode so that a page switch or destroy before any result still
        // sends the cancel.
        studying = true;
        GlobalData.soLib.thinkerHandle.thinkerEnterMatch(GlobalData.currentHome.mHomeId,
                GlobalData.addDevThinker.mDeviceId);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        rcCodeHelper = new IrLibDatabase(activity);
        remoteControlActivity = (AddRemoteControlActivity) activity;
        View view = inflater.inflate(R.layout.framgnent_intellingent_match_newlay, null);
        return view;
    }

    public IntelligentMatchFrg() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (studying) {
            GlobalData.soLib.thinkerHandle.thinkerCancelStudy(GlobalData.currentHome.mHomeId,
                    GlobalData.addDevThinker.mDeviceId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // 仍在匹配中时取消匹配
        if (studying && !visible) {
            // Cleared before the cancel call so that onDestroy does not send a second cancel for
            // the same match.
            studying = false;
            GlobalData.soLib.thinkerHandle.thinkerCancelStudy(GlobalData.currentHome.mHomeId,
                    GlobalData.addDevThinker.mDeviceId);
        }
        super.setUserVisibleHint(visible);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_other_way:
                // Air conditioners skip the dialog and go straight to page 2, so they never reach
                // the custom binding option.
                if (remoteType == LibRemoteType.IRLIB_AIR_CONDITION) {
                    viewPager.setCurrentItem(2, false);
                    return;
                }
                // The option list and the dialog are built on the first click and reused
                // afterwards; item positions follow list order, so position 0 is the first string
                // added and position 1 the second.
                if (otherWayOptions == null) {
                    otherWayOptions = new ArrayList<>();
                    otherWayOptions.add(getResources().getString(R.string.text_study_self));
                    otherWayOptions.add(getResources().getString(R.string.text_choose_byself));
                }
                if (customItemDialog == null) {
                    CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
                    customItemDialog = builder.create(activity, new CommonAdapter<String>(activity,
                            R.layout.home_edit_list_item, otherWayOptions) {
                        @Override
                        public void convert(ViewHolder holder, String str, int position) {
                            holder.setText(R.id.item_name, str);
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }, new OnItemClickListenerImp() {
                        @Override
                        public void onItemClick(View v, int position) {
                            // Dismissed before acting, so the dialog is closed whether the choice
                            // opens the bind activity or changes page.
                            customItemDialog.dismiss();
                            switch (position) {
                                case 0:
                                    bindCustomDevice();
                                    break;
                                case 1:
                                    viewPager.setCurrentItem(2, false);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
                customItemDialog.show();
                break;
            default:
                break;
        }
    }

    // 通过定制方式绑定
    private void bindCustomDevice() {
        int subType;
        String name;
        // Any device type other than TV, AirCondition and IPTV binds as a custom STB; the
        // CustomType ordinal and the localized name go to the bind activity with CARRIER_38.
        switch (remoteControlActivity.devType) {
            case TV:
                subType = CustomType.TV.ordinal();
                name = remoteControlActivity.getString(R.string.text_tv);
                break;
            case AirCondition:
                subType = CustomType.AC.ordinal();
                name = remoteControlActivity.getString(R.string.text_ac);
                break;
            case IPTV:
                subType = CustomType.IPTV.ordinal();
                name = remoteControlActivity.getString(R.string.text_iptv);
                break;
            default:
                subType = CustomType.STB.ordinal();
                name = remoteControlActivity.getString(R.string.text_stb);
                break;
        }
        startBindActivity(DeviceMainType.CUSTOM, subType, CarrierType.CARRIER_38, name);
    }

    private void startBindActivity(DeviceMainType mainType, int subType, CarrierType carrier,
                                   String name) {
        // Enums are passed as ordinals under string keys, so the bind activity must read them back
        // using the same enum order.
        Intent intent = new Intent(remoteControlActivity, BindDevice2ComUseActivity.class);
        intent.putExtra("DEV_MAIN_TYPE", mainType.ordinal());
        intent.putExtra("SUB_TYPE", subType);
        intent.putExtra("CARRIER_TYPE", carrier.ordinal());
        intent.putExtra("DEV_NAME", name);
        startActivity(intent);
    }

    public void handleMatchResult(Intent intent) {
        ArrayList<String> matchList = intent.getStringArrayListExtra("matchList");
        // matchList holds decimal integer strings. Cloud mode turns each into lowercase hex with
        // at least two digits followed by a comma, so ["10","255"] becomes "0a,ff,", and stores
        // the target device's MAC from its state info before sending the request.
        if (GlobalData.CLOUD_IR_IS_2019) {
            StringBuilder sb = new StringBuilder();
            for (String str : matchList) {
                sb.append(String.format(Locale.ENGLISH, "%02x", Integer.parseInt(str)));
                sb.append(",");
            }
            String string = sb.toString();
            GlobalData.CLOUD_IR_2019_CTRL_MAC = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(
                    GlobalData.currentHome.mHomeId, GlobalData.addDevThinker.mDeviceId).mMac;
            requestCloudMatch(string);
        } else {
            // Local mode resolves the codes against the IR library database for remoteType, then
            // shows them at once and ends match mode; cloud mode does the same three steps only
            // when its task reports back.
            List<IntelligentMatchBeen> lists = LibRcCodeUtil.getMatchResults(matchList, rcCodeHelper, remoteType.ordinal());
            resultFrg.showResults(lists);
            studying = false;
            viewPager.setCurrentItem(1, false);
        }
    }

    private void requestCloudMatch(String knleList) {
        // Always asks for the air-conditioner library type, whatever remoteType is, and requests
        // English names when the app language is English.
        new IntelligentMatchTask(LibRemoteType.IRLIB_AIR_CONDITION.ordinal(), knleList, GlobalData.languageType == LanguageType.ENGLISH, new IntelligentMatchTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                // A null or "Fail" result is dropped silently, and an empty string also leaves the
                // page and studying unchanged; an empty JSON array "[]" still moves to page 1 with
                // an empty list.
                if (result != null && !TextUtils.equals(result, "Fail")) {
                    Log.e("IntelligentMatchTask", "onCallback: result = " + result);
                    try {
                        List<IntelligentMatchBeen> lists = new ArrayList<>();
                        if (!result.isEmpty()) {
                            JSONArray json = new JSONArray(result);
                            if (json.length() > 0) {
                                for (int i = 0; i < json.length(); i++) {
                                    // Each array element needs the string fields kfid and bn; if
                                    // one is missing, a JSONException is thrown and caught outside
                                    // the loop, so nothing from that response is shown.
                                    JSONObject obj = json.getJSONObject(i);
                                    IntelligentMatchBeen been = new IntelligentMatchBeen();
                                    been.setKfid(obj.getString("kfid"));
                                    been.setKname(obj.getString("bn"));
                                    lists.add(been);
                                }
                            }
                            resultFrg.showResults(lists);
                            studying = false;
                            viewPager.setCurrentItem(1, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }
}
