/*
 * Lists the app's release history in a pull-to-refresh list, with the version as the key and its
 * notes as the value. loadHistory starts an AppUpgradeInfoTask, which reports back through
 * onUpgradeInfo. That callback swaps in the new map and list and then refreshes the adapter, whose
 * rows look up each version's notes in the map.
 */
package com.sylarex.newthinker.account;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.AppUpgradeInfoTask;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.CompanyType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppUpdateHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AppUpgradeInfoTask.AppUpgradeCallback {
    private RecyclerView updateList;
    private SwipeRefreshLayout refreshLayout;
    /**
     * This is the adapter's backing list, so it is changed in place and never reassigned.
     */
    private List<String> versionList = new ArrayList<>();
    /**
     * Holds the notes for each version; it is null until the first callback, and rows read it
     * while binding.
     */
    private Map<String, String> versionHistory;
    private CommonAdapter adapter;
    private AppUpgradeInfoTask historyTask;

    @Override
    public void initView() {
        updateList = (RecyclerView) findViewById(R.id.updata_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(this);
        updateList.setLayoutManager(new LinearLayoutManager(context));
        // Each row shows the version string and the notes stored for that version in
        // versionHistory.
        adapter = new CommonAdapter<String>(context, R.layout.updata_info_item, versionList) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.firmware_ver, item);
                holder.setText(R.id.text_updata_info, versionHistory.get(item));
            }
        };
        updateList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticiy_app_update_history);
        initView();
        loadHistory();
    }

    @Override
    public void onRefresh() {
        Log.e("AppUpdateHistoryActivit", "onRefresh: ");
        loadHistory();
        // Hides the spinner after a fixed 2000 ms, whether or not the task has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    /**
     * Detaches the previous task's callback so a slower, older request cannot overwrite newer
     * results. The store version passes type 2 and every other build passes 1, with "all"
     * requesting the full history.
     */
    private void loadHistory() {
        Log.e("AppUpdateHistoryActivit", "getUpdataHistory: ");
        if (historyTask != null) {
            historyTask.setCallback(null);
        }
        historyTask = new AppUpgradeInfoTask(
                OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION ? 2 : 1,
                "", "all", this);
        historyTask.execute("");
    }


    @Override
    public void onUpgradeInfo(Map<String, String> versionHistory, List<String> list, int ver) {

        // The map is set before the list is updated and the adapter notified, so the rows bound
        // next can find their notes.
        this.versionHistory = versionHistory;
        versionList.clear();
        versionList.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
