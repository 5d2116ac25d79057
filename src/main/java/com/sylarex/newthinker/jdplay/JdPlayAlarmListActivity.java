/*
 * Shows the JD Play speaker's alarms, lets an admin open screens to add or edit them, and turns an
 * alarm on or off from its row. A JdAlarmPresenter loads the alarms and reports back through the
 * JdAlarmContract.View callbacks. Every successful change, accepted add or edit result, or
 * pull-to-refresh ends with a new presenter and a full reload. Loaded alarms are sorted by type
 * into three lists. Only the ordinary alarms are bound to AlarmListAdapter, which sits inside a
 * header/footer wrapper whose footer row opens the add screen.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.DelegatingTouchListener;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.garrafen.support.jdplay.entity.AlarmEntity;
import com.garrafen.support.jdplay.sdk.JdAlarmContract;
import com.garrafen.support.jdplay.sdk.JdAlarmPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JdPlayAlarmListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, JdAlarmContract.View {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView alarmRecyclerView;

    private HeaderAndFooterWrapper headerFooterWrapper;
    private AlarmListAdapter alarmAdapter;

    /**
     * Replaced by a new instance before each reload, so it always holds the most recently created
     * presenter.
     */
    private JdAlarmContract.Presenter presenter;

    /**
     * loadedAlarms holds the raw result. It is split by alarm type into powerOnAlarms,
     * powerOffAlarms and alarms, and only alarms is shown on screen.
     */
    private List<AlarmEntity> loadedAlarms = new ArrayList<>();
    private List<AlarmEntity> powerOnAlarms = new ArrayList<>();
    private List<AlarmEntity> powerOffAlarms = new ArrayList<>();
    private List<AlarmEntity> alarms = new ArrayList<>();


    /**
     * Read once in onCreate. Only admins may open the add or edit screens, but the switch toggle
     * in the tap handler has no such check.
     */
    private boolean isAdmin = false;
    /**
     * Set while a switched alarm is sent, so that its failure reloads the list once.
     */
    private boolean switching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_alarm_list_layout);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        initView();
        // The loading HUD is dismissed by onLoadAlarmsSuccess or by onOperationFail.
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_querying_alarm), true);
        presenter = new JdAlarmPresenter(JdPlayAlarmListActivity.this, JdPlayAlarmListActivity.this);
        presenter.loadAlarms();
    }

    @Override
    public void initView() {
        CommonToolbar titleBar = (CommonToolbar) findViewById(R.id.title_bar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
        alarmRecyclerView = (RecyclerView) findViewById(R.id.timer_list);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        // The adapter holds the alarms list instance itself. That is why refreshAlarmLists refills
        // that list in place and then notifies the wrapper, which is the adapter the RecyclerView
        // actually uses.
        alarmAdapter = new AlarmListAdapter(context, alarms);
        headerFooterWrapper = new HeaderAndFooterWrapper<AlarmEntity>(alarmAdapter);
        alarmRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        alarmRecyclerView.addItemDecoration(itemDecoration);
        alarmRecyclerView.setAdapter(headerFooterWrapper);
        // The footer is inflated against the list but not attached to it. The tap handler below
        // treats the adapter position just after the last alarm as this footer.
        View footView = LayoutInflater.from(context).inflate(R.layout.jdplay_alarm_add_footer, alarmRecyclerView, false);
        headerFooterWrapper.addFootView(footView);
        refreshLayout.setOnRefreshListener(this);
        alarmRecyclerView.addOnItemTouchListener(new DelegatingTouchListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps are resolved by hand from the touch point rather than through click
                // listeners on each view. A tap on empty space below the rows finds no child and
                // does nothing.
                View child = alarmRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = alarmRecyclerView.getChildAdapterPosition(child);
                    // With three alarms, positions 0 to 2 are alarm rows and position 3 is the
                    // footer, so a tap there opens the add screen.
                    if (position == alarms.size()) {
                        if (isAdmin) {
                            Intent intent = new Intent(context, JdPlayAddAlarmActivity.class);
                            startActivityForResult(intent, 1101);
                        } else {
                            ToastUtils.show(context, getString(R.string.text_no_authority));
                        }
                    } else {
                        View swichView = child.findViewById(R.id.timer_switch);
                        // A tap to the left of the switch view's x position edits the alarm. A tap
                        // at or to the right of it toggles the alarm.
                        if ((int)e.getX() < swichView.getX()) {

                            if (isAdmin) {
                                Intent intent = new Intent(context, JdPlayEditAlarmActivity.class);
                                intent.putExtra("Alarm", ((Serializable) alarms.get(position)));
                                startActivityForResult(intent, 1102);
                            } else {
                                ToastUtils.show(context, R.string.text_no_authority);
                            }
                        } else {
                            // Flips effect on the loaded entity itself before sending it: 1
                            // becomes 0, and any other value becomes 1. The row keeps its old
                            // switch image until the reload that follows success or failure.
                            alarms.get(position).setEffect(alarms.get(position).getEffect() == 1 ? 0 : 1);
                            switching = true;
                            presenter.updateAlarm(alarms.get(position));
                        }
                    }
                }
                return true;
            }
        })));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the add or edit screen reloads the list. Any other result leaves the
        // list unchanged, whatever the request code.
        if (resultCode == RESULT_OK) {
            // The presenter is recreated before every reload. All success callbacks below follow
            // the same pattern, so any alarm operation ends with a full reload; a failed load is
            // not retried.
            presenter = null;
            presenter = new JdAlarmPresenter(this, JdPlayAlarmListActivity.this);
            presenter.loadAlarms();
        }
    }

    @Override
    public void onRefresh() {
        presenter = null;
        presenter = new JdAlarmPresenter(this, JdPlayAlarmListActivity.this);
        presenter.loadAlarms();
        // Stops the spinner after three seconds even if no callback has arrived. A faster load or
        // failure stops it sooner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> alarms) {
        // Copies the result into loadedAlarms, then refreshAlarmLists sorts it on the UI thread.
        SimpleHUD.dismiss();
        refreshLayout.setRefreshing(false);
        loadedAlarms.clear();
        loadedAlarms.addAll(alarms);
        refreshAlarmLists();
    }

    @Override
    public void onDeleteAlarmSuccess(String textId) {
        presenter = null;
        presenter = new JdAlarmPresenter(this, JdPlayAlarmListActivity.this);
        presenter.loadAlarms();
    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity alarmEntity) {
        // Cleared before reloading, so that a later load failure is not treated as a failed
        // toggle.
        switching = false;
        presenter = null;
        presenter = new JdAlarmPresenter(this, JdPlayAlarmListActivity.this);
        presenter.loadAlarms();
    }

    @Override
    public void onSetAlarmSuccess(AlarmEntity alarmEntity) {
        presenter = null;
        presenter = new JdAlarmPresenter(this, JdPlayAlarmListActivity.this);
        presenter.loadAlarms();
    }

    @Override
    public void onOperationFail(int errorCode, String textId) {
        SimpleHUD.dismiss();
        refreshLayout.setRefreshing(false);
        ToastUtils.show(context, textId);
        // A failed switch reloads the speaker's own state, as after a success.
        if (switching) {
            // onUpdateAlarmSuccess ignores its argument, so null works here. Because it clears
            // switching first, a failure of this reload does not start another one.
            onUpdateAlarmSuccess(null);
        }
    }

    private void refreshAlarmLists() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadedAlarms != null) {
                    // All three lists are cleared before sorting, so alarms no longer returned
                    // disappear. Power-on and power-off alarms are kept apart and are not shown in
                    // this list.
                    powerOnAlarms.clear();
                    powerOffAlarms.clear();
                    alarms.clear();
                    for (AlarmEntity alarmEntity : loadedAlarms) {
                        switch (alarmEntity.getAlarmType()) {
                            case AlarmEntity.ALARM_TYPE_POWER_ON:
                                powerOnAlarms.add(alarmEntity);
                                break;
                            case AlarmEntity.ALARM_TYPE_POWER_OFF:
                                powerOffAlarms.add(alarmEntity);
                                break;
                            // Any type other than power-on or power-off goes to the visible list.
                            default:
                                alarms.add(alarmEntity);
                                break;
                        }
                    }
                    headerFooterWrapper.notifyDataSetChanged();
                }
            }
        });
    }

    class AlarmListAdapter extends CommonAdapter<AlarmEntity> {

        public AlarmListAdapter(Context context, List<AlarmEntity> datas) {
            super(context, R.layout.jdplay_alarm_list_item, datas);
        }

        @Override
        public void convert(ViewHolder holder, AlarmEntity item, int position) {
            Log.e("JdPlayAlarmListActivity", "convert: item.getEffect() = " + item.getEffect());
            // Shows the first five characters of the time, so a time such as 07:30:00 appears as
            // 07:30. A string shorter than five characters makes substring throw.
            holder.setText(R.id.alarm_time, item.getTime().substring(0, 5));
            holder.setText(R.id.alarm_cycle, buildCycleText(item));
            holder.setText(R.id.alarm_name, item.getEvent());
            // An effect of 1 shows the on image, and any other value shows off, which matches the
            // toggle rule in the tap handler.
            holder.getView(R.id.timer_switch).setBackgroundResource(item.getEffect() == 1 ? R.drawable.sence_kaiguan_on : R.drawable.sence_kaiguan_off);
        }

        private String buildCycleText(AlarmEntity item) {
            StringBuffer sb = new StringBuffer();
            // All days default to false, so an empty or null repeat string produces the
            // today/tomorrow text.
            boolean[] selWeeks = new boolean[7];
            Log.e("JdPlayAlarmListActivity", "setRepeat: " + item.getRepeat());
            if (!TextUtils.isEmpty(item.getRepeat())) {
                // The repeat string is read as binary digits. For example, 1111100 is 124, which
                // decodeWeekdays turns into indices 0 to 4 and so into the working-day text. Any
                // character other than 0 or 1 makes parseInt throw.
                selWeeks = decodeWeekdays(Integer.valueOf(Integer.parseInt(item.getRepeat(), 2)));
            }
            if (!selWeeks[0] && !selWeeks[1] && !selWeeks[2] && !selWeeks[3] && !selWeeks[4] && !selWeeks[5] && !selWeeks[6]) {
                //单次
                sb.append(context.getString(R.string.timer_today_tomorrow));
            } else if (selWeeks[0] && selWeeks[1] && selWeeks[2] && selWeeks[3] && selWeeks[4] && selWeeks[5] && selWeeks[6]) {
                //每天
                sb.append(context.getString(R.string.text_every_day));
            } else if (selWeeks[0] && selWeeks[1] && selWeeks[2] && selWeeks[3] && selWeeks[4] && !selWeeks[5] && !selWeeks[6]) {
                //工作日
                sb.append(context.getString(R.string.text_work_day));
            } else if (!selWeeks[0] && !selWeeks[1] && !selWeeks[2] && !selWeeks[3] && !selWeeks[4] && selWeeks[5] && selWeeks[6]) {
                //周末
                sb.append(context.getString(R.string.text_weekend));
            } else if (!selWeeks[0] && !selWeeks[1] && !selWeeks[2] && !selWeeks[3] && !selWeeks[4] && !selWeeks[5] && !selWeeks[6]) {
                //一次
                sb.append(context.getString(R.string.text_one_time));
            } else {
                // A mixed selection lists the day labels in index order from 0 to 6. Each label
                // from index 0 to 5 is followed by a comma, and the index 6 label is not.
                if (selWeeks[0]) {
                    sb.append(context.getResources().getString(R.string.text_dot_mon));
                    sb.append(",");
                }
                if (selWeeks[1]) {
                    sb.append(context.getResources().getString(R.string.text_dot_tues));
                    sb.append(",");
                }
                if (selWeeks[2]) {
                    sb.append(context.getResources().getString(R.string.text_dot_wed));
                    sb.append(",");
                }
                if (selWeeks[3]) {
                    sb.append(context.getResources().getString(R.string.text_dot_thur));
                    sb.append(",");
                }
                if (selWeeks[4]) {
                    sb.append(context.getResources().getString(R.string.text_dot_fri));
                    sb.append(",");
                }
                if (selWeeks[5]) {
                    sb.append(context.getResources().getString(R.string.text_dot_sat));
                    sb.append(",");
                }
                if (selWeeks[6]) {
                    sb.append(context.getResources().getString(R.string.text_dot_sun));
                }
            }
            return sb.toString();

        }

        /**
         * Maps the seven low bits to weekList, with 0x40 as index 0 down to 0x01 as index 6;
         * higher bits are ignored. For 0x41, which is 65, only indices 0 and 6 are set.
         */
        private boolean[] decodeWeekdays(int repeatValue) {
            //根据重复属性读取需要显示的内容
            boolean[] weekList = new boolean[7];
            if ((repeatValue & 0x40) > 0) {
                //周一
                weekList[0] = true;
            }
            if ((repeatValue & 0x20) > 0) {
                //周二
                weekList[1] = true;
            }
            if ((repeatValue & 0x10) > 0) {
                //周三
                weekList[2] = true;
            }
            if ((repeatValue & 0x08) > 0) {
                //周四
                weekList[3] = true;
            }
            if ((repeatValue & 0x04) > 0) {
                //周五
                weekList[4] = true;
            }
            if ((repeatValue & 0x02) > 0) {
                //周六
                weekList[5] = true;
            }
            if ((repeatValue & 0x01) > 0) {
                //周日
                weekList[6] = true;
            }
            return weekList;
        }
    }

}
