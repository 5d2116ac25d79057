/*
 * Lists door lock records for the device in GlobalData.editHost, requesting them from the native
 * door lock handle when the screen opens and on pull-to-refresh. The records arrive in the shared
 * GlobalData.doorLockRecordInfoList. The DoorLockRecordGetOk broadcast hands that list to the
 * adapter and redraws it.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.DoorLockHistoryListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;

import java.util.ArrayList;

public class DoorLockHistoryActivity extends BaseActivity {
    private RecyclerView historyList;
    private DoorLockHistoryListAdapter historyAdapter;
    private SwipeRefreshLayout refreshLayout;


    @Override
    public void initView() {
        // Starts each visit with a new empty shared list, so the adapter begins without records
        // from an earlier use.
        GlobalData.doorLockRecordInfoList = new ArrayList<>();
        historyList = (RecyclerView) findViewById(R.id.history_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        historyAdapter = new DoorLockHistoryListAdapter(context,
                GlobalData.doorLockRecordInfoList);
        historyList.setHasFixedSize(true);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setLayoutManager(new LinearLayoutManager(context));
        historyList.setAdapter(historyAdapter);

        //设置刷新控件刷新时转动的颜色
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GlobalData.soLib.slaveDoorLock.toDeviceDoorLockRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // The spinner stops after 3 seconds whether or not a reply came; results still
                // appear whenever the broadcast arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);

                    }
                }, 3000);
            }
        });
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_history_layout);
        // Registered before initView sends the first request, so its reply is caught.
        IntentFilter filter = new IntentFilter();
        filter.addAction("DoorLockRecordGetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        if (intent.getAction().equals("DoorLockRecordGetOk")) {
            // Reads the global field again rather than keeping the list passed at construction, so
            // a list replaced elsewhere is picked up.
            historyAdapter.setDatas(GlobalData.doorLockRecordInfoList);
            historyAdapter.notifyDataSetChanged();
        }
    }
}
