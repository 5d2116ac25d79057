/*
 * Shows a list of channel entries fetched by ChannelFetchTask in a swipe-to-refresh RecyclerView,
 * and opens TemplateChannelListActivity for a tapped entry. Both the first load and each
 * pull-to-refresh start a new task and post timeoutTask on the shared handler for 5000 ms.
 * Whichever comes first wins: onFetched cancels the timeout, or timeoutTask clears the loading UI
 * and shows a toast. A result code of 2 from the child screen is passed up and closes this screen
 * too.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.TopSpacingDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.ChannelFetchTask;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class TemplateDirectoryListAty extends BaseActivity implements ChannelFetchTask.ChannelFetchCallback {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonAdapter<ChannelInfo> adapter;
    private List<ChannelInfo> channels;
    private ChannelFetchTask channelLoader;
    /**
     * Runs only if onFetched has not removed it within 5000 ms. It clears both loading indicators,
     * the HUD and the refresh spinner, so neither stays stuck.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.dismiss();
            if(refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            ToastUtils.show(context, R.string.text_request_time_out);
        }
    };

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) findViewById(R.id.directory_list);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        channels = new ArrayList<>();
        // The adapter starts on an empty list. onFetched later hands it the fetched list through
        // setDatas, so the first frame shows no rows.
        adapter = new CommonAdapter<ChannelInfo>(context, R.layout.directory_list_item, channels) {

            @Override
            public void convert(ViewHolder holder, ChannelInfo info, int position) {
                holder.setText(R.id.name, info.mName);
            }
        };
        recyclerView.addItemDecoration(new TopSpacingDecoration(2));
        recyclerView.setAdapter(adapter);
        // The tapped adapter position goes out as the "index" extra, with request code 1. The
        // order of rows must therefore match what the child screen expects for that index.
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, TemplateChannelListActivity.class);
                intent.putExtra("index", position);
                startActivityForResult(intent, 1);
            }
        }));

        // The HUD and the timeout are set up before the fetch starts, so a fast callback can
        // cancel both.
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
        handler.postDelayed(timeoutTask, 5000);
        channelLoader = new ChannelFetchTask(context, 1, 0, this);
        channelLoader.execute("");
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Each refresh builds a fresh task rather than re-running channelLoader.
                channelLoader = new ChannelFetchTask(context, 1, 0, TemplateDirectoryListAty.this);
                channelLoader.execute("");
                handler.postDelayed(timeoutTask, 5000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 closes this screen, and it passes the same code up to its own caller.
        // Any other code leaves the list open.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_directory_list_layout);
        initView();
    }

    @Override
    public void onFetched(List<ChannelInfo> data, int position, int whichPosition) {
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        if(refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Only results with whichPosition 0 replace the list. Other results still clear the HUD,
        // the timeout and the spinner above, but leave the rows unchanged.
        if (whichPosition == 0) {
            this.channels = data;
            adapter.setDatas(data);
            adapter.notifyDataSetChanged();
        }
    }
}
