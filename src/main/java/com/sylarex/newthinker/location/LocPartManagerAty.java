/*
 * Lists the location parts of the current home together with the home members, rereading them from
 * roomHandle and homeHandle when the matching broadcasts arrive. Admins get an extra footer row
 * that starts Bluetooth setup of a new part, can open a part's binding screen after it is stored
 * in GlobalData.editHost, and can switch the auto-alarm on or off through centerHandle. The list
 * adapter is wrapped in HeaderAndFooterWrapper, so each redraw is notified through the wrapper. On
 * start the device's location state is queried, and its reply sets the auto-alarm checkbox.
 */
package com.sylarex.newthinker.location;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.TopSpacingDecoration;
import com.sylarex.newthinker.adapter.LocationPartAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.BleConfigAty;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DeviceInfo;
import com.gl.LocationStateAction;
import com.gl.MemberInfo;

import java.util.List;

public class LocPartManagerAty extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView partList;
    private SwipeRefreshLayout refreshLayout;
    private TextView alarmTip;
    private RelativeLayout autoAlarmLayout;
    private CheckBox autoAlarmCheckBox;

    private List<DeviceInfo> parts;
    private List<MemberInfo> members;
    private LocationPartAdapter partAdapter;
    private boolean isAdmin;
    private HeaderAndFooterWrapper wrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loc_part_manager_frg_layout);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("addPartOk");
        intentFilter.addAction("delPartOk");
        intentFilter.addAction("homeMemberGetOk");
        intentFilter.addAction("homeMemberSetOk");
        intentFilter.addAction("fromDeviceLocationStateOk");
        intentFilter.addAction("fromDeviceLocationStateLocationError");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        alarmTip = (TextView) findViewById(R.id.part_alarm_tip);
        partList = (RecyclerView) findViewById(R.id.part_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        autoAlarmLayout = (RelativeLayout) findViewById(R.id.rl_auto_alarm);
        autoAlarmCheckBox = (CheckBox) findViewById(R.id.locate_check_box);

        members = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
        // An empty member cache triggers a fetch; the reply arrives as homeMemberGetOk and is
        // pushed into the adapter.
        if(members.size() == 0) {
            GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.currentHome.mHomeId);
        }
        parts = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId);
        // With no parts the alarm tip and auto-alarm row are hidden; the addPartOk handler shows
        // them again.
        if(parts.size() == 0) {
            alarmTip.setVisibility(View.GONE);
            autoAlarmLayout.setVisibility(View.GONE);
        }
        partAdapter = new LocationPartAdapter(context, parts, members);
        wrapper = new HeaderAndFooterWrapper(partAdapter);

        partList.setLayoutManager(new LinearLayoutManager(context));

        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // Only admins get the add footer and a click handler on the auto-alarm checkbox.
        if(isAdmin) {
            View footView = LayoutInflater.from(context).inflate(R.layout.add_footer_layout, partList, false);
            footView.findViewById(R.id.add_img).setVisibility(View.VISIBLE);
            wrapper.addFootView(footView);
            autoAlarmCheckBox.setOnClickListener(this);
        }
        partList.setAdapter(wrapper);
        TopSpacingDecoration decoration = new TopSpacingDecoration(2);
        partList.addItemDecoration(decoration);

        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(this);

        partList.addOnItemTouchListener(new GestureItemTouchListener(context, partList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Non-admins can view the list, but every tap, including part rows, only shows a
                // toast.
                if(!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                // The footer sits right after the parts, so with 3 parts rows 0 to 2 are parts and
                // row 3 is the add row.
                if (position == parts.size()) {
                    //添加部件
                    //判断是否支持蓝牙
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        ToastUtils.show(context, R.string.ble_not_supported);
                        return;
                    }
                    Intent intent = new Intent(context, BleConfigAty.class);
                    // The device type is passed as the enum's ordinal, an int.
                    intent.putExtra("devType", AddDevType.LocationPart.ordinal());
                    startActivity(intent);
                } else {
                    // The chosen part is published through GlobalData.editHost, which the binding
                    // screen works on.
                    GlobalData.editHost = parts.get(position);
                    Intent partIntent = new Intent(context, PartBindManagerAty.class);
                    startActivity(partIntent);
                }
            }
        }));
        // Asks for the current location state; the reply comes back as fromDeviceLocationStateOk
        // or fromDeviceLocationStateLocationError.
        GlobalData.soLib.centerHandle.toDeviceLocationState(GlobalData.currentHome.mHomeId, LocationStateAction.CHECK);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locate_check_box:
                if(!isAdmin) {
                    // The click has already toggled the box, so toggling it back leaves the
                    // displayed state unchanged.
                    autoAlarmCheckBox.setChecked(!autoAlarmCheckBox.isChecked());
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                // isChecked already holds the state after this click, so the request matches what
                // the user now sees.
                if (autoAlarmCheckBox.isChecked()) {
                    GlobalData.soLib.centerHandle.toDeviceLocationState(GlobalData.currentHome.mHomeId, LocationStateAction.SET_ALARM_ON);
                } else {
                    GlobalData.soLib.centerHandle.toDeviceLocationState(GlobalData.currentHome.mHomeId, LocationStateAction.SET_ALARM_OFF);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceLocationStateLocationError":
                DialogUtils.showTypedDialog(context, R.string.text_location_base_offline, DialogType.Common, new OnDialogBtnClickListenerImp(), null, 
                        false, R.string.guide_known, R.string.text_cancel);
                partAdapter.setPartState(true);
                // The wrapper, not partAdapter, is attached to the RecyclerView, so it is the one
                // notified.
                wrapper.notifyDataSetChanged();
                break;
            case "delPartOk":
            case "addPartOk":
                parts = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId);
                partAdapter.setDatas(parts);
                wrapper.notifyDataSetChanged();
                // Keeps the alarm controls in step with the list: hidden when the last part is
                // deleted, shown again only if they were hidden before.
                if (parts.size() == 0) {
                    autoAlarmLayout.setVisibility(View.GONE);
                    alarmTip.setVisibility(View.GONE);
                } else if (autoAlarmLayout.getVisibility() == View.GONE) {
                    alarmTip.setVisibility(View.VISIBLE);
                    autoAlarmLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "homeMemberGetOk":
            case "homeMemberSetOk":
                // Binding changes alter which member each part shows, so the member list is reread
                // and handed to the adapter.
                members = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
                partAdapter.setMembers(members);
                wrapper.notifyDataSetChanged();
                break;
            case "fromDeviceLocationStateOk":
                // The list is redrawn only when the reply's action is 0, while the checkbox is
                // synced on every reply; setChecked does not fire the click listener, so syncing
                // sends no new request.
                if (intent.getExtras().getInt("action") == 0) {
                    wrapper.notifyDataSetChanged();
                }
                boolean isAutoAlarm = intent.getExtras().getBoolean("autoAlarm");
                autoAlarmCheckBox.setChecked(isAutoAlarm);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped after a fixed 3 s, not on any reply; the reload below reads the
        // cached list directly and redraws at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
        parts = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId);
        partAdapter.setDatas(parts);
        wrapper.notifyDataSetChanged();
    }
}
