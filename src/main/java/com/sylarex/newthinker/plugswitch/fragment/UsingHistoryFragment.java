/*
 * Shows the action history of the plug held in GlobalData.editHost as a list sorted newest first.
 * When the view is created, the fragment registers a local broadcast receiver and then asks
 * plugHandle for the records. The reply arrives as an onPlugGetActRecord broadcast; its handler
 * copies GlobalData.plugActRecords into the records list, sorts it and refreshes HistoryAdapter.
 * Pull-to-refresh sends the same request and starts a 3-second timeout, which the reply cancels.
 * State-change broadcasts trigger a fresh request, and onDestroyView drops both the receiver and
 * any pending timeout.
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
import android.view.LayoutInflater;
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
import com.sylarex.newthinker.start.CrashApplication;
import com.gl.GlDevType;
import com.gl.PlugActRecord;
import com.gl.PlugNoteName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 信息
 */
public class UsingHistoryFragment extends Fragment {

    /**
     * This is the backing list for HistoryAdapter and the same object passed to the adapter's
     * constructor, so it is refilled in place with clear and addAll rather than reassigned.
     */
    private ArrayList<PlugActRecord> records = new ArrayList<>();
    private BroadcastReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;
    private RecyclerView recyclerView;
    private HistoryAdapter historyAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Bound to the looper of the thread that constructs the fragment; it is used only to schedule
     * and cancel timeoutRunnable.
     */
    Handler handler = new Handler();
    /**
     * Runs 3000 ms after a pull-to-refresh unless an onPlugGetActRecord broadcast has removed it
     * first; it stops the spinner and shows the request-timeout toast.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), R.string.text_request_time_out, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.history_fragment, null);
        initViews(view);
        // The receiver is registered before the request is sent, so a receiver already exists when
        // the reply broadcast arrives.
        registerAndRequestRecords();
        return view;
    }

    private void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshable_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);

        // init recyclerview
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this.getActivity(),
                LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this.getActivity(), R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        // records is still empty here; rows appear once the first reply is handled in onBroadcast.
        historyAdapter = new HistoryAdapter(this.getActivity(), records);
        recyclerView.setAdapter(historyAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Requests the records for the current home and the edited device; the reply comes
                // back later as an onPlugGetActRecord broadcast.
                GlobalData.soLib.plugHandle.plugGetActRecord(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                // Each pull posts another copy of the timeout; removeCallbacks in onBroadcast
                // cancels every pending copy at once.
                handler.postDelayed(timeoutRunnable, 3000);
            }
        });
    }

    private void registerAndRequestRecords() {
        IntentFilter filter = new IntentFilter();
        // onPlugGetActRecord carries the reply; the other two actions only prompt a new request.
        filter.addAction("onPlugGetActRecord");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        this.registerReceiver(filter);
        // The initial load shows no spinner and starts no timeout.
        GlobalData.soLib.plugHandle.plugGetActRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    private void registerReceiver(IntentFilter filter) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                onBroadcast(intent);
            }
        };
        // The receiver is registered with the application-wide LocalBroadcastManager, so only
        // in-process broadcasts sent through that manager reach it.
        localBroadcastManager = LocalBroadcastManager.getInstance(CrashApplication.getInstance());
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    private void onBroadcast(Intent intent) {
        switch (intent.getAction()) {
            case "onPlugGetActRecord": {
                // Cancelling the timeout first keeps a late timeout toast from appearing after a
                // successful reply.
                handler.removeCallbacks(timeoutRunnable);
                refreshLayout.setRefreshing(false);
                records.clear();
                // The records are copied out of the shared GlobalData.plugActRecords, so the sort
                // reorders only this fragment's list.
                records.addAll(GlobalData.plugActRecords);
                sortRecordsByTime();
                historyAdapter.notifyDataSetChanged();
                break;
            }
            case "thinkerSubStateOk":
            case "deviceStateCtrlOk":
                // After these state broadcasts the records are requested again, and the answer
                // flows through the onPlugGetActRecord case.
                GlobalData.soLib.plugHandle.plugGetActRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            default:
                break;
        }
    }


    /**
     * 根据时间降序。
     */
    private void sortRecordsByTime() {
        // For every ordered pair (i, j), the two elements swap when record i is newer than record
        // j, which leaves the list in descending actTime after n squared comparisons. For example,
        // with times [5, 9]: at i=0, j=1 the test 5>9 fails; at i=1, j=0 the test 9>5 passes and
        // the swap gives [9, 5].
        for (int i = 0; i < records.size(); i++) {
            for (int j = 0; j < records.size(); j++) {
                if (records.get(i).getActTime() > records.get(j)
                        .getActTime()) {
                    PlugActRecord temp = records.get(i);
                    PlugActRecord temp_j = records.get(j);
                    // Each remove/add pair replaces one slot without changing the list size, so
                    // indices i and j stay valid and the two steps together swap positions i and
                    // j.
                    records.remove(i);
                    records.add(i, temp_j);
                    records.remove(j);
                    records.add(j, temp);
                }
            }
        }
    }



