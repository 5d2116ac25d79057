/*
 * Shows and controls a countdown delay on the first outlet of the plug device being edited. The
 * activity keeps a one-entry list of delay info, asks the device for its delay state with
 * plugDelayAct and PLUG_DELAY_CHECK, and replaces that entry when an "onPlugDelayResponse"
 * broadcast brings a set or check result in GlobalData.plugDelayBack. The inner adapter draws the
 * entry and runs a CountDownTimer while a delay is active. The time dialog reports the user's
 * choice through onStart, which sends PLUG_DELAY_SET, and the row's cancel button sends
 * PLUG_DELAY_SET with the delay switched off. onDestroy cancels the timers the adapter holds.
 */
package com.sylarex.newthinker.socket;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.PlugDelayTimeChooseDialog;
import com.gl.GlDevType;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlugTimeDelayActivity extends BaseActivity implements PlugDelayTimeChooseDialog.OnStartListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private PlugDelayAdapter adapter;
    private List<PlugDelayInfo> delayInfos;
    /**
     * Read once in onCreate and used only by the start_delay button; the adapter's add button asks
     * homeHandle again on each click, so an admin change is seen there but not here until the
     * activity is recreated.
     */
    private boolean isAdmin = false;

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
        recyclerView = (RecyclerView) findViewById(R.id.delay_list);

        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);

        delayInfos = new ArrayList<>();

        // The loop runs once, for i = 1, so the list always starts with one inactive entry for
        // outlet 1 with zero delay, shown as "no delay" until the device answers.
        for (int i = 1; i < 2; i++) {//只显示第一路
            PlugDelayInfo delayInfo = new PlugDelayInfo((byte) i, false, 0, false);
            delayInfos.add(delayInfo);
        }
        adapter = new PlugDelayAdapter(context, delayInfos);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh only sends a check request; the spinner is stopped by the 2-second timer
        // in requestDelayState, not by the reply.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestDelayState(true);
            }
        });

        // 如果是插线板 则添加倒计时启动按钮
        if (GlDevType.values()[GlobalData.editHost.mSubType] == GlDevType.PLUG_POWER) {
            // mSubType is used as an index into GlDevType.values(), and the start button is made
            // visible and wired only for the PLUG_POWER subtype.
            View startBtn = findViewById(R.id.start_delay);
            startBtn.setVisibility(View.VISIBLE);
            startBtn.setOnClickListener(this);
        }

        // Passing false means no spinner reset is posted, because the spinner was never started on
        // first load.
        requestDelayState(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_delay:

                // Uses the admin flag captured at creation rather than asking again.
                if (isAdmin) {
                    startActivity(new Intent(context, DoubleClickStartDelayAty.class));
                } else {
                    ToastUtils.show(context, getString(R.string.text_no_authority));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_time_delay_layout);
        // The single action registered here is the one onMyReceive tests for.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("onPlugDelayResponse");
        setBroadcastRegister(myIntentFilter);

        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The timer list is created lazily, only when an active delay is first drawn, so it may
        // still be null; cancelling every timer stops them from ticking and writing to views after
        // the activity is gone.
        if (adapter != null && adapter.timers != null) {
            for (CountDownTimer timer : adapter.timers) {
                timer.cancel();
            }
            adapter.timers.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        if (action.equals("onPlugDelayResponse")) {
            // Only SET and CHECK replies refresh the list. The first state in mPlugAllState
            // replaces the single entry, and an empty reply leaves the old entry. Notifying the
            // adapter rebinds the row, which restarts its countdown from the reported delay.
            switch (GlobalData.plugDelayBack.mPlugAction) {
                case PLUG_DELAY_SET:
                case PLUG_DELAY_CHECK:
                    if (GlobalData.plugDelayBack.mPlugAllState.size() > 0) {
                        delayInfos.clear();
                        delayInfos.add(GlobalData.plugDelayBack.mPlugAllState.get(0));
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart(int hour, int minute, int second, int onOff) {
        // The dialog's fields become total seconds, e.g. 1 h 2 min 3 s gives 3600 + 120 + 3 =
        // 3723. A nonzero onOff means the outlet is switched on when the delay ends. The list is
        // not changed here; it updates when the reply broadcast arrives.
        PlugDelayInfo delayInfo = new PlugDelayInfo((byte) 1, true, hour * 3600 + minute * 60 + second, onOff != 0);

        GlobalData.soLib.plugHandle.plugDelayAct(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                PlugDelayAction.PLUG_DELAY_SET, delayInfo);
    }

    /**
     * 请求延时状态
     */
    private void requestDelayState(boolean isUserRefresh) {
        // Check request for outlet 1 only; the remaining fields carry no delay.
        PlugDelayInfo delayInfo = new PlugDelayInfo((byte) 1, false, 0, false);

        GlobalData.soLib.plugHandle.plugDelayAct(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                PlugDelayAction.PLUG_DELAY_CHECK, delayInfo);

        if (isUserRefresh) {
            // The spinner is cleared after 2000 ms whether or not a reply has arrived.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
    }

    /**
     * 内部类--延时列表适配器
     */
    class PlugDelayAdapter extends CommonAdapter<PlugDelayInfo> {

        /**
         * One timer per row position, kept at the same index as the row; created on the first bind
         * of an active delay.
         */
        private List<CountDownTimer> timers;

        public PlugDelayAdapter(Context context, List<PlugDelayInfo> datas) {
            super(context, R.layout.plug_time_delay_item, datas);
        }

        @Override
        public void convert(final ViewHolder holder, final PlugDelayInfo info, final int position) {
            holder.setText(R.id.plug_name, GlobalData.editHost.mName);
            if (info.mPlugDelayOnOff) {
                // Before a new timer starts for this position, the old one is cancelled and
                // removed, so rebinding never leaves two timers writing to the same row.
                if (timers == null) {
                    timers = new ArrayList<>();
                } else if (position < timers.size()) {
                    timers.get(position).cancel();
                    timers.remove(position);
                }
                holder.getView(R.id.add_delay_btn).setVisibility(View.GONE);
                holder.getView(R.id.btn_cancel).setVisibility(View.VISIBLE);

                // Splits the delay in seconds, e.g. 3723 gives hours 1, minutes (3723 - 3600) / 60
                // = 2, seconds 3723 - 3600 - 120 = 3, shown as "01:02:03".
                int hours = info.mPlugDelay / 3600;
                int minutes = (info.mPlugDelay - hours * 3600) / 60;
                int seconds = info.mPlugDelay - hours * 3600 - minutes * 60;

                String hourString = String.format(Locale.ENGLISH, "%02d", hours);
                String minString = String.format(Locale.ENGLISH, "%02d", minutes);
                String secString = String.format(Locale.ENGLISH, "%02d", seconds);

                TextView textView = (TextView) holder.getView(R.id.delay_time);
                textView.setText(hourString + ":" + minString + ":" + secString);
                textView.setTextColor(getResources().getColor(R.color.plug_add_delay_noraml_color));

                TextView textExeState = (TextView) holder.getView(R.id.exe_state);
                if (info.mPlugStateAfterDelay) {
                    textExeState.setText(R.string.action_on);
                } else {
                    textExeState.setText(R.string.action_off);
                }
                // Counts down from the full reported delay, starting when the row is bound, and
                // ticks once per second.
                CountDownTimer timer = new CountDownTimer(info.mPlugDelay * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Splits the remaining milliseconds the same way, e.g. 3723000 gives hour
                        // 1, then 123000 left gives minute 2, then 3000 left gives 3 seconds.
                        long hour = millisUntilFinished / (1000 * 60 * 60);
                        millisUntilFinished = millisUntilFinished - (hour * 1000 * 60 * 60);
                        long minute = millisUntilFinished / (1000 * 60);
                        millisUntilFinished = millisUntilFinished - (minute * 1000 * 60);
                        long segond = millisUntilFinished / 1000;

                        String hourString = String.format(Locale.ENGLISH, "%02d", hour);
                        String minString = String.format(Locale.ENGLISH, "%02d", minute);
                        String secString = String.format(Locale.ENGLISH, "%02d", segond);

                        holder.setText(R.id.delay_time, hourString + ":" + minString + ":" + secString);
                    }

                    @Override
                    public void onFinish() {
                        holder.getView(R.id.add_delay_btn).setVisibility(View.VISIBLE);
                        holder.getView(R.id.btn_cancel).setVisibility(View.GONE);
                        TextView textView = (TextView) holder.getView(R.id.delay_time);
                        textView.setText(R.string.text_no_delay);
                        textView.setTextColor(getResources().getColor(R.color.item_line_color));

                        holder.setText(R.id.exe_state, "");
                    }
                };

                timer.start();

                // Inserts at the row's position; with a single row this is index 0, which the
                // cancel step above has just freed.
                timers.add(position, timer);

            } else {
                // An inactive entry stops any timer left at this position, so a stale countdown
                // cannot later overwrite the idle display.
                if (timers != null && position < timers.size()) {
                    timers.get(position).cancel();
                    timers.remove(position);
                }
                holder.getView(R.id.add_delay_btn).setVisibility(View.VISIBLE);
                holder.getView(R.id.btn_cancel).setVisibility(View.GONE);
                TextView textView = (TextView) holder.getView(R.id.delay_time);

                textView.setText(R.string.text_no_delay);
                textView.setTextColor(getResources().getColor(R.color.item_line_color));

                holder.setText(R.id.exe_state, "");
            }

            // Checks admin rights on every click; the dialog reports the chosen time back through
            // this activity's onStart.
            holder.getView(R.id.add_delay_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                        PlugDelayTimeChooseDialog changeDialog = new PlugDelayTimeChooseDialog(PlugTimeDelayActivity.this.context, PlugTimeDelayActivity.this);
                        changeDialog.showDialog();
                    } else {
                        ToastUtils.show(PlugTimeDelayActivity.this.context, getString(R.string.text_no_authority));
                    }
                }
            });

            // Sends a SET with the delay switched off; the row changes only when the reply
            // broadcast triggers a rebind.
            holder.getView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlugDelayInfo delayInfo = new PlugDelayInfo((byte) 1, false, 0, false);

                    GlobalData.soLib.plugHandle.plugDelayAct(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                            PlugDelayAction.PLUG_DELAY_SET, delayInfo);
                }
            });
        }
    }
}
