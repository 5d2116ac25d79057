/*
 * Loads a channel list through ChannelFetchTask, lets the user delete rows or add ones typed into
 * a two-field dialog, and saves the edited list to rcHandle for the current device.
 * requestChannels starts the task and arms a 5-second timeout on the shared handler. onFetched
 * removes that timeout, clears the loading indicators and, on status 0, either shows the fetched
 * list or, for device type 5, finishes with result 2. Every edit changes channelList and is shown
 * by notifying the header and footer wrapper. The toolbar's right action writes channelList out
 * and also finishes with result 2.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.TopSpacingDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.ChannelFetchTask;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/***
 * 模板-频道列表
 */
public class TemplateChannelListActivity extends BaseActivity implements ChannelFetchTask.ChannelFetchCallback, CommonToolbar.RightListener {

    private ChannelFetchTask loadTask;
    private SwipeRefreshLayout refreshLayout;
    private HeaderAndFooterWrapper wrapperAdapter;
    /**
     * Replaced by onFetched with the fetched list; the add and delete dialogs change whichever
     * list this field holds at that moment, and rightClick saves it.
     */
    private ArrayList<ChannelInfo> channelList;
    private RecyclerView channelRecycler;
    private CommonToolbar toolbar;
    private CommonAdapter<ChannelInfo> channelAdapter;
    /**
     * Taken from the intent extra "index" (default 0) and passed to every ChannelFetchTask.
     */
    private int index;
    private CustomAlertDialog.Builder inputDialogBuilder;

    /**
     * Posted 5000 ms after each request and removed by onFetched; if it runs first, it hides the
     * HUD and the pull spinner and shows a timeout toast.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.dismiss();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            ToastUtils.show(context, R.string.text_request_time_out);
        }
    };

    @Override
    public void initView() {
        index = getIntent().getIntExtra("index", 0);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        channelRecycler = (RecyclerView) findViewById(R.id.directory_list);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setRightText(getString(R.string.text_save));
        channelList = new ArrayList<>();
        // The adapter starts backed by the same empty list as the field.
        channelAdapter = new CommonAdapter<ChannelInfo>(context, R.layout.channel_list_item, channelList) {
            @Override
            public void convert(ViewHolder holder, final ChannelInfo channelInfo, final int position) {
                holder.setText(R.id.ch_name, channelInfo.mName);
                holder.setText(R.id.text_channel, channelInfo.mChannel);
                holder.getView(R.id.btn_del_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position captured at bind time is the one removed if the user
                        // confirms.
                        confirmDeleteChannel(channelInfo, position);
                    }
                });
                // The last row is checked before the first, so a list of one row (position 0
                // equals count 1 minus 1) gets the bottom-rounded shape.
                if (position == getItemCount() - 1) {
                    holder.itemView.setBackgroundResource(R.drawable.listview_item_buttom_round_shape_selector);
                } else if (position == 0) {
                    holder.itemView.setBackgroundResource(R.drawable.listview_item_top_round_shape_selector);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.listview_item_selector);
                }
            }
        };
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        channelRecycler.setLayoutManager(new LinearLayoutManager(context));
        channelRecycler.addItemDecoration(new TopSpacingDecoration(2));
        // The wrapper adds the footer row; data changes are announced through the wrapper, not the
        // inner adapter.
        wrapperAdapter = new HeaderAndFooterWrapper<>(channelAdapter);
        channelRecycler.setAdapter(wrapperAdapter);
        View footLayout = LayoutInflater.from(context).inflate(R.layout.channel_list_foot_layout, channelRecycler, false);
        wrapperAdapter.addFootView(footLayout);
        // Only the add-your-own row works; the add-from-template row is hidden.
        footLayout.findViewById(R.id.ll_add_self).setOnClickListener(this);
        footLayout.findViewById(R.id.ll_add_template).setVisibility(View.GONE);
        // The first load passes false so the HUD is shown; pull-to-refresh passes true because the
        // swipe spinner already shows progress.
        this.requestChannels(false);
        toolbar.setRightClick(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestChannels(true);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.template_directory_list_layout);
        initView();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_self:
                inputDialogBuilder = DialogUtils.createTypedDialog(context, R.string.text_input_channel_info,
                        DialogType.TowInputDialog, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // Both the name and the channel must be non-empty, or the confirm
                                // press does nothing; a valid entry is appended at the end of
                                // channelList.
                                String name = inputDialogBuilder.getEditString();
                                String channel = inputDialogBuilder.getEdit1String();
                                if (TextUtils.isEmpty(name)) {
                                    return;
                                }
                                if (TextUtils.isEmpty(channel)) {
                                    return;
                                }
                                ChannelInfo tempChannel = new ChannelInfo(name, channel, false);
                                TemplateChannelListActivity.this.channelList.add(tempChannel);
                                wrapperAdapter.notifyDataSetChanged();
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }

    @Override
    public void rightClick() {
        // The whole current list is saved; result code 2 tells the caller the channels were
        // written.
        GlobalData.soLib.rcHandle.setChannelList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, channelList);
        this.setResult(2);
        this.finish();
    }

    /**
     * 请求频道列表
     */

    private void requestChannels(boolean isRefresh) {
        // The HUD is shown only for a load the user did not start by pulling.
        if (isRefresh == false) {
            SimpleHUD.showLoadingMessage(context, this.getResources().getString(R.string.text_requesting), true);
        }
        loadTask = new ChannelFetchTask(context, 2, index, this);
        loadTask.execute("");
        // Each request posts the timeout again; handler.removeCallbacks in onFetched removes every
        // pending post of this runnable.
        handler.postDelayed(timeoutRunnable, 5000);
    }

    /***
     * 确认需要删除频道
     */
    private void confirmDeleteChannel(final ChannelInfo channel, final int position) {
        String dialogTitle = getString(R.string.text_sure_del_channel) + channel.mName;
        DialogUtils.showTipDialog(context, dialogTitle, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // The row is removed by the position captured when it was bound, and the wrapper
                // redraws the list.
                channelList.remove(position);
                wrapperAdapter.notifyDataSetChanged();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onFetched(List<ChannelInfo> channelList, int devType, int status) {
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutRunnable);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Any other status only clears the indicators and leaves the shown list as it was.
        if (status == 0) {
            // For device type 5 the list is not shown; the screen finishes with the same result
            // code 2 that saving uses.
            if (devType == 5) {
                this.setResult(2);
                this.finish();
            } else {
                // The field and the adapter now point to the fetched list, so later adds, deletes
                // and the save all act on it.
                this.channelList = (ArrayList<ChannelInfo>) channelList;
                channelAdapter.setDatas(channelList);
                wrapperAdapter.notifyDataSetChanged();
            }
        }
    }

}
