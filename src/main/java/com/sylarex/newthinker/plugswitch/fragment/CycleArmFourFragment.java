/*
 * Shows and edits the per-channel cycle-arm schedules of the host held in GlobalData.editHost.
 * onCreateView builds the list and pull-to-refresh, registers a local broadcast receiver for three
 * actions and asks plugHandle for the schedule list. The answer arrives as an
 * "onPlugCycleArmListGet" broadcast, after which handleReceive copies GlobalData.cycleArmInfoList
 * into armInfoList, one row per channel, and redraws. A tap left of a row's switch opens
 * EditCycFourActivity with that row's values, and its result is sent back through plugCycleArmSet;
 * a tap on the switch sends the same entry with on/off flipped. A successful set ack triggers a
 * fresh list request.
 */
package com.sylarex.newthinker.plugswitch.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.DelegatingTouchListener;
import com.sylarex.newthinker.socket.EditCycFourActivity;
import com.sylarex.newthinker.start.CrashApplication;
import com.gl.GlDevType;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugNoteName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/***
 * 一插多的循环布防
 */
public class CycleArmFourFragment extends Fragment {

    /**
     * Created in initViews over armInfoList; handleReceive refills that list in place and then
     * calls notifyDataSetChanged on this adapter.
     */
    private CycleArmAdapter adapter;
    RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Row order is channel order: index 0 is switch 1, index 1 is switch 2, and so on, as built by
     * handleReceive and fillSwitchInfos.
     */
    public List<PlugCycleArmInfo> armInfoList = new ArrayList<PlugCycleArmInfo>();
    private BroadcastReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Created on the fragment's thread and used only to clear the refresh spinner after a delay.
     */
    Handler handler = new Handler();


