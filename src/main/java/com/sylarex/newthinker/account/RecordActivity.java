/*
 * Shows the current home's event records in an expandable list, one group per hour, with
 * pull-to-refresh. requestRecords asks for up to 50 records, starts the spinner and posts a 5
 * second timeout that stops it. The reply comes back as a "homeRecordGetOk" or "homeRecordGetFail"
 * broadcast, which cancels the timeout. On success, groupRecords rebuilds the shared records list
 * from GlobalData.homeRecordInfos and re-expands the groups.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.RecordExpandAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.HomeRecordInfo;
import com.sylarex.newthinker.been.RecordCategory;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.RecordInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private ExpandableListView groupListView;
    private RecordExpandAdapter expandAdapter;
    /**
     * The adapter holds this same list object. Change it in place with clear and add, not by
     * reassigning it, or the adapter keeps showing the old data.
     */
    private List<HomeRecordInfo> records = new ArrayList<>();
    /**
     * Built once and then reused, so removeCallbacks in onMyReceive cancels the same instance that
     * requestRecords posted.
     */
    private Runnable refreshTimeoutTask;

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(this);
        groupListView = (ExpandableListView) findViewById(R.id.expendablelistview);
        groupListView.setGroupIndicator(null);
        expandAdapter = new RecordExpandAdapter(context, records, groupListView);
        groupListView.setAdapter(expandAdapter);
        groupListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Flips the group's flag to match the expand or collapse that the list is about to do.
            // Returning false lets ExpandableListView perform that toggle itself.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (records.get(groupPosition).isExpand) {
                    records.get(groupPosition).isExpand = false;
                } else {
                    records.get(groupPosition).isExpand = true;
                }
                return false;
            }
        });
        requestRecords();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_record);
        IntentFilter intent = new IntentFilter();
        intent.addAction("homeRecordGetOk");
        intent.addAction("homeRecordGetFail");
        // The filter is registered before initView, which sends the first request.
        setBroadcastRegister(intent);
        initView();
    }

    /**
     * Both outcomes stop the spinner and drop the pending timeout first.
     */
    @Override
    public void onMyReceive(Intent intent) {
        handler.removeCallbacks(refreshTimeoutTask);
        refreshLayout.setRefreshing(false);
        Log.e("RecordActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "homeRecordGetOk":
                groupRecords(GlobalData.homeRecordInfos);
                break;
            case "homeRecordGetFail":
                ToastUtils.show(context, R.string.text_load_data_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        requestRecords();
    }


    /**
     * Needs each formatted time to be at least 19 characters, laid out like "yyyy-MM-dd HH:mm:ss".
     * Characters 0–13 (date and hour, plus a clock suffix) become the group key, and characters
     * 11–19 ("HH:mm:ss") become the row's time. Groups appear in the order their first record
     * arrives. An empty input leaves an empty list.
     */
    private void groupRecords(ArrayList<RecordInfo> recordList) {
        records.clear();
        for (RecordInfo record : recordList) {
            String time = TimeUtils.formatTime(String.valueOf(record.mTime));
            String period = time.substring(0, 13).concat(context.getString(R.string.text_time_clock));
            String clock = time.substring(11, 19);
            RecordCategory history = new RecordCategory();
            history.devName = record.mMessage;
            history.time = clock;
            boolean isContains = false;
            // Linear search for an existing group with the same hour key; the record joins the
            // first match.
            for (HomeRecordInfo record2 : records) {
                if (TextUtils.equals(record2.period, period)) {
                    record2.histories.add(history);
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                HomeRecordInfo recordInfo = new HomeRecordInfo();
                recordInfo.period = period;
                recordInfo.histories = new ArrayList<>();
                // The list was cleared above, so after every reload each group is recreated and
                // starts expanded.
                recordInfo.isExpand = true;
                recordInfo.histories.add(history);
                records.add(recordInfo);
            }
            for (HomeRecordInfo record2 : records) {
                Log.e("HomeRecordInfo", record2.period);
                for (RecordCategory history2 : record2.histories) {
                    Log.e("HomeRecordInfo --", history2.devName);
                }
            }
        }
        expandAdapter.notifyDataSetChanged();
        // Groups must be expanded explicitly after the data change; right after a rebuild every
        // flag is true.
        for (int i = 0; i < expandAdapter.getGroupCount(); i++) {
            if (records.get(i).isExpand) {
                groupListView.expandGroup(i);
            }
        }
    }

    private void requestRecords() {
        // 请求事件记录
        GlobalData.soLib.homeHandle.homeRecordGetReq(GlobalData.currentHome.mHomeId, 50);
        // Each call posts the timeout again. removeCallbacks drops every pending post of the
        // runnable, so one reply cancels them all.
        refreshLayout.setRefreshing(true);
        if (refreshTimeoutTask == null) {
            refreshTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            };
        }
        handler.postDelayed(refreshTimeoutTask, 5000);
    }
}
