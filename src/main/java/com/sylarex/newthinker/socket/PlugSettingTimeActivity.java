/*
 * Lists a plug's timers with an add footer and lets the user create, edit, toggle and refresh
 * them. The list is requested through the native plug handle at start, on pull-to-refresh and
 * after add or change acknowledgements. The matching broadcasts land in onMyReceive, which copies
 * GlobalData.timerList into timers and redraws the HeaderAndFooterWrapper around TimerAdapter.
 * Editing hands the chosen timer to EditTimerFourActivity through GlobalData.editPlugTimerInfo;
 * toggles are sent with plugTimerAction, and the outcome comes back as an acknowledgement read
 * from GlobalData.timerActionAckInfo, which also reports deletions. isAdmin, taken from the home
 * handle in onCreate, gates adding from the footer and toggling.
 */
package com.sylarex.newthinker.socket;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerActionStateAck;
import com.gl.PlugTimerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlugSettingTimeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private CommonToolbar toolbar;
    private RecyclerView timerList;
    private SwipeRefreshLayout refreshLayout;

    private TimerAdapter adapter;
    private HeaderAndFooterWrapper wrapper;
    /**
     * Rows shown by TimerAdapter; the same instance is handed to the adapter, so it is refilled in
     * place.
     */
    private List<PlugTimerInfo> timers = new ArrayList<>();
    /**
     * Starts false, so adding and toggling are refused until onCreate reads the home's admin flag.
     */
    private boolean isAdmin = false;

    @Override
    public void finish() {
        // Empties the shared timer list and acknowledgement on exit, so neither still holds this
        // plug's data afterwards.
        GlobalData.timerList.clear();
        GlobalData.timerActionAckInfo = null;
        super.finish();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refreshable_view);
        timerList = findViewById(R.id.timer_list);
        // Only the right image is hidden; the right click set below still opens the editor for a
        // new timer.
        toolbar.setRightImgVisible(false);

        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);

        adapter = new TimerAdapter(context, timers);
        wrapper = new HeaderAndFooterWrapper(adapter);
        timerList.setLayoutManager(new LinearLayoutManager(context));
        timerList.setAdapter(wrapper);

        // Inflated with the RecyclerView as parent but not attached, so its layout params fit the
        // list; the wrapper adds it after the timer rows.
        View footView = LayoutInflater.from(context).inflate(R.layout.plug_timer_add_footer, timerList, false);
        wrapper.addFootView(footView);

        refreshLayout.setOnRefreshListener(this);

        timerList.addOnItemTouchListener(new DelegatingTouchListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {

                View view = timerList.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (view != null) {
                    // The footer adds a timer; a row opens its editor left of the switch,
                    // or toggles the timer on the switch
                    int idx = timerList.getChildAdapterPosition(view);
                    // A row being laid out or removed has no adapter position, so the tap is
                    // consumed without acting.
                    if (idx == RecyclerView.NO_POSITION) {
                        return true;
                    }
                    int dataIndex = idx;
                    // No header is added, so row positions equal list indices, and the position
                    // just past the last timer (3 with three timers) is the footer.
                    if (idx == timers.size()) {
                        if (isAdmin) {
                            // A new timer opens with isEdit false; idx is not read in that case.
                            openTimerEditor(idx, false);
                        } else {
                            ToastUtils.show(context, getString(R.string.text_no_authority));
                        }
                    } else {
                        View swicthView = view.findViewById(R.id.timer_switch);
                        // Editing is not gated by isAdmin; only the footer add and the switch
                        // toggle check it.
                        if ((int) motionEvent.getX() < swicthView.getX()) {
                            openTimerEditor(idx, true);
                            return true;
                        } else {
                            if (isAdmin) {
                                PlugTimerInfo timer = timers.get(dataIndex);

                            // timerOnoff 1 becomes 0 and any other value becomes 1; the copy keeps
                            // every other field and is sent as a CHANGE action.
                            int onoff = timer.getTimerOnoff() == 1 ? 0 : 1;
                            PlugTimerInfo timerInfo = new PlugTimerInfo(
                                timer.getTimerId(),
                                timer.getTimerOrder(),
                                (byte) onoff,
                                timer.getTimerState(),
                                timer.getTimerWeek(),
                                timer.getTimerDelayOnoff(),
                                timer.getTimerName(),
                                timer.getTimerTime(),
                                timer.getTimerDelayTime());
                            PlugTimerActionInfo actionInfo =
                                new PlugTimerActionInfo(
                                    PlugTimerAction.PLUG_TIMER_ACTION_CHANGE,
                                    timerInfo);
                            // The row is not changed locally; the CHANGE acknowledgement triggers
                            // a list fetch that redraws it.
                            GlobalData.soLib.plugHandle.plugTimerAction(
                                GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId,
                                actionInfo);
                        } else {
                            ToastUtils.show(PlugSettingTimeActivity.this.context, R.string.text_no_authority);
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
                // Opens the editor for a new timer, with no admin check.
                openTimerEditor(0, false);
            }
        });

        // Initial fetch; rows appear when onGetPlugTimerListResponse arrives.
        GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_timer_list_layout);

        IntentFilter filter = new IntentFilter();
        filter.addAction("onGetPlugTimerListResponse");
        filter.addAction("onPlugTimerActionResponseOk");
        super.setBroadcastRegister(filter);
        // Read before initView installs the tap handlers that check it.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        initView();
    }


    @Override
    public void onMyReceive(Intent intent) {
        Log.e("PlugSettingTimeActivity", "onMyReceive: " + intent.getAction() );
        PlugTimerActionStateAck stateAck;
        switch (intent.getAction()) {
            case "onGetPlugTimerListResponse":
                // A response stops the spinner at once; onRefresh's 3 s timer covers the case
                // where none arrives.
                refreshLayout.setRefreshing(false);
                timers.clear();
                // timers gets its own copy of the entries, so finish clearing GlobalData.timerList
                // does not empty the rows.
                timers.addAll(GlobalData.timerList);
                wrapper.notifyDataSetChanged();
                break;
            case "onPlugTimerActionResponseOk":
                // State, timer id and action all come from the shared
                // GlobalData.timerActionAckInfo, not from the intent.
                stateAck = GlobalData.timerActionAckInfo.getStateAck();
                byte timerId = GlobalData.timerActionAckInfo.getTimerId();
                switch (stateAck) {
                    case TIMER_STATE_OK:
                        PlugTimerAction action = GlobalData.timerActionAckInfo.getAction();
                        switch (action) {
                            case PLUG_TIMER_ACTION_DEL:
                                // A deletion is applied locally: the first timer with the
                                // acknowledged id is removed and the list redrawn, with no new
                                // fetch.
                                for (int i = 0; i < timers.size(); ++i) {
                                    if (timers.get(i).getTimerId() == timerId) {
                                        timers.remove(i);
                                        break;
                                    }
                                }
                                wrapper.notifyDataSetChanged();
                                break;
                            case PLUG_TIMER_ACTION_CHANGE:
                            // Adds and changes are not patched locally; the whole list is fetched
                            // again.
                            case PLUG_TIMER_ACTION_ADD:
                                // 刷新定时器列表
                                GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                break;
                        }
                        break;
                    // A full table only shows a toast; other states are ignored.
                    case TIMER_STATE_FULL:
                        ToastUtils.show(context, R.string.text_timer_full);
                        break;
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // 刷新定时器列表
        GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // The spinner stops after 3 s even with no response; a response stops it sooner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    /**
     * For an edit, the chosen timer goes through GlobalData.editPlugTimerInfo with isEdit true;
     * for an add neither is set, so editPlugTimerInfo keeps whatever it held before.
     */
    private void openTimerEditor(int idx, boolean isEdit) {
        Intent intent = new Intent(context, EditTimerFourActivity.class);
        if (isEdit) {
            intent.putExtra("isEdit", true);
            GlobalData.editPlugTimerInfo = timers.get(idx);
        }
        startActivity(intent);
    }

    /**
     * Unboxes the flag: true gives the on label and false the off label.
     */
    private String toStateText(Boolean switchOnOff) {
        return switchOnOff ? getResources().getString(R.string.action_on) : getResources().getString(R.string.action_off);
    }

    /**
     * Binds one PlugTimerInfo to plug_timer_list_item: repeat text, name, time with its target
     * state, keep-state duration and switch image.
     */
    class TimerAdapter extends CommonAdapter<PlugTimerInfo> {

        public TimerAdapter(Context context, List<PlugTimerInfo> list) {
            super(context, R.layout.plug_timer_list_item, list);
        }


        @Override
        public void convert(ViewHolder holder, PlugTimerInfo object, int position) {

            int h;
            int m;
            String timer;
            Boolean switchStatus = false;
            String repeatStr = TimeUtils.getWeekText(object.getTimerWeek(), PlugSettingTimeActivity.this.context);
            if (!repeatStr.equals("")) {
                holder.setText(R.id.text_repeat, repeatStr);
            } else {
                holder.setText(R.id.text_repeat, getString(R.string.timer_today_tomorrow));
            }
            // 判断状态
            if (object.getTimerState().getPlugCtrlOne()) {
                switchStatus = object.getTimerState().getPlugOneState();
            } else if (object.getTimerState().getPlugCtrlTwo()) {
                switchStatus = object.getTimerState().getPlugTwoState();
            } else if (object.getTimerState().getPlugCtrlThree()) {
                switchStatus = object.getTimerState().getPlugThreeState();
            } else if (object.getTimerState().getPlugCtrlFour()) {
                switchStatus = object.getTimerState().getPlugFourState();
            }
            // The first controlled outlet, checked from one to four, supplies the state; if none
            // is controlled the state stays false and the off label is used.
            String switchStatusStr = toStateText(switchStatus);

            // Timer time is minutes since midnight, e.g. 450 gives 7 and 30, shown as "07:30"
            // followed directly by the state label.
            h = (int) Math.floor(object.getTimerTime() / 60);
            m = object.getTimerTime() - h * 60;

            timer = String.format(Locale.ENGLISH, "%02d", h) + ":" + String.format(Locale.ENGLISH, "%02d", m);

            // The delay is in seconds and is shown as the state label plus only its non-zero hour,
            // minute and second parts.
            int stayTime = object.getTimerDelayTime();

            holder.setText(R.id.text_timer_name, object.getTimerName());
            holder.setText(R.id.text_timer, timer + switchStatusStr);

            // 展示
            if (stayTime == 0) {
                // Clearing the text matters because a reused row may still show an earlier
                // duration.
                holder.setText(R.id.text_keep_state_time, "");
            } else {
                // For 3725 s: hour 1, remainder 125, minutes 2, seconds 5, so the text is the
                // label, then 1 with the hour unit, 2 with the minute unit and 5 with the second
                // unit.
                int hour = stayTime / 3600;
                int yu = stayTime % 3600;
                int fei = yu / 60;
                int jianyu = yu % 60;
                StringBuffer sb = new StringBuffer().append(switchStatusStr);
                if (hour != 0) {
                    sb.append(hour).append(getResources().getString(R.string.text_hour));
                }
                if (fei != 0) {
                    sb.append(fei).append(getResources().getString(R.string.text_minute));
                }
                if (jianyu != 0) {
                    sb.append(jianyu).append(getResources().getString(R.string.text_second));
                }
                TextView textView = (TextView) holder.getView(R.id.text_keep_state_time);
                textView.setText(sb.toString());
                // Padding is set in both branches because row views are reused, so a 30 px indent
                // left by an hour-long row is cleared.
                if (hour > 0) {
                    textView.setPadding(30, 0, 0, 0);
                } else {
                    textView.setPadding(0, 0, 0, 0);
                }
            }

            // mTimerOnoff is read as a field; 0 shows the off image and any other value the on
            // image.
            if (object.mTimerOnoff == 0) {
                holder.getView(R.id.timer_switch).setBackgroundResource(R.drawable.sence_kaiguan_off);
            } else {
                holder.getView(R.id.timer_switch).setBackgroundResource(R.drawable.sence_kaiguan_on);
            }
        }
    }

}