    @Override
    public void onDestroyView() {
        // Removes any pending timeout so it cannot touch refreshLayout or show a toast after the
        // view is gone.
        handler.removeCallbacks(timeoutRunnable);
        // Every view creation registers a new receiver, and this unregisters it so broadcasts stop
        // reaching a destroyed view.
        if(receiver != null) {
            Log.e("BaseFragment", "unregisterReceiver");
            localBroadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }


    /**
     * 历史信息
     *
     */
    class HistoryAdapter extends CommonAdapter<PlugActRecord> {

        public HistoryAdapter(Context context,
                              ArrayList<PlugActRecord> records) {
            // Each PlugActRecord becomes one history_list_item row showing date, time, an on/off
            // icon, what triggered the action and which switch lane it concerns.
            super(context, R.layout.history_list_item, records);
        }

        @SuppressLint("SimpleDateFormat")
        public String TimeStamp2Date(String timestampString, String formats) {
            // timestampString holds seconds, and multiplying by 1000 in long arithmetic gives the
            // milliseconds Date expects; formatting uses the device's default time zone.
            Long timestamp = Long.parseLong(timestampString) * 1000;
            return new SimpleDateFormat(formats).format(new Date(timestamp));
        }

        @Override
        public void convert(ViewHolder holder, PlugActRecord t, int position) {
            String datetime = TimeStamp2Date(Integer.toString(t.getActTime()), "yyyy-MM-dd HH:mm:ss");
            // With the pattern yyyy-MM-dd HH:mm:ss, characters 0 to 9 are the date and index 11
            // onward is the time, skipping the space at index 10.
            holder.setText(R.id.tv_datetime, datetime.substring(0, 10));
            holder.setText(R.id.tv_hour, datetime.substring(11));
            final int plugState = t.getPlugState();
            // Only state 0 shows the power-off icon; any other value counts as on.
            if (plugState == 0) {
                holder.setImageResource(R.id.tv_lasted_time, R.drawable.poweroff_icon);
            } else {
                holder.setImageResource(R.id.tv_lasted_time, R.drawable.poweron_icon);
            }

            // All four names start empty and are filled only when the note list has exactly four
            // entries, so a list of any other size makes every lane show text_no_set. The list is
            // fetched again for each bound row.
            PlugNoteName entity = new PlugNoteName("", "", "", "");
            List<String> switchNames = GlobalData.soLib.roomHandle.getSwitchNoteList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            if (switchNames.size() == 4) {
                entity.mOneName = switchNames.get(0);
                entity.mTwoName = switchNames.get(1);
                entity.mThreeName = switchNames.get(2);
                entity.mFourName = switchNames.get(3);
            }

            // ctrlType values outside 1 to 6 set no text on tv_soket_abcd.
            switch (t.getCtrlType()) {
                case 1:// 用户手自己 显示用户名
                    holder.setText(R.id.tv_soket_abcd, t.getCtrlUser());
                    break;
                case 2:// 用户点击面板开关上下键 显示控制方式
                    holder.setText(R.id.tv_soket_abcd, UsingHistoryFragment.this.getResources().getString(R.string.text_control_btn));
                    break;
                case 3:
                    holder.setText(R.id.tv_soket_abcd, UsingHistoryFragment.this.getResources().getString(R.string.text_control_delay));
                    break;
                case 4:
                    holder.setText(R.id.tv_soket_abcd, UsingHistoryFragment.this.getResources().getString(R.string.text_control_recyle));
                    break;
                case 5:
                    holder.setText(R.id.tv_soket_abcd, UsingHistoryFragment.this.getResources().getString(R.string.text_control_timing));
                    break;
                case 6:
                    holder.setText(R.id.tv_soket_abcd, UsingHistoryFragment.this.getResources().getString(R.string.text_control_thinker));
                    break;
                default:
            }
            // mSubType is used as an ordinal index into GlDevType.values(), so it must fall within
            // that enum's range or the lookup throws.
            switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                case FEEDBACK_SWITCH_1:// 一路插座匹配设备中的“设备名称”
                    holder.setText(R.id.tv_state_in_history, GlobalData.editHost.mName);
                    break;
                case FEEDBACK_SWITCH_2:
                case FEEDBACK_SWITCH_3:
                case FEEDBACK_SWITCH_4:
                    // actNum 1 to 4 picks the matching note name, with text_no_set shown when that
                    // name is empty; any other actNum sets no label.
                    switch (t.getActNum()) {// 四路的，a,b,c,d分别匹配“便签设置”中对应的
                        case 1:
                            if (entity.getOneName().equals("")) {
                                holder.setText(R.id.tv_state_in_history, UsingHistoryFragment.this.getString(R.string.text_no_set));
                            } else {
                                holder.setText(R.id.tv_state_in_history, entity.getOneName());
                            }
                            break;
                        case 2:
                            if (entity.getTwoName().equals("")) {
                                holder.setText(R.id.tv_state_in_history, UsingHistoryFragment.this.getString(R.string.text_no_set));
                            } else {
                                holder.setText(R.id.tv_state_in_history, entity.getTwoName());
                            }
                            break;
                        case 3:
                            if (entity.getThreeName().equals("")) {
                                holder.setText(R.id.tv_state_in_history, UsingHistoryFragment.this.getString(R.string.text_no_set));
                            } else {
                                holder.setText(R.id.tv_state_in_history, entity.getThreeName());
                            }
                            break;
                        case 4:
                            if (entity.getFourName().equals("")) {
                                holder.setText(R.id.tv_state_in_history, UsingHistoryFragment.this.getString(R.string.text_no_set));
                            } else {
                                holder.setText(R.id.tv_state_in_history, entity.getFourName());
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
            }
        }
    }
}
