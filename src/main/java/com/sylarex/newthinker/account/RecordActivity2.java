/*
 * Lists the current home's event records flat in a RecyclerView, one row per record with its
 * message and formatted time. It uses the same cycle as RecordActivity: requestRecords asks for 50
 * records, shows the spinner and posts a 5 second timeout. A "homeRecordGetOk" or
 * "homeRecordGetFail" broadcast cancels the timeout, and on success the list is refilled from
 * GlobalData.homeRecordInfos. Pull-to-refresh repeats the request.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.HistoryExpandAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.HistoryInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.RecordInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView historyList;
    private ExpandableListView expandableListView;
    private CommonAdapter<RecordInfo> recordAdapter;
    /**
     * Shared by reference with recordAdapter, so it must be changed in place.
     */
    private List<RecordInfo> records = new ArrayList<>();
    private List<HistoryInfo> histories = new ArrayList<>();
    private HistoryExpandAdapter historyAdapter;
    /**
     * Created lazily once, so the instance posted and the one removed in onMyReceive are the same.
     */
    private Runnable refreshTimeoutTask;

    @Override
    public void initView() {
        historyList = (RecyclerView) findViewById(R.id.history_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(this);
        expandableListView = (ExpandableListView) findViewById(R.id.expendablelistview);
        expandableListView.setGroupIndicator(null);
        historyAdapter = new HistoryExpandAdapter(context, histories, expandableListView);
        expandableListView.setAdapter(historyAdapter);
        recordAdapter = new CommonAdapter<RecordInfo>(context, R.layout.item_record_detail, records) {
            // Binds one row: the record's message, and mTime turned into a string and passed
            // through TimeUtils.formatTime.
            @Override
            public void convert(ViewHolder holder, RecordInfo recordInfo, int pos) {
                holder.setText(R.id.msgTv, recordInfo.mMessage);
                holder.setText(R.id.timeTv, TimeUtils.formatTime(String.valueOf(recordInfo.mTime)));
            }
        };
        // Draws the divider drawable between rows, vertically stacked.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        historyList.addItemDecoration(itemDecoration);
        historyList.setItemAnimator(new DefaultItemAnimator());
        // A RecyclerView lays out no rows without a layout manager.
        historyList.setLayoutManager(new LinearLayoutManager(context));
        historyList.setAdapter(recordAdapter);
        requestRecords();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_record);
        IntentFilter intent = new IntentFilter();
        intent.addAction("homeRecordGetOk");
        intent.addAction("homeRecordGetFail");
        setBroadcastRegister(intent);
        initView();
    }

    /**
     * The reply, success or failure, ends the refresh: the timeout is cancelled and the spinner
     * stopped before the action is checked.
     */
    @Override
    public void onMyReceive(Intent intent) {
        handler.removeCallbacks(refreshTimeoutTask);
        refreshLayout.setRefreshing(false);
        Log.e("RecordActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "homeRecordGetOk":
                // Swaps the contents in place. addAll copies the element references from the
                // global list, then the whole list is redrawn.
                records.clear();
                records.addAll(GlobalData.homeRecordInfos);
                recordAdapter.notifyDataSetChanged();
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

    private void requestRecords() {
        // 请求事件记录
        GlobalData.soLib.homeHandle.homeRecordGetReq(GlobalData.currentHome.mHomeId, 50);
        // 50 is the record limit passed with the request; the spinner stops after 5000 ms if no
        // broadcast arrives.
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
