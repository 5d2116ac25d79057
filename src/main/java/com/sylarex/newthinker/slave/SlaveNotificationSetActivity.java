/*
 * Lists the duration notifications of the edited slave device and lets a home admin add, edit or
 * toggle them. The list is fetched from the device on every resume, on pull-to-refresh and after
 * each successful set; the get-ok broadcast then copies GlobalData.slaveNotificationList into
 * durationNotifies, the list the adapter shows. A tap is mapped by position and x coordinate: the
 * footer row opens the timer screen to add, the left part of a row opens it to edit, and the
 * switch area sends an UPDATE with the on/off flag flipped. NotifyAdapter turns each entry into a
 * repeat text, a condition sentence chosen by device type, a valid-time range and a switch icon.
 */
package com.sylarex.newthinker.slave;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.DrawableDividerDecoration;
import com.sylarex.newthinker.interfaceimp.DelegatingTouchListener;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.GlDevType;
import com.gl.SlaveDurationNotify;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

public class SlaveNotificationSetActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private CommonToolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Wraps adapter to add the footer row; data-change calls go to this wrapper rather than to
     * adapter, so the footer row is rebound along with the entries.
     */
    private HeaderAndFooterWrapper headerWrapper;
    private NetTimeoutNotifier timeoutTask;
    private NotifyAdapter adapter;
    /**
     * The same list instance is given to NotifyAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<SlaveDurationNotify> durationNotifies = new ArrayList<>();
    /**
     * False until onCreate reads whether the current user is the home admin; it gates adding and
     * toggling, but not opening an existing entry for edit.
     */
    private boolean isAdmin = false;

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refreshable_view);
        recyclerView = findViewById(R.id.timer_list);
        toolbar.setRightImgVisible(false);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);

        adapter = new NotifyAdapter(context, durationNotifies);
        headerWrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DrawableDividerDecoration(context, 1.0F, 0, context.getResources().getColor(R.color.theme_line_bg)));
        recyclerView.setAdapter(headerWrapper);

        // Inflated with the RecyclerView as parent but not attached, so its layout params come
        // from the list while the wrapper decides where it is shown.
        View footView = LayoutInflater.from(context).inflate(R.layout.slave_timer_add_footer, recyclerView, false);
        headerWrapper.addFootView(footView);

        refreshLayout.setOnRefreshListener(this);

        recyclerView.addOnItemTouchListener(new DelegatingTouchListener(new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Taps outside any row, and rows without an adapter position, are consumed
                        // without any action.
                        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (childView != null) {
                            final int index = recyclerView.getChildAdapterPosition(childView);
                            if (index == RecyclerView.NO_POSITION) {
                                return true;
                            }
                            // the footer sits right after the last notification
                            if (index == durationNotifies.size()) {
                                // Adding needs admin rights; the index passed is not read because
                                // isEdit is false.
                                if (isAdmin) {
                                    openNotifyTimer(index, false);
                                } else {
                                    ToastUtils.show(context, getString(R.string.text_no_authority));
                                }
                            } else {
                                // The row is split at the switch view's x position: a tap left of
                                // it opens the entry for edit, and a tap at or to the right of it
                                // toggles the entry.
                                View timeSwitch = childView.findViewById(R.id.timer_switch);
                                if ((int) e.getX() < timeSwitch.getX()) {
                                    openNotifyTimer(index, true);
                                } else {
                                    if (isAdmin) {
                                        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
                                        // The 5000 ms timeout is armed before the request; the
                                        // list is not changed locally, and the new state appears
                                        // only after the set-ok broadcast triggers a fresh get.
                                        handler.postDelayed(timeoutTask, 5000);
                                        SlaveDurationNotify notify = durationNotifies.get(index);
                                        // The new SlaveDurationNotify copies every field of the
                                        // tapped entry except mOnOff, which is inverted, and is
                                        // sent as an UPDATE for the same mNotifyId.
                                        SlaveDurationNotify newNotify = new SlaveDurationNotify(
                                                notify.mNotifyId, !notify.mOnOff, notify.mBegin, notify.mEnd,
                                                notify.mWeek, notify.mDuration, notify.mValue
                                        );
                                        GlobalData.soLib.slaveHandle.toDeviceSlaveDurationNotifySet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, newNotify);
                                    } else {
                                        ToastUtils.show(context, R.string.text_no_authority);
                                    }
                                }
                            }
                        }
                        return true;
                    }
                })));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {

            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actitivy_slave_notify_list_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SlaveDurationNotifyGetOk");
        intentFilter.addAction("SlaveDurationNotifySetOk");
        setBroadcastRegister(intentFilter);

        // Created before initView so the tap handler has a Runnable to post from the first toggle
        // on.
        timeoutTask = new NetTimeoutNotifier(context);
        // Read once here; a change of admin rights while the screen is open is not picked up.
        boolean isHomeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        this.isAdmin = isHomeAdmin;
        initView();

    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("PlugSettingTimeActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "SlaveDurationNotifySetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                // A successful set is followed by a fresh get, whose get-ok broadcast refreshes
                // the list.
                GlobalData.soLib.slaveHandle.toDeviceSlaveDurationNotifyGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "SlaveDurationNotifyGetOk": {
                // Replaces the whole shown list with the global copy and notifies the wrapper, so
                // the footer moves with the new size.
                refreshLayout.setRefreshing(false);
                durationNotifies.clear();
                durationNotifies.addAll(GlobalData.slaveNotificationList);
                headerWrapper.notifyDataSetChanged();
            }
            break;
            case "SlaveDurationNotifySetFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        GlobalData.soLib.slaveHandle.toDeviceSlaveDurationNotifyGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // The spinner is stopped after 3000 ms even if no get-ok broadcast comes; an earlier
        // get-ok stops it sooner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume also refreshes the list after returning from
        // SlaveNotifyTimerActivity.
        GlobalData.soLib.slaveHandle.toDeviceSlaveDurationNotifyGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

    }

    /**
     * Opens SlaveNotifyTimerActivity, setting isIR only for motion sensors. For edit, the chosen
     * entry is handed over through GlobalData.editNotificationInfo rather than the intent, so
     * index must then be a notification row, not the footer.
     */
    private void openNotifyTimer(int index, boolean isEdit) {
        Intent intent = new Intent(context, SlaveNotifyTimerActivity.class);
        if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.MOTION_SENSOR) {
            intent.putExtra("isIR", true);
        }
        if (isEdit) {
            intent.putExtra("isEdit", true);
            GlobalData.editNotificationInfo = durationNotifies.get(index);
        }
        startActivity(intent);
    }


    /**
     * Binds one SlaveDurationNotify to item_slave_notification, reading the device type from
     * GlobalData.editHost on each bind.
     */
    class NotifyAdapter extends CommonAdapter<SlaveDurationNotify> {

        public NotifyAdapter(Context context, List<SlaveDurationNotify> list) {
            super(context, R.layout.item_slave_notification, list);
        }

        @Override
        public void convert(ViewHolder holder, SlaveDurationNotify notify, int position) {
            // mWeek is narrowed to a byte; an empty week text falls back to the today/tomorrow
            // label.
            String weekString = TimeUtils.getWeekText((byte) notify.mWeek, context);
            if (!weekString.equals("")) {
                holder.setText(R.id.text_repeat, weekString);
            } else {
                holder.setText(R.id.text_repeat, getString(R.string.timer_today_tomorrow));
            }
            StringBuilder builder = new StringBuilder();
            // The condition text depends on the host's main type: SYLAREX feedback switches and a
            // set of SLAVE switch-like types use describeSwitchState, SLAVE sensors turn
            // getDoorMotionState into a true/false sentence, and any other type leaves the builder
            // empty.
            switch (GlobalData.editHost.mMainType) {
                case SYLAREX:
                    // mSubType is used directly as an index into GlDevType.values(), so it must
                    // lie inside that enum's range.
                    switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            builder.append(describeSwitchState(notify.mValue));
                            break;
                        default:
                            break;
                    }
                    break;
                case SLAVE:
                    switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {
                        case FEEDBACK_OUTLET:
                        case FB1_1:
                        case FB1_NEUTRAL_1:
                        case FB1_2:
                        case FB1_NEUTRAL_2:
                        case FB1_3:
                        case FB1_NEUTRAL_3:
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        case FEEDBACK_SWITCH_4_SCENARIO_2:
                        case CARD_MODULE:
                            builder.append(describeSwitchState(notify.mValue));
                            break;
                        case MOTION_SENSOR:
                            // The same getDoorMotionState check is reused for every sensor kind
                            // below; only the pair of strings differs.
                            if (GlobalData.soLib.conditionHandle.getDoorMotionState(notify.mValue)) {
                                builder.append(context.getString(R.string.text_has_people));
                            } else {
                                builder.append(context.getString(R.string.text_no_people));
                            }
                            break;
                        case DOOR_SENSOR:
                        case DOORLOCK:
                        case DOORLOCK_V2:
                            if (GlobalData.soLib.conditionHandle.getDoorMotionState(notify.mValue)) {
                                builder.append(context.getString(R.string.text_door_open));
                            } else {
                                builder.append(context.getString(R.string.text_door_close));
                            }
                            break;
                        case SMOKE_SENSOR:
                            if (GlobalData.soLib.conditionHandle.getDoorMotionState(notify.mValue)) {
                                builder.append(context.getString(R.string.text_has_smoke));
                            } else {
                                builder.append(context.getString(R.string.text_no_smoke));
                            }
                            break;
                        case WATER_LEAK_SENSOR:
                            if (GlobalData.soLib.conditionHandle.getDoorMotionState(notify.mValue)) {
                                builder.append(context.getString(R.string.text_has_waterleak));
                            } else {
                                builder.append(context.getString(R.string.text_no_waterleak));
                            }
                            break;
                        case SHAKE_SENSOR:
                            if (GlobalData.soLib.conditionHandle.getDoorMotionState(notify.mValue)) {
                                builder.append(context.getString(R.string.text_has_shaked));
                            } else {
                                builder.append(context.getString(R.string.text_none_shaked));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
            // mDuration divided by 60 gives the minutes passed to getDurationText: 90 gives 1 and
            // the period sentence, while any value below 60 gives 0 and the immediate sentence.
            int min = notify.mDuration / 60;
            if (min == 0) {
                holder.setText(R.id.text_notify_name, String.format(context.getString(R.string.text_notify_immediately), builder.toString().toLowerCase()));
            } else {
                holder.setText(R.id.text_notify_name, String.format(context.getString(R.string.text_notify_for_period_of_time), builder.toString().toLowerCase(),
                        TimeUtils.getDurationText(context, min)));
            }

            StringBuilder builder1 = new StringBuilder();
            builder1.append(TimeUtils.getTimeText(notify.mBegin) + " ~ " + TimeUtils.getTimeText(notify.mEnd));
            // A range whose begin is not before its end is shown as crossing midnight, so the
            // next-day label is appended; equal begin and end also count as next day.
            if (notify.mBegin >= notify.mEnd) {
                builder1.append(context.getString(R.string.text_next_day));
            }
            holder.setText(R.id.text_valid_time, builder1.toString());

            // The icon shows mOnOff as last fetched; a toggle tap changes it only after the device
            // confirms and the list is fetched again.
            if (notify.mOnOff) {
                holder.getView(R.id.timer_switch).setBackgroundResource(R.drawable.sence_kaiguan_on);
            } else {
                holder.getView(R.id.timer_switch).setBackgroundResource(R.drawable.sence_kaiguan_off);
            }
        }

        /**
         * Builds a compact text for channels A to D from the switch condition parsed from state.
         * Each channel whose Ctrl flag is set adds its letter followed by the open or off text,
         * and uncontrolled channels add nothing. With A controlled on and C controlled off, the
         * result is "A" plus the open text plus "C" plus the off text; with no channel controlled,
         * it is empty.
         */
        private String describeSwitchState(String state) {
            SwitchCtrlInfo ctrlInfo = GlobalData.soLib.conditionHandle.getFBSConditionInfo(state);
            StringBuffer desc = new StringBuffer();
            if (ctrlInfo.mACtrl) {
                desc.append("A");
                if (ctrlInfo.mAOn) {
                    desc.append(context.getResources().getString(R.string.text_open));
                } else {
                    desc.append(context.getResources().getString(R.string.text_switch_off));
                }
            }
            if (ctrlInfo.mBCtrl) {
                desc.append("B");
                if (ctrlInfo.mBOn) {
                    desc.append(context.getResources().getString(R.string.text_open));
                } else {
                    desc.append(context.getResources().getString(R.string.text_switch_off));
                }
            }
            if (ctrlInfo.mCCtrl) {
                desc.append("C");
                if (ctrlInfo.mCOn) {
                    desc.append(context.getResources().getString(R.string.text_open));
                } else {
                    desc.append(context.getResources().getString(R.string.text_switch_off));
                }
            }
            if (ctrlInfo.mDCtrl) {
                desc.append("D");
                if (ctrlInfo.mDOn) {
                    desc.append(context.getResources().getString(R.string.text_open));
                } else {
                    desc.append(context.getResources().getString(R.string.text_switch_off));
                }
            }
            return desc.toString();
        }
    }

}
