/*
 * Shows the firmware version history for one device type as a list of versions, each with its
 * release notes. loadHistory starts a FirmwareUpgradeInfoTask with this activity as callback.
 * onUpgradeInfo then stores the notes map and either creates the adapter or hands it the new
 * version list. Pull-to-refresh starts a new load and detaches the previous task so only the
 * latest result reaches the list.
 */
package com.sylarex.newthinker.devinfo;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.FirmwareUpgradeInfoTask;

import java.util.List;
import java.util.Map;

public class FirmwareUpdataHistory extends BaseActivity implements FirmwareUpgradeInfoTask.FirmwareUpgradeCallback, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView updateList;
    private int devType;
    private HistoryAdapter historyAdapter;
    private Map<String, String> updateInfoMap;
    private FirmwareUpgradeInfoTask loadTask;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void initView() {
        // Without a "devType" extra the history for type 2 is loaded.
        devType = getIntent().getIntExtra("devType", 2);
        updateList = (RecyclerView) findViewById(R.id.updata_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        updateList.setLayoutManager(new LinearLayoutManager(context));
        loadHistory();
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_updata_history_lay);
        initView();
    }

    @Override
    public void onRefresh() {
        loadHistory();
        // The spinner is stopped after a fixed 2000 ms whether or not the new load has returned by
        // then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    class HistoryAdapter extends CommonAdapter<String> {

        public HistoryAdapter(Context context, List<String> datas) {
            super(context, R.layout.updata_info_item, datas);
        }

        @Override
        public void convert(ViewHolder holder, String s, int position) {
            holder.setText(R.id.firmware_ver, s);
            // Notes are looked up by the version string itself, so each entry of versionList must
            // be a key of updateInfoMap to show its notes.
            holder.setText(R.id.text_updata_info, updateInfoMap.get(s));
        }
    }

    private void loadHistory() {
        // Detach the previous task so its late result is ignored
        if (loadTask != null) {
            loadTask.setCallback(null);
        }
        loadTask = new FirmwareUpgradeInfoTask(devType, "", "all", this);
        loadTask.execute("");
    }

    @Override
    public void onUpgradeInfo(Map<String, String> infoMap, List<String> versionList, int newVerIndex) {
        // The map must be replaced before the adapter is created or refreshed, because convert
        // reads this field when rows are bound.
        updateInfoMap = infoMap;
        // The adapter is created only once; later loads hand it the new version list with the
        // new notes map.
        if (historyAdapter == null) {
            historyAdapter = new HistoryAdapter(context, versionList);
            updateList.setAdapter(historyAdapter);
        } else {
            historyAdapter.refreshData(versionList);
        }
    }
}
