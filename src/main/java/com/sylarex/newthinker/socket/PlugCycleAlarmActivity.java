/*
 * Shows a plug's cycle-alarm entries in a pull-to-refresh list and lets the user edit or toggle
 * them. The list is requested from the native plug handle at start and on refresh. Replies arrive
 * later as broadcasts that onMyReceive handles: it rebuilds armInfos from the shared
 * GlobalData.cycleArmInfoList and redraws the adapter, which renders armInfos directly. A tap left
 * of a row's switch opens EditCycFourActivity with the entry's fields in a Bundle, while a tap on
 * the switch sends a copy with onOff flipped. A successful set acknowledgement triggers a fresh
 * list request, so the row then reflects the device. All three requests read
 * GlobalData.currentHome and GlobalData.editHost, so both must be set before this screen starts.
 */
package com.sylarex.newthinker.socket;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.DelegatingTouchListener;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.GlDevType;
import com.gl.PlugCycleArmInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlugCycleAlarmActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView cycleList;

    private CycleAlarmAdapter adapter;
    /**
     * Rows shown by the adapter; the same list instance is handed to CycleAlarmAdapter, so it is
     * cleared and refilled in place rather than reassigned.
     */
    private List<PlugCycleArmInfo> armInfos;

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refreshable_view);
        cycleList = findViewById(R.id.cycle_list);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        armInfos = new ArrayList<>();
        adapter = new CycleAlarmAdapter(context, armInfos);
        cycleList.setLayoutManager(new LinearLayoutManager(context));
        cycleList.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh only sends the request; a fixed 3 s timer stops the spinner rather
                // than the response, so it clears even if no reply comes.
                GlobalData.soLib.plugHandle.plugCycleArmListGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        // Initial fetch; rows appear only once the onPlugCycleArmListGet broadcast registered in
        // onCreate arrives.
        GlobalData.soLib.plugHandle.plugCycleArmListGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        cycleList.addOnItemTouchListener(new DelegatingTouchListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {

                View view = cycleList.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (view != null) {
                    int dataIndex = cycleList.getChildAdapterPosition(view);
                    // A row being laid out or removed has no adapter position, so the tap is
                    // consumed without acting.
                    if (dataIndex == RecyclerView.NO_POSITION) {
                        return true;
                    }
                    View switchView = view.findViewById(R.id.cb_switch);
                    // Taps whose x lies left of the switch view's x open the editor; taps at or
                    // past it toggle the entry.
                    if ((int) motionEvent.getX() < switchView.getX()) {
                        PlugCycleArmInfo armInfo = armInfos.get(dataIndex);
                        Intent i = new Intent(context, EditCycFourActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putByte("DAY_OF_WEEK", armInfo.getWeek());
                        bundle.putInt("StartTime", armInfo.getStartTime());
                        bundle.putInt("EndTime", armInfo.getEndTime());
                        bundle.putInt("mTimeO", armInfo.getOnTimer());
                        bundle.putInt("mTimef", armInfo.getOffTimer());
                        bundle.putByte("finalState", armInfo.getFinalState());
                        // SwitchId is the 1-based row position narrowed to a byte, so row 0 is
                        // sent as 1, the same id the placeholder entry carries.
                        bundle.putInt("SwitchId", (byte) (dataIndex + 1));
                        i.putExtras(bundle);
                        startActivity(i);
                    } else {
                        PlugCycleArmInfo armInfo = armInfos.get(dataIndex);
                        // An onOff of 0 becomes 1 and any other value becomes 0; every other field
                        // is copied unchanged into the entry sent to the device.
                        int onoff = armInfo.getOnOff() == 0 ? 1 : 0;
                        PlugCycleArmInfo newinfo = new PlugCycleArmInfo(
                                armInfo.getSwitchId(),
                                (byte) onoff,
                                armInfo.getOnTimer(),
                                armInfo.getOffTimer(),
                                armInfo.getFinalState(),
                                armInfo.getWeek(),
                                armInfo.getStartTime(),
                                armInfo.getEndTime(),
                                armInfo.getName());
                        // The local row is not changed here; it updates only after the set
                        // acknowledgement triggers a new list fetch.
                        GlobalData.soLib.plugHandle.plugCycleArmSet(
                                GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId,
                                newinfo);
                    }
                }
                return true;
            }
        })));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_cycle_list_layout);

        // Both actions are registered before initView sends the first list request, so its reply
        // reaches onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugCycleArmSet");
        filter.addAction("onPlugCycleArmListGet");
        super.setBroadcastRegister(filter);
        initView();
    }


    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onPlugCycleArmSet":
                // Only success re-requests the list; failure and a full table just show a toast,
                // and any other ack value does nothing.
                switch (GlobalData.cycleArmSetAck) {
                    case CYCLE_ARM_SET_SUCCEED:
                        ToastUtils.show(context, R.string.text_cyc_set_ok);
                        // 获取定时器信息
                        GlobalData.soLib.plugHandle.plugCycleArmListGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        break;
                    case CYCLE_ARM_SET_FAIL:
                        ToastUtils.show(context, R.string.text_cyc_set_fial);
                        break;
                    case CYCLE_ARM_SET_FULL:
                        ToastUtils.show(context, R.string.text_cyc_set_full);
                        break;
                }
                break;
            case "onPlugCycleArmListGet":
                armInfos.clear();
                // mSubType is used as an index into GlDevType.values(); only PLUG_POWER and PLUG
                // add a row, so other subtypes leave the list empty after the clear.
                switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                    case PLUG_POWER:
                    case PLUG:
                        // With no stored entries a placeholder (switch id 1, timers and times 0,
                        // the no-setting name) is shown so there is still a row to tap; otherwise
                        // only the first stored entry is shown.
                        if (GlobalData.cycleArmInfoList.size() == 0) {
                            PlugCycleArmInfo armInfo = new PlugCycleArmInfo((byte) 1, (byte) 0, (short) 0, (short) 0,
                                    (byte) 0x00, (byte) 0x00, 0, 0, getString(R.string.text_no_setting));
                            armInfos.add(armInfo);
                        } else {
                            armInfos.add(GlobalData.cycleArmInfoList.get(0));
                        }
                        break;
                }
                adapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * Binds one PlugCycleArmInfo to plug_cycle_list_item: repeat days, start and end times, plug
     * name and switch image.
     */
    class CycleAlarmAdapter extends CommonAdapter<PlugCycleArmInfo> {

        public CycleAlarmAdapter(Context context, List<PlugCycleArmInfo> list) {
            super(context, R.layout.plug_cycle_list_item, list);
        }


        @Override
        public void convert(ViewHolder holder, PlugCycleArmInfo object, int position) {
            int h;
            int m;
            String stime, etime;
            byte onoff;
            String repeatStr = TimeUtils.getWeekText(object.getWeek(), PlugCycleAlarmActivity.this.context);
            // An empty week text falls back to the today/tomorrow label.
            if (!repeatStr.equals("")) {
                holder.setText(R.id.text_repeat, repeatStr);
            } else {
                holder.setText(R.id.text_repeat, getString(R.string.timer_today_tomorrow));
            }

            // Times are minutes since midnight; integer division gives the hour and the remainder
            // the minute, e.g. 605 gives 10 and 5, shown as "10 : 05".
            h = (int) Math.floor(object.getStartTime() / 60);
            m = object.getStartTime() - h * 60;
            stime = String.format(Locale.ENGLISH, "%02d", h) + " : " + String.format(Locale.ENGLISH, "%02d", m);
            h = (int) Math.floor(object.getEndTime() / 60);
            m = object.getEndTime() - h * 60;
            etime = String.format(Locale.ENGLISH, "%02d", h) + " : " + String.format(Locale.ENGLISH, "%02d", m);

            onoff = object.getOnOff();

            switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                case PLUG_POWER:
                case PLUG:
                   // The host device's name labels the row only when the entry's switch id is 1.
                   if (object.getSwitchId() == 0x01) {
                        holder.setText(R.id.text_plug_name, GlobalData.editHost.mName);
                    }
                    break;
            }

            holder.setText(R.id.start_time, stime);
            holder.setText(R.id.stop_time, etime);

            // onOff 0 shows the off image and 1 the on image; other values leave the background as
            // it was.
            switch (onoff) {
                case 0:
                    holder.getView(R.id.cb_switch).setBackgroundResource(R.drawable.sence_kaiguan_off);
                    break;
                case 1:
                    holder.getView(R.id.cb_switch).setBackgroundResource(R.drawable.sence_kaiguan_on);
                    break;
            }

        }

    }


}
