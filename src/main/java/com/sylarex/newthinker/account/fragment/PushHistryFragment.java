/*
 * Shows push-message history two ways at once: a flat RecyclerView list fed by historyDataList
 * through RefreshAdapter, and an hour-grouped ExpandableListView fed by historyInfoList through
 * HistoryExpandAdapter. initView sets up both views, starts the refresh spinner and makes the
 * first request; swipe-to-refresh and LoadMoreScrollListener call requestHistory again. Each
 * callback parses the JSON response into both lists, notifies the grouped adapter and resets the
 * load-more status. page and isFirstLoad are shared across these calls and decide whether a
 * response clears or extends the lists and whether the companion type is requested.
 */
package com.sylarex.newthinker.account.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.HistoryExpandAdapter;
import com.sylarex.newthinker.adapter.RefreshAdapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.HistoryCategory;
import com.sylarex.newthinker.been.HistoryInfo;
import com.sylarex.newthinker.data.HistoryData;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.PushMsgTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PushHistryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private ExpandableListView expandableListView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RefreshAdapter refreshAdapter;
    private HistoryExpandAdapter expandAdapter;

    private Handler mHandler = new Handler();
    private int page = 1;
    /**
     * Flat records in response order; RefreshAdapter is given this same list, so it is cleared and
     * filled in place rather than replaced.
     */
    private List<HistoryData> historyDataList = new ArrayList<>();
    /**
     * The same records grouped by hour for the expandable list, filled from the same responses as
     * historyDataList.
     */
    private List<HistoryInfo> historyInfoList = new ArrayList<>();
    private boolean isFirstLoad = true;
    /**
     * Nothing in this class assigns it, so it holds 0 and each request uses type 5 or 6; only a
     * value of 1 would select 2 and 3.
     */
    private int mode;

    public PushHistryFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the next non-empty response clear both lists, and resetting isFirstLoad
        // brings in the companion type again.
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
                // The spinner is stopped on every result, including "Fail" and parse errors.
                if (refreshLayout.isRefreshing()) {

                    refreshLayout.setRefreshing(false);
                }
                if (!result.equals("Fail")) {
                    Log.e("HistoryInfo", "开始");
                    try {
                        // An exception mid-batch keeps the records already added to both lists but
                        // skips the companion request and the page increment.
                        JSONObject jsonObject = new JSONObject(result);
                        String messageStr = jsonObject.getString("messages");
                        JSONArray jsonArray = new JSONArray(messageStr);
                        if (jsonArray.length() > 0) {
                            Log.e("HistoryInfo", "arry.length() > 0");
                            // Both lists are cleared together on page 1 so the flat and grouped
                            // views stay in step.
                            if (page == 1) {
                                historyDataList.clear();
                                historyInfoList.clear();
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                HistoryData historyData = new HistoryData();
                                JSONObject subJsonObj = jsonArray.getJSONObject(i);
                                historyData.setId(subJsonObj.getString("id"));
                                historyData.setMsg(subJsonObj.getString("msg"));
                                historyData.setTime(subJsonObj.getString("time"));
                                // Every parsed record is stored as read.
                                historyData.setIsread("1");
                                historyData.setType(subJsonObj.getString("type"));
                                historyData.setUrl(subJsonObj.getString("url"));
                                // Only type 5 reads the priority key; for other types it stays
                                // unset, and a type 5 record without that key throws and ends the
                                // batch.
                                if (type == 5) {
                                    historyData.setPrioroty(subJsonObj.getString("priority"));
                                }

                                historyDataList.add(historyData);


                                // Characters 0 to 12 of the formatted time plus a suffix string
                                // form the hour key, and characters 11 to 18 the shown time; a
                                // formatted string shorter than 19 characters throws.
                                String dateStr = TimeUtils.formatTime(historyData.getTime());
                                String periodStr = dateStr.substring(0, 13)
                                        .concat(activity.getString(R.string.text_scene_hour));

                                String timeStr = dateStr.substring(11, 19);
                                String msgStr = historyData.getMsg();
                                // Splits after the first ']': "[Lamp]on" becomes "[Lamp]" and
                                // "on"; without ']' the device part is empty and the action is the
                                // whole message.
                                String devStr = msgStr.substring(0, msgStr.indexOf("]") + 1);
                                String actionStr = msgStr.substring(msgStr.indexOf("]") + 1, msgStr.length());
                                Log.e("HistoryInfo", "getPushCallback: periodStr = " + periodStr + " ; timeStr = " + timeStr + " ; devStr = " + devStr + " ; actionStr = " + actionStr);

                                HistoryCategory category = new HistoryCategory();
                                category.devName = devStr;
                                category.time = timeStr;
                                category.action = actionStr;

                                // Linear search for a group with the same hour key; new hours are
                                // appended, so groups keep first-appearance order.
                                boolean isContains = false;
                                for (HistoryInfo info : historyInfoList) {
                                    if (TextUtils.equals(info.period, periodStr)) {
                                        isContains = true;
                                        info.histories.add(category);
                                        break;
                                    }
                                }

                                if (!isContains) {
                                    // Unlike the grouped list in the other fragment, new groups
                                    // here do not set isExpand.
                                    HistoryInfo historyInfo = new HistoryInfo();
                                    historyInfo.period = periodStr;
                                    historyInfo.histories = new ArrayList<>();
                                    historyInfo.histories.add(category);
                                    historyInfoList.add(historyInfo);
                                }

                                for (HistoryInfo info : historyInfoList) {
                                    Log.e("HistoryInfo", info.period);
                                    for (HistoryCategory category1 : info.histories) {
                                        Log.e("HistoryInfo --", category1.devName);
                                    }
                                }
                            }
                            // The first non-empty response, and the first after a refresh,
                            // triggers one request for the companion type (3 or 6) using page 1,
                            // as the page has not advanced yet. Its results are appended to the
                            // same lists.
                            if (isFirstLoad) {
                                isFirstLoad = false;
                                if (mode == 1) {
                                    requestHistory(3);
                                } else {
                                    requestHistory(6);
                                }
                            }
                            // The page advances only after a non-empty batch of the paged type (2
                            // or 5); an empty response leaves it unchanged, so scrolling to the
                            // end asks for the same page again.
                            if (type == 2 || type == 5) {
                                page++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only the grouped adapter is notified here; refreshAdapter instead gets
                // changeMoreStatus(0), undoing the 1 that LoadMoreScrollListener sets when a load
                // begins.
                expandAdapter.notifyDataSetChanged();
                refreshAdapter.changeMoreStatus(0);
            }

        }).execute("");
    }

    @Override
    protected void initView(View parentView) {
        expandableListView = parentView.findViewById(R.id.expendablelistview);
        recyclerView = parentView.findViewById(R.id.msg_xlist);
        refreshLayout = parentView.findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshAdapter = new RefreshAdapter(activity, historyDataList);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(refreshAdapter);
        refreshLayout.setOnRefreshListener(this);
        // Paging for both lists is driven by scrolling the flat list.
        recyclerView.addOnScrollListener(new PushHistryFragment.LoadMoreScrollListener());


        expandableListView.setGroupIndicator(null);
        expandAdapter = new HistoryExpandAdapter(activity, historyInfoList, expandableListView);
        expandableListView.setAdapter(expandAdapter);

        // The spinner shows during the first load and the callback hides it.
        refreshLayout.setRefreshing(true);
        if (mode == 1) {
            requestHistory(2);
        } else {
            requestHistory(5);
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.push_hisory_fragment_layout, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Requests the next page of the paged type when scrolling stops with the last item of the flat
     * list visible.
     */
    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Updated on each scroll event; it is 0 until the first one.
         */
        int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // With 20 items, a last visible position of 19 gives 19 + 1 == 20 and starts a load; a
            // stop anywhere else does nothing. Each such stop issues a new request, and page only
            // advances if that request returns entries.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == refreshAdapter.getItemCount()) {
                refreshAdapter.changeMoreStatus(1);
                if (mode == 1) {
                    requestHistory(2);
                } else {
                    requestHistory(5);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast relies on the LinearLayoutManager set in initView.
            lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }

    }
}