    /**
     * Pairs with registerReceiver, which onCreateView reaches through initData; each created view
     * registers a new receiver and this removes it, so broadcasts stop reaching handleReceive once
     * the views are gone.
     */
    @Override
    public void onDestroyView() {
        if (receiver != null) {
            Log.e("BaseFragment", "unregisterReceiver");
            localBroadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroyView();

    }

    /**
     * Wires the list, the pull-to-refresh and the tap handling; it must run before initData so
     * that refreshLayout and adapter exist when the first broadcast arrives.
     */
    protected void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshable_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration mDivider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mDivider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
        recyclerView.addItemDecoration(mDivider);
        adapter = new CycleArmAdapter(getActivity(), armInfoList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh only sends the request; the data itself comes later through the
                // "onPlugCycleArmListGet" broadcast.
                GlobalData.soLib.plugHandle.plugCycleArmListGet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                // The spinner is cleared either by handleReceive when the list arrives or by this
                // fallback after 3000 ms when no answer comes.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        // Taps are decoded from raw touch positions: the row under the finger is found, then the
        // tap's x is compared with the switch's x to choose between editing and toggling.
        recyclerView.addOnItemTouchListener(new DelegatingTouchListener(
                new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null) {
                            // NO_POSITION means the row is not bound to an adapter item at the
                            // moment, so the tap is ignored.
                            final int position = recyclerView.getChildAdapterPosition(child);
                            if (position == RecyclerView.NO_POSITION) {
                                return true;
                            }
                            View view = child.findViewById(R.id.cb_switch);
                            // For example, with the switch at x 600, a tap at x 200 opens the
                            // editor and a tap at x 650 toggles the entry.
                            int x = (int) e.getX();
                            // 点击开关左侧进入编辑，点击开关切换状态
                            if (x < view.getX()) {
                                // Request code 1 is what onActivityResult checks before reading
                                // the editor's answer.
                                Intent intent = new Intent(getActivity(), EditCycFourActivity.class);
                                Bundle bundle = new Bundle();
                                // 定义一个Bundle对象，用来存储所需传递的信息
                                bundle.putByte("DAY_OF_WEEK",
                                        armInfoList.get(position).getWeek());
                                // Start and end times are sent as minutes since midnight, while
                                // the editor returns hours and minutes separately.
                                bundle.putInt("StartTime", armInfoList.get(position)
                                        .getStartTime());
                                bundle.putInt("EndTime", armInfoList.get(position)
                                        .getEndTime());

                                bundle.putInt("mTimeO", armInfoList.get(position).getOnTimer());
                                bundle.putInt("mTimef", armInfoList.get(position).getOffTimer());
                                bundle.putByte("finalState",
                                        armInfoList.get(position).getFinalState());
                                // "roads" and "SwitchId" both carry the channel number;
                                // onActivityResult reads back "SwitchId".
                                bundle.putInt("roads", armInfoList.get(position).mSwitchId);

                                bundle.putInt("SwitchId", armInfoList.get(position).mSwitchId);
                                // 将Bundle对象赋给Intent
                                intent.putExtras(bundle);
                                CycleArmFourFragment.this.startActivityForResult(intent, 1);
                            } else {
                                PlugCycleArmInfo info = armInfoList.get(position);
                                // Flips the state: 0 becomes 1 and any other value becomes 0.
                                int onOff = 0;
                                if (info.getOnOff() == 0) {
                                    onOff = 1;
                                }
                                // A new entry is built from the old one with only the on/off byte
                                // changed; the row is not updated here but through the set ack and
                                // the reload it triggers.
                                PlugCycleArmInfo newInfo = new PlugCycleArmInfo(info.getSwitchId(),
                                        (byte) onOff, info.getOnTimer(), info.getOffTimer(), info.getFinalState(), info.getWeek(),
                                        info.getStartTime(), info.getEndTime(), info.getName());
                                GlobalData.soLib.plugHandle.plugCycleArmSet(
                                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, newInfo);
                                Log.e("CycleArmFourFragment", "onSingleTapUp: onMyReceive: onPlugCycleArmSet -----------------------》");

                            }
                        }
                        return true;
                    }
                })));
    }

    /**
     * Registers for the list result, the set ack and "thinkerSubSetOk", then asks for the current
     * list so the first screen is filled from the device.
     */
    public void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugCycleArmSet");
        filter.addAction("onPlugCycleArmListGet");
        filter.addAction("thinkerSubSetOk");
        this.registerReceiver(filter);
        GlobalData.soLib.plugHandle.plugCycleArmListGet(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built before initData so that any broadcast handled afterwards finds
        // refreshLayout and adapter ready.
        View view = inflater.inflate(R.layout.cyc_fragment, null);
        initViews(view);
        initData();
        return view;
    }

    /**
     * Each call replaces the receiver field, so only the most recently registered receiver is
     * removed in onDestroyView.
     */
    private void registerReceiver(IntentFilter filter) {
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                handleReceive(intent);
            }
        };
        // The manager comes from the application instance rather than the activity, so
        // registration does not depend on the fragment being attached.
        localBroadcastManager = LocalBroadcastManager.getInstance(CrashApplication.getInstance());
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result from request 1 that the editor returned with code 4 is sent to the device;
        // any other result is ignored.
        if (requestCode == 1 && resultCode == 4) {
            Bundle bundle = data.getExtras(); //data为B中回传的Intent
            byte dayOfWeek = bundle.getByte("DAY_OF_WEEK");
            byte hour = bundle.getByte("HOUR");
            byte minute = bundle.getByte("MINUTE");
            byte chooseHourE = bundle.getByte("chooseHourE");
            byte chooseMinuteE = bundle.getByte("chooseMinuteE");
            int mTimeO = bundle.getInt("mTimeO");
            int finalState = bundle.getByte("finalState");
            int mTimef = bundle.getInt("mTimef");
            // The channel is read from "SwitchId" and cast to byte when the entry is built.
            int roads = bundle.getInt("SwitchId");
            // A saved edit is always sent with on/off set to 1 and an empty name; times become
            // minutes since midnight, e.g. 8:30 gives 8 * 60 + 30 = 510.
            PlugCycleArmInfo info = new PlugCycleArmInfo((byte) roads, (byte) 1, (short) mTimeO,
                    (short) mTimef, (byte) finalState, dayOfWeek, hour * 60 + minute, chooseHourE
                    * 60 + chooseMinuteE, "");

            GlobalData.soLib.plugHandle.plugCycleArmSet(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId, info);

        }
    }

    /**
     * Runs for each of the three registered actions; each branch either redraws from GlobalData or
     * sends a new request.
     */
    public void handleReceive(Intent intent) {
        String action = intent.getAction();
        Log.e("CycleArmFourFragment", "onMyReceive: " + action);
        // The list itself is read from GlobalData.cycleArmInfoList, not from the intent.
        if (action.equals("onPlugCycleArmListGet")) {
            refreshLayout.setRefreshing(false);
            List<PlugCycleArmInfo> listInfo = GlobalData.cycleArmInfoList;
            armInfoList.clear();
            // mSubType is used as an index into GlDevType.values(), so its value must be a valid
            // ordinal of that enum.
            switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                case FEEDBACK_SWITCH_1:
                    // The single-channel case uses the list only when it holds 0 or 1 entries:
                    // none gives a placeholder for switch 1, one is shown as it is whatever its
                    // switch id, and more than one leaves the list empty.
                    if (listInfo.size() == 0) {
                        PlugCycleArmInfo info = new PlugCycleArmInfo((byte) 1, (byte) 0,
                                (short) 0, (short) 0, (byte) 0, (byte) 0, 0, 0, getString(R.string.text_no_set));
                        armInfoList.add(0, info);
                    } else if (listInfo.size() == 1) {
                        armInfoList.add(listInfo.get(0));
                    }
                    break;
                case FEEDBACK_SWITCH_2:
                    // Multi-channel hosts always get exactly one row per channel, real or
                    // placeholder.
                    fillSwitchInfos(2, listInfo);
                    break;
                case FEEDBACK_SWITCH_3:
                    fillSwitchInfos(3, listInfo);
                    break;
                case FEEDBACK_SWITCH_4:
                    fillSwitchInfos(4, listInfo);
                    break;
                default:
                    break;
            }
            adapter.notifyDataSetChanged();
        }
        if (action.equals("onPlugCycleArmSet")) {
            // On success the list is fetched again so the rows show what the device now holds;
            // failure and a full table only show a toast.
            switch (GlobalData.cycleArmSetAck) {
                case CYCLE_ARM_SET_SUCCEED:
                    GlobalData.soLib.plugHandle.plugCycleArmListGet(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId);
                    break;
                case CYCLE_ARM_SET_FAIL:
                    Toast.makeText(getActivity(), R.string.text_operate_fail, Toast.LENGTH_SHORT).show();
                    break;
                case CYCLE_ARM_SET_FULL:
                    Toast.makeText(getActivity(), R.string.text_cycle_full, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
        // After this broadcast the schedules are fetched again so the rows match the device.
        if (action.equals("thinkerSubSetOk")) {
            GlobalData.soLib.plugHandle.plugCycleArmListGet(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId);
        }
    }

    /**
     * 定时心细显示
     */

    private String formatRepeatDays(byte day) {
        // Turns the weekday bit mask into text: bit 0 is Monday up to bit 6 for Sunday, and bit 7
        // is not read.
        String str = "";
        byte b1 = 0b0000_0001;
        byte mon = (byte) (day & b1);
        // Each flag starts true and is cleared by any day that breaks its pattern: every day needs
        // all seven bits, work days need Monday to Friday without weekend bits, and the weekend
        // needs only Saturday and Sunday.
        boolean isEveryday = true;
        boolean isWorkday = true;
        boolean isHoliday = true;

        // A weekday bit clears the weekend flag; a missing weekday clears the every-day and
        // work-day flags.
        if (mon == b1) {
            str += getString(R.string.text_dot_mon) + ",";
            isHoliday = false;
        } else {
            isEveryday = false;
            isWorkday = false;
        }
        byte b3 = 0b0000_0010;
        byte tue = (byte) (day & b3);
        if (tue == b3) {
            str += getString(R.string.text_dot_tues) + ",";
            isHoliday = false;
        } else {
            isEveryday = false;
            isWorkday = false;
        }
        byte b4 = 0b0000_0100;
        byte wed = (byte) (day & b4);
        if (wed == b4) {
            str += getResources().getString(R.string.text_dot_wed) + ",";
            isHoliday = false;
        } else {
            isEveryday = false;
            isWorkday = false;
        }
        byte b5 = 0b0000_1000;
        byte thu = (byte) (day & b5);
        if (thu == b5) {
            str += getString(R.string.text_dot_thur) + ",";
            isHoliday = false;
        } else {
            isEveryday = false;
            isWorkday = false;
        }
        byte b6 = 0b0001_0000;
        byte fri = (byte) (day & b6);
        if (fri == b6) {
            str += getString(R.string.text_dot_fri) + ",";
            isHoliday = false;
        } else {
            isEveryday = false;
            isWorkday = false;
        }
        // Weekend bits work the other way: a set bit clears the work-day flag and a missing bit
        // clears the every-day and weekend flags.
        byte b7 = 0b0010_0000;
        byte sat = (byte) (day & b7);
        if (sat == b7) {
            str += getString(R.string.text_dot_sat) + ",";
            isWorkday = false;
        } else {
            isEveryday = false;
            isHoliday = false;
        }
        byte b8 = 0b0100_0000;
        byte sun = (byte) (day & b8);
        if (sun == b8) {
            str += getString(R.string.text_dot_sun) + ",";
            isWorkday = false;
        } else {
            isEveryday = false;
            isHoliday = false;
        }
        // Examples: 0x7F gives every day, 0x1F work days, 0x60 the weekend, and 0x05 lists Monday
        // and Wednesday; 0 matches none of the patterns and returns "", which convert replaces
        // with the today/tomorrow text.
        if (isEveryday == true) {
            str = getString(R.string.text_every_day);
        } else if (isWorkday == true) {
            str = getString(R.string.text_work_day);
        } else if (isHoliday == true) {
            str = getString(R.string.text_weekend);
        } else {
            // Only the trailing comma of the last listed day is removed.
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Builds rows for channels 1 to switchNum in that order; a channel with no entry gets a
     * placeholder with everything zero and the "not set" name.
     */
    private void fillSwitchInfos(int switchNum, List<PlugCycleArmInfo> listInfo) {
        // With no entries at all, every channel is a placeholder.
        if (listInfo.size() == 0) {
            for (int i = 1; i <= switchNum; i++) {
                PlugCycleArmInfo info = new PlugCycleArmInfo(
                        (byte) (i), (byte) 0, (short) 0,
                        (short) 0, (byte) 0, (byte) 0, 0, 0,
                        getString(R.string.text_no_set));
                armInfoList.add(info);
            }
        } else {
            for (int i = 1; i <= switchNum; i++) {
                boolean gotIt = false;
                // The first entry whose switch id matches wins, so a later duplicate for the same
                // channel is skipped; entries with ids above switchNum are not shown.
                for (PlugCycleArmInfo tempinfo : listInfo) {
                    if (i == tempinfo.getSwitchId()) {
                        Log.e("CycleArmFourFragment", "getSwitchId = " + tempinfo.getSwitchId());
                        armInfoList.add(tempinfo);
                        gotIt = true;
                        break;
                    }
                }
                // Example with switchNum 3 and entries for switch ids 3 and 1: rows become entry
                // 1, a placeholder for 2, then entry 3.
                if (!gotIt) {
                    PlugCycleArmInfo info = new PlugCycleArmInfo(
                            (byte) (i), (byte) 0, (short) 0,
                            (short) 0, (byte) 0, (byte) 0, 0, 0,
                            getString(R.string.text_no_set));
                    armInfoList.add(info);
                }
            }
        }

    }

    /**
     * An inner class, so it can call formatRepeatDays and getString of the fragment.
     */
    class CycleArmAdapter extends CommonAdapter<PlugCycleArmInfo> {

        public CycleArmAdapter(Context context, List<PlugCycleArmInfo> mDatas) {
            super(context, R.layout.cycletime_list_item, mDatas);
        }

        /**
         * Fills one row: repeat text, channel title and letter, start and end times, and the
         * switch image for the on/off state.
         */
        @Override
        @SuppressLint("NewApi")
        public void convert(ViewHolder holder, final PlugCycleArmInfo armInfo, int position) {
            byte day = armInfo.getWeek();
            String regDay = formatRepeatDays(day);
            if (!regDay.equals("")) {
                holder.setText(R.id.tv_repeat_datetime, regDay);
            } else {
                holder.setText(R.id.tv_repeat_datetime, getString(R.string.timer_today_tomorrow));
            }
            // Times are minutes since midnight; e.g. 615 gives hour 10 and minute 615 - 600 = 15,
            // shown as "10 : 15".
            int chooseHour = (int) Math.floor(armInfo.getStartTime() / 60);//总分钟数除以分钟就得到小时.
            int chooseMinute = armInfo.getStartTime() - chooseHour * 60;//总分钟数除以分钟取余就得到分钟.
            String startTime = String.format(Locale.ENGLISH, "%02d", chooseHour) + " : "
                    + String.format(Locale.ENGLISH, "%02d", chooseMinute);
            int chooseHourE = (int) Math.floor(armInfo.getEndTime() / 60);//总分钟数除以分钟就得到小时.
            int chooseMinuteE = armInfo.getEndTime() - chooseHourE * 60;//总分钟数除以分钟取余就得到分钟.
            String endTime = String.format(Locale.ENGLISH, "%02d", chooseHourE) + " : "
                    + String.format(Locale.ENGLISH, "%02d", chooseMinuteE);
            // Only 0 and 1 change the switch image; any other value leaves whatever image the
            // recycled view already had.
            byte status = armInfo.getOnOff();
            PlugNoteName head = new PlugNoteName("", "", "", "");
            // Channel names come from roomHandle on every bind and are used only when exactly four
            // are returned; otherwise all names stay "" and each title shows the "not set" text.
            List<String> nameList = GlobalData.soLib.roomHandle.getSwitchNoteList(
                    GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            if (nameList.size() == 4) {
                head.mOneName = nameList.get(0);
                head.mTwoName = nameList.get(1);
                head.mThreeName = nameList.get(2);
                head.mFourName = nameList.get(3);
            }

            // Single-channel hosts always use the first name and letter a; multi-channel hosts
            // pick name and letter from the entry's switch id, 1 to 4 for a to d.
            switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                case FEEDBACK_SWITCH_1:
                    if (head.getOneName().equals("")) {
                        holder.setText(R.id.tv_repeattime_title, getString(R.string.text_no_set));
                    } else {
                        holder.setText(R.id.tv_repeattime_title, head.getOneName());
                    }
                    holder.setText(R.id.tv_socket_name,
                            getString(R.string.text_slave_macro_panel_a));
                    break;
                case FEEDBACK_SWITCH_2:
                case FEEDBACK_SWITCH_3:
                case FEEDBACK_SWITCH_4:
                    // A switch id outside 1 to 4 leaves the title and letter from the view's
                    // previous binding.
                    byte switchId = armInfo.getSwitchId();
                    switch (switchId) {
                        case 1:
                            if (head.getOneName().equals("")) {
                                holder.setText(R.id.tv_repeattime_title,
                                        getString(R.string.text_no_set));
                            } else {
                                holder.setText(R.id.tv_repeattime_title, head.getOneName());
                            }
                            holder.setText(R.id.tv_socket_name,
                                    getString(R.string.text_slave_macro_panel_a));
                            break;
                        case 2:
                            if (head.getTwoName().equals("")) {
                                holder.setText(R.id.tv_repeattime_title, getString(R.string.text_no_set));
                            } else {
                                holder.setText(R.id.tv_repeattime_title, head.getTwoName());
                            }
                            holder.setText(R.id.tv_socket_name,
                                    getString(R.string.text_slave_macro_panel_b));
                            break;
                        case 3:
                            if (head.getThreeName().equals("")) {
                                holder.setText(R.id.tv_repeattime_title,
                                        getString(R.string.text_no_set));
                            } else {
                                holder.setText(R.id.tv_repeattime_title, head.getThreeName());
                            }
                            holder.setText(R.id.tv_socket_name,
                                    getString(R.string.text_slave_macro_panel_c));
                            break;
                        case 4:
                            if (head.getFourName().equals("")) {
                                holder.setText(R.id.tv_repeattime_title,
                                        getString(R.string.text_no_set));
                            } else {
                                holder.setText(R.id.tv_repeattime_title, head.getFourName());
                            }
                            holder.setText(R.id.tv_socket_name,
                                    getString(R.string.text_slave_macro_panel_d));
                            break;

                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            holder.setText(R.id.start_time, startTime);
            holder.setText(R.id.end_time, endTime);
            // The same view is also the target of the tap test in initViews, which compares tap
            // positions with its x.
            if (status == 0) {
                holder.getView(R.id.cb_switch).setBackgroundResource(R.drawable.ios7_switch_off);
            } else if (status == 1) {
                holder.getView(R.id.cb_switch).setBackgroundResource(R.drawable.acount_setkey_ios7);
            }
            // armInfo is the entry bound at this time, so the toggle is computed from its state
            // when the row was last drawn.
            holder.getView(R.id.cb_switch).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int deviceid = GlobalData.editHost.mDeviceId;
                    int onOff = 0;
                    // Same flip rule as the tap handler: 0 becomes 1, anything else becomes 0.
                    if (armInfo.getOnOff() == 0) {
                        onOff = 1;
                    }
                    PlugCycleArmInfo info = new PlugCycleArmInfo(armInfo.getSwitchId(),
                            (byte) onOff, armInfo.getOnTimer(), armInfo.getOffTimer(), armInfo.getFinalState(),
                            armInfo.getWeek(), armInfo.getStartTime(), armInfo.getEndTime(),
                            armInfo.getName());
                    int result = GlobalData.soLib.plugHandle.plugCycleArmSet(
                            GlobalData.currentHome.mHomeId, deviceid, info);
                    // When plugCycleArmSet returns 0 both time labels show "00:00" until the row
                    // is bound again.
                    if (result == 0) {
                        holder.setText(R.id.start_time, "00:00");
                        holder.setText(R.id.end_time, "00:00");
                    }
                }
            });
        }
    }
}
