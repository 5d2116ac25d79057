/*
 * Shows paged push-message history in a pull-to-refresh expandable list, grouping entries by hour.
 * initView wires the list and adapter to historyInfos and issues the first request; onRefresh and
 * onLoadMore go through the same requestHistory. Its callback parses the JSON, merges entries into
 * historyInfos, then notifies the adapter and re-expands groups through updateListView. The fields
 * page, isFirstLoad and hasData are shared across these calls: they decide whether a response
 * replaces or extends the list and whether the companion type is fetched. mode picks the type
 * pair: 1 uses 2 and 3, any other value uses 5 and 6.
 */
package com.sylarex.newthinker.account.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.HistoryExpandAdapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.HistoryCategory;
import com.sylarex.newthinker.been.HistoryInfo;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.PushMsgTask;
import com.sylarex.newthinker.view.listview.MyExpandableListView;
import com.sylarex.newthinker.view.listview.TimeUtil;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HistryFragment extends BaseFragment implements MyExpandableListView.IXExpandableListViewListener {
    private MyExpandableListView listView;

    private HistoryExpandAdapter adapter;

    private Handler mHandler = new Handler();
    /**
     * Next page of the paged type (2 or 5) to request; it starts at 1 and only the callback
     * advances it.
     */
    private int page = 1;
    private volatile List<HistoryInfo> historyInfos = new ArrayList<>();
    /**
     * Set again by onRefresh and cleared by the first non-empty response, so the companion type is
     * requested once per load cycle.
     */
    private boolean isFirstLoad = true;
    /**
     * Becomes true on the first non-empty response and is never cleared here, so onLoadMore resets
     * page only until something has arrived.
     */
    private boolean hasData = false;
    /**
     * Only 1 selects types 2 and 3; every other value, including the default 0 left by the
     * no-argument constructor, selects 5 and 6.
     */
    private int mode;

    public HistryFragment() {
    }

    public HistryFragment(int mode) {
        this.mode = mode;
    }

    /**
     * Ends both pull indicators, stamps the refresh time and opens every group whose isExpand flag
     * is set, so groups that were open and newly added groups show expanded again. It reads
     * historyInfos at each adapter group index, so the adapter's group count must not exceed that
     * list's size.
     */
    private void updateListView() {
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setRefreshTime(TimeUtil.mGetDateTime());
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (historyInfos.get(i).isExpand) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Until a non-empty response has arrived, load-more restarts from page 1, so the callback
        // clears the list instead of appending.
        if (!hasData) {
            page = 1;
        }
        if (mode == 1) {
            requestHistory(2);
        } else {
            requestHistory(5);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Page 1 makes the next non-empty response clear historyInfos, and resetting isFirstLoad
        // fetches the companion type again.
        page = 1;
        isFirstLoad = true;
        if (mode == 1) {
            requestHistory(2);
        } else {
            requestHistory(5);
        }
    }

    private void requestHistory(final int type) {
        new PushMsgTask(activity, page, type, new PushMsgTask.PushMsgCallback() {
            @Override
            public void onResult(String result) {
                SimpleHUD.dismiss();
                // A "Fail" result skips parsing but still falls through to notify the adapter and
                // stop the indicators.
                if (!result.equals("Fail")) {
                    Log.e("HistoryInfo", "开始");

                    try {
                        // Any exception, from bad JSON, a missing key or a short date string,
                        // abandons the rest of the batch; entries already merged stay, and neither
                        // the companion request nor page++ happens.
                        JSONObject jsonObject = new JSONObject(result);
                        String messageStr = jsonObject.getString("messages");
                        JSONArray jsonArray = new JSONArray(messageStr);
                        if (jsonArray.length() > 0) {
                            hasData = true;
                            Log.e("HistoryInfo", "arry.length() > 0");
                            // Only page 1 replaces the list; later pages append into existing hour
                            // groups or new ones.
                            if (page == 1) {
                                historyInfos.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject subJsonObj = jsonArray.getJSONObject(i);
                                String dateStr = TimeUtils.formatTime(subJsonObj.getString("time"));
                                // The first 13 characters of the formatted time plus a suffix
                                // string form the hour key that groups entries, and characters 11
                                // to 18 become the shown time; a formatted string shorter than 19
                                // characters throws here.
                                String periodStr = dateStr.substring(0, 13)
                                        .concat(activity.getString(R.string.text_time_clock));

                                String timeStr = dateStr.substring(11, 19);
                                String msgStr = subJsonObj.getString("msg");
                                // The device part runs up to and including the first ']' and the
                                // rest is the action: "[Lamp]on" gives "[Lamp]" and "on". With no
                                // ']' indexOf is -1, so devStr is empty and actionStr is the whole
                                // message.
                                String devStr = msgStr.substring(0, msgStr.indexOf("]") + 1);
                                String actionStr = msgStr.substring(msgStr.indexOf("]") + 1, msgStr.length());
                                Log.e("HistoryInfo", "getPushCallback: periodStr = " + periodStr + " ; timeStr = " + timeStr + " ; devStr = " + devStr + " ; actionStr = " + actionStr);

                                HistoryCategory category = new HistoryCategory();
                                category.devName = devStr;
                                category.time = timeStr;
                                category.action = actionStr;

                                // Linear search for a group with the same hour key; groups keep
                                // the order in which their hour first appeared, and entries keep
                                // response order within a group.
                                boolean isContains = false;
                                for (HistoryInfo info : historyInfos) {
                                    if (TextUtils.equals(info.period, periodStr)) {
                                        isContains = true;
                                        info.histories.add(category);
                                        break;
                                    }
                                }

                                if (!isContains) {
                                    HistoryInfo historyInfo = new HistoryInfo();
                                    historyInfo.period = periodStr;
                                    historyInfo.histories = new ArrayList<>();
                                    // New groups start expanded so that updateListView opens them.
                                    historyInfo.isExpand = true;
                                    historyInfo.histories.add(category);
                                    historyInfos.add(historyInfo);
                                }

                                for (HistoryInfo info : historyInfos) {
                                    Log.e("HistoryInfo", info.period);
                                    for (HistoryCategory category1 : info.histories) {
                                        Log.e("HistoryInfo --", category1.devName);
                                    }
                                }
                            }
                            // The first successful load, and the first after a refresh, also
                            // fetches the companion type (3 or 6). It is asked before the page
                            // counter advances, so that call asks for page 1 of the other type.
                            if (isFirstLoad) {
                                isFirstLoad = false;
                                if (mode == 1) {
                                    requestHistory(3);
                                } else {
                                    requestHistory(6);
                                }
                            }
                            // The page counter only advances when entries of the paged type (2 or
                            // 5) came back, so an empty page is requested again on the next
                            // load-more and the companion's page does not skip one.
                            if (type == 2 || type == 5) {
                                page++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every result, including "Fail" and parse errors, so both pull
                // indicators are always stopped.
                adapter.notifyDataSetChanged();
                updateListView();
            }

        }).execute("");
    }

    @Override
    protected void initView(View parentView) {
        listView = (MyExpandableListView) parentView.findViewById(R.id.expendablelistview);
        listView.setGroupIndicator(null);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new HistoryExpandAdapter(activity, historyInfos,listView);
        listView.setAdapter(adapter);

        // Flips the stored flag; returning false lets ExpandableListView expand or collapse the
        // group itself, so the flag follows what is shown and updateListView can restore it after
        // a reload.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (historyInfos.get(groupPosition).isExpand) {
                    historyInfos.get(groupPosition).isExpand = false;
                } else {
                    historyInfos.get(groupPosition).isExpand = true;
                }
                return false;
            }
        });

        // The loading message stays up until the first callback dismisses it.
        SimpleHUD.showLoadingMessage(activity, activity.getString(R.string.text_requesting), true);
        if (mode == 1) {
            requestHistory(2);
        } else {
            requestHistory(5);
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with a null root, so the layout root's own layout parameters are not applied
        // here.
        return inflater.inflate(R.layout.hisory_fragment_layout, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
