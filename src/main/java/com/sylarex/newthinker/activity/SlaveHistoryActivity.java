/*
 * Lists history records for the sub-device held in GlobalData.editHost. initView empties the
 * shared global record list, binds an adapter to it and sends a record request. The
 * "thinkerSubRecordOk" broadcast then triggers onMyReceive, which hands the global list to the
 * adapter again and shows or hides the empty-state text. Pull-to-refresh sends the same request
 * again.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.SlaveHistoryListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;

import java.util.ArrayList;

public class SlaveHistoryActivity extends BaseActivity {

    private RecyclerView historyList;
    private SlaveHistoryListAdapter historyAdapter;
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_history_layout);
        // Registers for the reply to the record request sent by initView and by each
        // pull-to-refresh.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubRecordOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        if (intent.getAction().equals("thinkerSubRecordOk")) {
            // Reads the global list when the broadcast arrives, so the adapter gets whatever list
            // object GlobalData holds then; an empty list shows the empty text instead.
            emptyView.setVisibility(GlobalData.subRecordInfoList.size() == 0 ? View.VISIBLE : View.GONE);
            historyAdapter.setDatas(GlobalData.subRecordInfoList);
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        // Replaces the shared list before the adapter is built, so records left by an earlier
        // screen are not shown.
        GlobalData.subRecordInfoList= new ArrayList<>();
        emptyView = findViewById(R.id.empty_tv);
        historyList = findViewById(R.id.history_list);
        refreshLayout = findViewById(R.id.refresh_view);
        historyAdapter = new SlaveHistoryListAdapter(context, GlobalData.subRecordInfoList);
        historyList.setHasFixedSize(true); // 设置固定大小
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setLayoutManager(new LinearLayoutManager(context));
        historyList.setAdapter(historyAdapter);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GlobalData.soLib.slaveHandle.thinkerSubRecordReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // The spinner stops after 3000 ms whether or not a reply has arrived; the list
                // itself updates only through onMyReceive.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        GlobalData.soLib.slaveHandle.thinkerSubRecordReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }
}
