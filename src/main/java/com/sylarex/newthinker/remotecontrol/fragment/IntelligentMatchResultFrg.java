/*
 * Lists the codes found by smart matching and lets the user try each one before binding it.
 * initView maps the host activity's device type to a DatabaseType ordinal and a localized name,
 * and the matching fragment calls showResults to refresh the list. In each row, Test sends that
 * candidate's IR code through the target device and reveals Confirm. Confirm then binds the code,
 * either as an update to a sub-device or through the bind activity. The cloudIr2019 flag, fixed at
 * construction, chooses between cloud ids and local library format ids throughout.
 */
package com.sylarex.newthinker.remotecontrol.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.BindDevice2ComUseActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.IntelligentMatchBeen;
import com.sylarex.newthinker.been.ModelTableData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.remotecontrol.task.GetKeyListAndIrDataTask;
import com.sylarex.newthinker.remotecontrol.task.DefaultKeyEventTask;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.IrLibDatabase;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the three-argument constructor; the no-argument one leaves handler,
 * timeoutTask and cloudIr2019 at their defaults of null, null and false.
 */
@SuppressLint("ValidFragment")
public class IntelligentMatchResultFrg extends BaseFragment {

    /**
     * When true, Confirm updates an existing sub-device on the host instead of opening the bind
     * activity.
     */
    private boolean addingSubDev = false;
    private IrLibDatabase rcCodeHelper;
    private RecyclerView resultList;
    private ResultAdapter resultAdapter;
    private HeaderAndFooterWrapper headerFooterWrapper;
    /**
     * DatabaseType ordinal set in initView, which stays 0 for unlisted device types; it is the sub
     * type sent when binding and the type used for model lookups and IR requests.
     */
    private int deviceType;
    private String typeName = "";
    /**
     * Holds the last model looked up by format id; Test and Confirm both overwrite it.
     */
    private ModelTableData modelData = new ModelTableData();

    private Handler handler;
    private NetTimeoutNotifier timeoutTask;
    /**
     * Backing list handed to the adapter when it is constructed.
     */
    private ArrayList<IntelligentMatchBeen> matchList = new ArrayList<>();
    private boolean cloudIr2019 = false;
    private AddRemoteControlActivity remoteControlActivity;

    public IntelligentMatchResultFrg() {
    }

    @Override
    protected void initView(View view) {
        resultList = (RecyclerView) view.findViewById(R.id.result_list);
        resultList.setLayoutManager(new LinearLayoutManager(remoteControlActivity));
        resultAdapter = new ResultAdapter(activity);
        // The RecyclerView is attached to the wrapper, not to resultAdapter, so data changes must
        // be notified on the wrapper to keep the footer row in place.
        headerFooterWrapper = new HeaderAndFooterWrapper<>(resultAdapter);
        resultList.setAdapter(headerFooterWrapper);

        // 结果列表底部的提示信息
        View footView = LayoutInflater.from(remoteControlActivity).inflate(R.layout.match_result_tip_layout, resultList, false);
        headerFooterWrapper.addFootView(footView);

        switch (remoteControlActivity.devType) {
            case STB:
                deviceType = DatabaseType.STB.ordinal();
                typeName = remoteControlActivity.getString(R.string.text_stb);
                break;
            case TV:
                deviceType = DatabaseType.TV.ordinal();
                typeName = remoteControlActivity.getString(R.string.text_tv);
                break;
            case IPTV:
                deviceType = DatabaseType.IPTV.ordinal();
                typeName = remoteControlActivity.getString(R.string.text_iptv);
                break;
            case AirCondition:
                deviceType = DatabaseType.AC.ordinal();
                typeName = remoteControlActivity.getString(R.string.text_ac);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // remoteControlActivity is set here and initView uses it, so createView must run before
        // initView.
        remoteControlActivity = (AddRemoteControlActivity) activity;
        View view = inflater.inflate(R.layout.framgnent_intellingent_matchresult, null);
        return view;
    }

    public IntelligentMatchResultFrg(Handler handler, NetTimeoutNotifier task, boolean addingSubDev) {
        this.handler = handler;
        this.timeoutTask = task;
        this.addingSubDev = addingSubDev;
        // Read only once, so a later change to GlobalData.CLOUD_IR_IS_2019 does not affect this
        // fragment.
        cloudIr2019 = GlobalData.CLOUD_IR_IS_2019;
    }

    private void bindResult(int subType, int fid, String name) {
        if (addingSubDev) {
            // Sub-device branch: builds SubDevInfo from the bound panel and the slave host, taking
            // only fid from the chosen result, and ignores subType and name. It sends UPDATE to
            // the edited host, shows a loading HUD and schedules timeoutTask on the handler after
            // 3000 ms.
            SubDevInfo subInfo = new SubDevInfo(GlobalData.boundAcPanel.mSubId,
                    GlobalData.boundAcPanel.mMainType, GlobalData.boundAcPanel.mSubType, 0, fid,
                    CarrierType.CARRIER_38, GlobalData.boundAcPanel.mName, new ArrayList<>(),
                    GlobalData.addSlaveHost.mMd5, GlobalData.addSlaveHost.mSubId);
            GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                    ActionFullType.UPDATE, subInfo);
            SimpleHUD.showLoadingMessage(remoteControlActivity, getResources().getString(R.string.text_operating), true);
            handler.postDelayed(timeoutTask, 3 * 1000);
        } else {
            // Otherwise opens the bind activity with DATABASE as the main type, the file id under
            // FILE_ID and CARRIER_38, with the enums passed as ordinals.
            Intent intent = new Intent(remoteControlActivity, BindDevice2ComUseActivity.class);
            intent.putExtra("DEV_MAIN_TYPE", DeviceMainType.DATABASE.ordinal());
            intent.putExtra("SUB_TYPE", subType);
            intent.putExtra("FILE_ID", fid);
            intent.putExtra("CARRIER_TYPE", CarrierType.CARRIER_38.ordinal());
            intent.putExtra("DEV_NAME", name);
            startActivity(intent);
        }
    }

