/*
 * Shows the current device's plug timers in a swipe-to-refresh list and lets the user add, edit
 * and switch them on or off. The list is requested through GlobalData.soLib.plugHandle, and
 * replies come back as local broadcasts that onReceiveAction turns into list updates. A list reply
 * copies GlobalData.timerList into timerList, an OK add or change ack asks for the list again, and
 * an OK delete removes the row locally. TimerAdapter draws timerList inside a
 * HeaderAndFooterWrapper whose footer row opens the editor in add mode. Taps on a timer row either
 * open EditTimerFourActivity for that timer or send a change action that flips its enabled flag.
 */
package com.sylarex.newthinker.plugswitch.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.been.PlugTimerActionInfo_backup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.socket.EditTimerFourActivity;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerActionStateAck;
import com.gl.PlugTimerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingTimeFragment extends Fragment implements View.OnClickListener {

    /**
     * Only the wrapper is set on the RecyclerView, so row positions are the wrapper's and the
     * footer follows the last timer.
     */
    SettingTimeFragment.TimerAdapter adapter;
    RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private HeaderAndFooterWrapper wrapper;
    /**
     * The same list instance is handed to the adapter in initViews, so clearing or refilling it
     * and then notifying the wrapper is how rows update; its size is also the footer's position.
     */
    public List<PlugTimerInfo> timerList = new ArrayList<>();
    public Dialog dialog;
    /**
     * Gets a copy of each timer change sent from a row's switch click listener whose send call
     * returned 0.
     */
    PlugTimerActionInfo_backup actionBackup = new PlugTimerActionInfo_backup();
    /**
     * Used only to stop the refresh spinner after a fixed delay.
     */
    private Handler handler = new Handler();
    private LocalBroadcastManager broadcastManager;
    /**
     * Holds the receiver from the latest registerActionReceiver call, which is the one
     * onDestroyView unregisters.
     */
    private BroadcastReceiver receiver;

    /**
     * Unregistering here keeps a late list reply or ack from reaching refreshLayout or wrapper
     * after the view is gone; receiver is null only if requestTimerList never ran.
     */
    @Override
    public void onDestroyView() {
        if (receiver != null) {
            Log.e("BaseFragment", "unregisterReceiver");
            broadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    /**
     * The receiver is registered before the request goes out so the reply has a listener; each
     * call builds and registers a new receiver.
     */
    public void requestTimerList() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("onGetPlugTimerListResponse");
        filter.addAction("onPlugTimerActionResponseOk");
        registerActionReceiver(filter);
        GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
    }

    @Override
    public void onClick(View v) {
        // rv_add_timing opens the editor without the "isEdit" extra, the same add mode as the
        // footer; cancel_btn dismisses the dialog; rl_edit_repeat and other ids do nothing.
        switch (v.getId()) {
            case R.id.rv_add_timing: {
                Intent intent = new Intent();
                intent.setClass(getActivity(), EditTimerFourActivity.class);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.cancel_btn:
                dialog.dismiss();
                break;
            case R.id.rl_edit_repeat:
                break;
            default:
                break;
        }
    }

    /**
     * Must run before requestTimerList, because the broadcast handling uses refreshLayout and
     * wrapper.
     */
    protected void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshable_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        adapter = new TimerAdapter(getActivity(), timerList);
        wrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(wrapper);
        View footerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.plug_timer_add_footer, recyclerView, false);
        // The footer goes after all adapter rows, so with n timers it sits at position n.
        wrapper.addFootView(footerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends the request again without registering a receiver, relying
                // on the one from onCreateView for the reply.
                GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                // Stops the spinner after 3000 ms even if no reply comes; a list reply stops it
                // sooner in onReceiveAction.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        // Taps are decided for the whole list by a gesture detector, using the tapped row's
        // position and the tap's x coordinate.
        recyclerView.addOnItemTouchListener(new com.sylarex.newthinker.interfaceimp.DelegatingTouchListener(
                new GestureDetector(getActivity(),
                        new GestureDetector.SimpleOnGestureListener() {

                            @Override
                            public boolean onSingleTapUp(MotionEvent event) {
                                View childView = recyclerView.findChildViewUnder(event.getX(),
                                        event.getY());
                                if (childView != null) {
                                    int position = recyclerView.getChildAdapterPosition(childView);
                                    // A child with no adapter position yet is ignored, but the tap
                                    // is still consumed.
                                    if (position == RecyclerView.NO_POSITION) {
                                        return true;
                                    }
                                    // Example: with three timers, rows are positions 0 to 2 and
                                    // the footer is position 3, so this opens the editor in add
                                    // mode.
                                    if (position == timerList.size()) {//点击FootView
                                        openEditTimer(position, false);
                                    } else {
                                        View cbSwitch = childView.findViewById(R.id.cb_switch);
                                        // A tap whose x lies left of the switch's x opens the
                                        // editor for that timer; a tap at or right of it toggles
                                        // the timer.
                                        if ((int)event.getX() < cbSwitch.getX()) {
                                            openEditTimer(position, true);
                                        } else {
                                            PlugTimerInfo timerInfo = timerList.get(position);
                                            // 修改状态
                                            int onoff = 1;
                                            // The flip turns 1 into 0 and any other value into 1;
                                            // every other field is copied, so only the enabled
                                            // flag changes.
                                            if (timerInfo.getTimerOnoff() == 1) {
                                                onoff = 0;
                                            }
                                            PlugTimerInfo e = new PlugTimerInfo(timerInfo.getTimerId(), timerInfo.getTimerOrder(),
                                                    (byte) onoff, timerInfo.getTimerState(), timerInfo.getTimerWeek(), timerInfo.getTimerDelayOnoff(), timerInfo.getTimerName(),
                                                    timerInfo.getTimerTime(), timerInfo.getTimerDelayTime());
                                            PlugTimerActionInfo plugTimerActionInfo = new PlugTimerActionInfo(
                                                    PlugTimerAction.PLUG_TIMER_ACTION_CHANGE, e);
                                            // The return value is not checked here and
                                            // actionBackup is not updated; the redraw comes from
                                            // the ack handled in onReceiveAction.
                                            GlobalData.soLib.plugHandle.plugTimerAction(GlobalData.currentHome.mHomeId,
                                                    GlobalData.editHost.mDeviceId,
                                                    plugTimerActionInfo);
                                        }
                                    }
                                }
                                return true;
                            }
                        })));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are created before requestTimerList, since its receiver touches them.
        View view = inflater.inflate(R.layout.timing_fragment, null);
        initViews(view);
        requestTimerList();
        return view;
    }

    /**
     * Binds each PlugTimerInfo to settingtime_list_item: repeat days, time of day, the on/off
     * action with any delay, and the enabled switch.
     */
    class TimerAdapter extends CommonAdapter<PlugTimerInfo> {

        public TimerAdapter(Context context, List<PlugTimerInfo> list) {
            super(context, R.layout.settingtime_list_item, list);
        }

        @SuppressLint("NewApi")
        @Override
        public void convert(ViewHolder holder, final PlugTimerInfo timer, int position) {
            //获取定时重复日期信息
            byte timerWeek = timer.getTimerWeek();
            // No day bits set gives an empty week text, which falls back to timer_today_tomorrow.
            String weekContent = getWeekText(timerWeek);
            if (!weekContent.equals("")) {
                holder.setText(R.id.tv_repeat_datetime, weekContent);
            } else {
                holder.setText(R.id.tv_repeat_datetime, getString(R.string.timer_today_tomorrow));
            }
            // 获取定时触发时间信息
            int hour = (int) Math.floor(timer.getTimerTime() / 60);
            int minute = timer.getTimerTime() - hour * 60;
            String timerTimeStr = String.format(Locale.ENGLISH, "%02d", hour) + " : "
                    + String.format(Locale.ENGLISH, "%02d", minute);
            Boolean onOff = false;
            // The first outlet, in order one to four, whose control flag is set decides the on/off
            // wording; with none set the text reads as off.
            if (timer.getTimerState().getPlugCtrlOne()) {
                onOff = timer.getTimerState().getPlugOneState();
            } else if (timer.getTimerState().getPlugCtrlTwo()) {
                onOff = timer.getTimerState().getPlugTwoState();
            } else if (timer.getTimerState().getPlugCtrlThree()) {
                onOff = timer.getTimerState().getPlugThreeState();
            } else if (timer.getTimerState().getPlugCtrlFour()) {
                onOff = timer.getTimerState().getPlugFourState();
            }
            String onOffText = getOnOffText(onOff);
            // 获取定时触发延时信息
            int seconds = timer.getTimerDelayTime();
            //根据信息值设定
            holder.setText(R.id.tv_repeattime_title, timer.getTimerName());
            holder.setText(R.id.tv_repeat_hour, timerTimeStr);
            // With no delay the row shows only the on/off word; otherwise the delay is appended to
            // it.
            if (seconds == 0) {
                holder.setText(R.id.tv_repeat, onOffText);
            } else {
                // Example: 3725 seconds gives hours 1, remainder 125, min 2 and sec 5, so the text
                // is the on/off word, then 1 and text_hour, 2 and text_minute, 5 and text_second;
                // zero parts are left out, so 60 gives only 1 and text_minute.
                int hours = seconds / 3600;
                int minus = seconds % 3600;
                int min = minus / 60;
                int sec = minus % 60;
                StringBuffer content = new StringBuffer();
                content.append(onOffText);
                if (hours != 0) {
                    content.append(hours);
                    content.append(getResources().getString(R.string.text_hour));
                }
                if (min != 0) {
                    content.append(min);
                    content.append(getResources().getString(R.string.text_minute));
                }
                if (sec != 0) {
                    content.append(sec);
                    content.append(getResources().getString(R.string.text_second));
                }
                holder.setText(R.id.tv_repeat, content.toString());
            }
            // 设置Timer启动或禁用
            byte onoff = timer.getTimerOnoff();
            // Values other than 0 and 1 leave the switch's existing background as it is.
            switch (onoff) {
                case 0:
                    holder.getView(R.id.cb_switch).setBackgroundResource(R.drawable.socket_manage16);
                    break;
                case 1:
                    holder.getView(R.id.cb_switch).setBackgroundResource(R.drawable.acount_setkey_ios7);
                    break;
                default:
                    break;
            }
            // 切换Timer启用状态
            holder.getView(R.id.cb_switch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 修改状态
                    int onoff = 1;
                    if (timer.getTimerOnoff() == 1) {
                        onoff = 0;
                    }
                    PlugTimerInfo e = new PlugTimerInfo(timer.getTimerId(),
                            timer.getTimerOrder(),
                            (byte) onoff,
                            timer.getTimerState(),
                            timer.getTimerWeek(),
                            timer.getTimerDelayOnoff(),
                            timer.getTimerName(),
                            timer.getTimerTime(),
                            timer.getTimerDelayTime());
                    PlugTimerActionInfo plugTimerActionInfo = new PlugTimerActionInfo(
                            PlugTimerAction.PLUG_TIMER_ACTION_CHANGE,
                            e);
                    // The device id is cast to byte only in this call, and the change is backed up
                    // only when the call returns 0.
                    int err = GlobalData.soLib.plugHandle.plugTimerAction(GlobalData.currentHome.mHomeId,
                            (byte) GlobalData.editHost.mDeviceId,
                            plugTimerActionInfo);
                    if (err==0) {
                        actionBackup.setmTimerInfo_chang(e);//数据备份
                    }
                }
            });
        }
    }

    /**
     * Edit mode passes the chosen timer through GlobalData.editPlugTimerInfo rather than the
     * intent; add mode leaves that field unchanged. Both modes use request code 1.
     */
    private void openEditTimer(int position, boolean isEdit) {
        Intent intent = new Intent(getActivity(), EditTimerFourActivity.class);
        if (isEdit) {
            intent.putExtra("isEdit", true);
            GlobalData.editPlugTimerInfo = timerList.get(position);
        }
        startActivityForResult(intent, 1);
    }

    private void registerActionReceiver(IntentFilter filter) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveAction(intent);
            }
        };
        // Registered with the application-wide LocalBroadcastManager, so only broadcasts sent
        // through that manager in this process arrive.
        broadcastManager = LocalBroadcastManager.getInstance(CrashApplication.getInstance());
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * false gives action_off and true gives action_on.
     */
    private String getOnOffText(Boolean onOff) {
        if (onOff == false) {
            return getResources().getString(R.string.action_off);
        } else {
            return getResources().getString(R.string.action_on);
        }
    }

    /**
     * The action string is first mapped to a type; any action other than the two registered ones
     * leaves type at -1 and does nothing.
     */
    public void onReceiveAction(Intent intent) {
        Log.e("SettingTimeFragment", "onMyReceive: " + intent.getAction());
        String action = intent.getAction();
        int type = -1;
        switch (action) {
            case "onGetPlugTimerListResponse":
                type = 0;
                break;
            case "onPlugTimerActionResponseOk":
                type = 1;
                break;
        }
        switch (type) {
            case 0:
                // A list reply replaces the contents with GlobalData.timerList and stops the
                // spinner; notifying the wrapper keeps the footer after the new last row.
                refreshLayout.setRefreshing(false);
                timerList.clear();
                timerList.addAll(GlobalData.timerList);
                wrapper.notifyDataSetChanged();
                break;
            case 1:
                // Ack details are read from GlobalData.timerActionAckInfo, which has to be filled
                // before the broadcast is sent.
                PlugTimerActionStateAck state = GlobalData.timerActionAckInfo.getStateAck();
                byte timerId = GlobalData.timerActionAckInfo.getTimerId();
                switch (state) {
                    case TIMER_STATE_OK:
                        PlugTimerAction timerAction = GlobalData.timerActionAckInfo.getAction();
                        switch (timerAction) {
                            case PLUG_TIMER_ACTION_ADD:
                            case PLUG_TIMER_ACTION_CHANGE:
                                // Add and change fetch the whole list again instead of patching
                                // it, and the list reply then redraws the rows.
                                GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId);
                                break;
                            case PLUG_TIMER_ACTION_DEL:
                                // Removes only the first timer with the acked id; if none matches,
                                // the list stays the same but is still redrawn.
                                for (int i = 0; i < timerList.size(); i++) {
                                    if (timerList.get(i).getTimerId() == timerId) {
                                        timerList.remove(i);
                                        break;
                                    }
                                }
                                wrapper.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                        break;
                    // A full timer table only shows a toast; other states are ignored.
                    case TIMER_STATE_FULL:
                        ToastUtils.show(getActivity(), R.string.text_timer_full);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据数值获取定时器重复周期信息
     *
     * @param timerWeek 重复周期(星期)
     * @return 重复日期文本信息
     */
    private String getWeekText(byte timerWeek) {
        // Bits 0 to 6 map to the Monday to Sunday strings in turn; the top bit is ignored.
        String weekString = "";
        boolean isShowMon = false, isShowTue = false, isShowWed = false, isShowThu = false, isShowFri = false, isShowSat = false, isShowSun = false;
        if ((byte) (timerWeek & 0x01) == 0x01) {
            weekString += getString(R.string.text_dot_mon) + ",";
            isShowMon = true;
        }
        if ((byte) (timerWeek & 0x02) == 0x02) {
            weekString += getString(R.string.text_dot_tues) + ",";
            isShowTue = true;
        }
        if ((byte) (timerWeek & 0x04) == 0x04) {
            weekString += getResources().getString(R.string.text_dot_wed) + ",";
            isShowWed = true;
        }
        if ((byte) (timerWeek & 0x08) == 0x08) {
            weekString += getString(R.string.text_dot_thur) + ",";
            isShowThu = true;
        }
        if ((byte) (timerWeek & 0x10) == 0x10) {
            weekString += getString(R.string.text_dot_fri) + ",";
            isShowFri = true;
        }
        if ((byte) (timerWeek & 0x20) == 0x20) {
            weekString += getString(R.string.text_dot_sat) + ",";
            isShowSat = true;
        }
        if ((byte) (timerWeek & 0x40) == 0x40) {
            weekString += getString(R.string.text_dot_sun) + ",";
            isShowSun = true;
        }
        // 判断是否全部为true.(每天)
        if (isShowMon && isShowTue && isShowWed && isShowThu && isShowFri && isShowSat && isShowSun) {
            weekString = getString(R.string.text_every_day);
        } else if (isShowMon && isShowTue && isShowWed && isShowThu && isShowFri && !isShowSat && !isShowSun) {
            weekString = getString(R.string.text_work_day);
        } else if (!isShowMon && !isShowTue && !isShowWed && !isShowThu && !isShowFri && isShowSat && isShowSun) {
            weekString = getString(R.string.text_weekend);
        } else if (weekString.endsWith(",")) {
            weekString = weekString.substring(0, weekString.length() - 1);
        }
        return weekString;
    }
}