    private void requestIrData(String knlId) {
        // Air conditioners fetch a default key through DefaultKeyEventTask, whose reply is JSON
        // with an irdata field. Other types use a TEST GetKeyListAndIrDataTask, whose reply is the
        // comma list itself, and both paths decode the list the same way.
        if (deviceType == DatabaseType.AC.ordinal()) {
            new DefaultKeyEventTask(remoteControlActivity, knlId, new DefaultKeyEventTask.ResultCallback() {
                @Override
                public void onResult(String trcStr) {
                    if (trcStr != null && !TextUtils.equals(trcStr, "Fail")) {
                        try {
                            JSONObject obj = new JSONObject(trcStr);
                            String str = obj.getString("irdata");
                            // Each comma-separated token is parsed as hex and cast to a byte, so
                            // "1a,ff" becomes {0x1a, (byte) 0xff = -1}. The bytes are wrapped with
                            // the slave host's sub id and sent through the target device with code
                            // 41.
                            String[] keyValue = str.split(",");
                            byte[] cmd = new byte[keyValue.length];
                            for (int i = 0; i < cmd.length; i++) {
                                cmd[i] = (byte) Integer.parseInt(keyValue[i], 16);
                            }
                            cmd = LibRcCodeUtil.wrapCodecData(cmd, (byte) GlobalData.addSlaveHost.mSubId, "database");
                            GlobalData.soLib.thinkerHandle.thinkerSendButtonCode(GlobalData.currentHome.mHomeId, GlobalData.addDevThinker.mDeviceId, cmd, (byte) 41);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).execute();
        } else {
            new GetKeyListAndIrDataTask(GetKeyListAndIrDataTask.TaskType.TEST, deviceType, 0, knlId, new GetKeyListAndIrDataTask.ResultCallback() {
                @Override
                public void onResult(String trcStr) {
                    if (trcStr != null && !TextUtils.equals(trcStr, "Fail")) {
                        String[] keyValue = trcStr.split(",");
                        byte[] cmd = new byte[keyValue.length];
                        for (int i = 0; i < cmd.length; i++) {
                            cmd[i] = (byte) Integer.parseInt(keyValue[i], 16);
                        }
                        cmd = LibRcCodeUtil.wrapCodecData(cmd, (byte) GlobalData.addSlaveHost.mSubId, "database");
                        GlobalData.soLib.thinkerHandle.thinkerSendButtonCode(GlobalData.currentHome.mHomeId, GlobalData.addDevThinker.mDeviceId, cmd, (byte) 41);
                    }
                }
            }).execute();
        }
    }

    void showResults(List<IntelligentMatchBeen> lists) {
        // Called by the matching fragment when results arrive, so initView must already have
        // created both adapters.
        resultAdapter.setDatas(lists);
        headerFooterWrapper.notifyDataSetChanged();
    }

    /**
     * An inner class, so convert can reach cloudIr2019, deviceType and the fragment's bind and
     * test helpers.
     */
    class ResultAdapter extends CommonAdapter<IntelligentMatchBeen> {
        public ResultAdapter(Context context) {
            super(context, R.layout.match_result_item, matchList);
        }

        @Override
        public void convert(ViewHolder viewHolder, final IntelligentMatchBeen item, int position) {
            // Cloud results use the name from the cloud response, and local ones use the formatted
            // library name.
            if (cloudIr2019) {
                viewHolder.setText(R.id.text_result_name, item.getKname());
            } else {
                viewHolder.setText(R.id.text_result_name, item.getFormatName());
            }
            final Button test = (Button) viewHolder.getView(R.id.btn_result_test);
            final Button confirm = (Button) viewHolder.getView(R.id.btn_confirm);
            final TextView confirmTip = (TextView) viewHolder.getView(R.id.text_confirm);
            // Each bind resets the row to its untested state, with the tip visible and clickable
            // and Confirm invisible, so a recycled view never shows a Confirm left over from
            // another item.
            confirmTip.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.INVISIBLE);
            confirmTip.setClickable(true);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cloudIr2019) {
                        // The cloud kfid is parsed with Integer.valueOf and used directly as the
                        // file id.
                        bindResult(deviceType, Integer.valueOf(item.getKfid()), typeName);
                    } else {
                        // Confirm only becomes clickable after Test, whose local branch creates
                        // rcCodeHelper if it is null, so rcCodeHelper is set by the time this
                        // runs.
                        String formatId = item.getFid();
                        // 除类型1外，格式编号补足三位
                        if (deviceType != 1) {
                            // For example, fid "7" becomes "007"; when deviceType is 1 the id is
                            // used as it is.
                            formatId = String.format(Locale.ENGLISH, "%03d", Integer.valueOf(formatId));
                        }
                        modelData = rcCodeHelper.getModelByFormatId(formatId, deviceType);
                        // The m_keyfile of the looked-up model becomes the file id passed to
                        // bindResult.
                        bindResult(deviceType, modelData.m_keyfile, typeName);
                    }
                }
            });
            // setOnClickListener makes a view clickable, so this call must come after it to keep
            // Confirm disabled until Test.
            confirm.setClickable(false);
            confirmTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleHUD.showInfoMessage(activity, getResources().getString(R.string.text_test_first), false);
                }
            });
            test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps the tip for the Confirm button; views are recycled, and convert resets
                    // both clickability and visibility.
                    confirm.setClickable(true);
                    confirmTip.setClickable(false);
                    confirmTip.setVisibility(View.INVISIBLE);
                    confirm.setVisibility(View.VISIBLE);
                    if (cloudIr2019) {
                        // Cloud mode fetches the IR data over the network by kfid, while local
                        // mode builds the code at once from the item's format string.
                        requestIrData(item.getKfid());
                    } else {
                        if (rcCodeHelper == null) {
                            rcCodeHelper = new IrLibDatabase(remoteControlActivity);
                        }
                        String formatId = item.getFid();
                        if (deviceType != 1) {
                            formatId = String.format(Locale.ENGLISH, "%03d", Integer.valueOf(formatId));
                        }
                        // Here the lookup only updates modelData; the code sent comes from
                        // parseCodecData with the slave host's sub id and goes out with code 41,
                        // as on the cloud path.
                        modelData = rcCodeHelper.getModelByFormatId(formatId, deviceType);
                        byte[] cmd = LibRcCodeUtil.parseCodecData(item.getFormatString(), (byte) GlobalData.addSlaveHost.mSubId);
                        GlobalData.soLib.thinkerHandle.thinkerSendButtonCode(GlobalData.currentHome.mHomeId, GlobalData.addDevThinker.mDeviceId, cmd, (byte) 41);
                    }
                }
            });
        }
    }
}
