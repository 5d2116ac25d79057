/*
 * Shows a paged list of recharge or expense records, picked by recordType, with pull-to-refresh
 * and loading of more rows when scrolled to the end. onCreateView builds the list and starts the
 * first load. loadRecords asks VoiceRecordTask for the current page and, on a usable reply, turns
 * the JSON into rows in the shared records list. It then advances page. onRefresh resets page to
 * 1, and RecordScrollListener calls loadRecords again once the last row is reached.
 */
package com.sylarex.newthinker.phonealarm.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ChargeHistoryRefreshAdapter;
import com.sylarex.newthinker.data.RechargAndExpensesRecordData;
import com.sylarex.newthinker.utils.VoiceRecordTask;
import com.sylarex.newthinker.view.CommonToolbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class RechargeAndExpensesRecordFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private ViewPager viewPager;
    private int recordType;

    private CommonToolbar toolbar;

    private RecyclerView recordList;
    private SwipeRefreshLayout refreshLayout;
    private ChargeHistoryRefreshAdapter recordAdapter;
    private Handler handler = new Handler();

    private List<RechargAndExpensesRecordData> records = new ArrayList<>();

    /**
     * The next page to request, starting at 1; it moves forward only after a non-empty page has
     * been parsed.
     */
    private int page = 1;
    private int pageSize = 20;

    public RechargeAndExpensesRecordFragment() {}

    /**
     * The task is built at once but run 500 ms later through the handler, and requestPage is taken
     * at call time, before that delay.
     */
    private void loadRecords() {
        // A reply counts only while page is still the one it asked for, so a second request for
        // the same page, or one that a refresh has overtaken, appends nothing.
        final int requestPage = page;
        final VoiceRecordTask task = new VoiceRecordTask(recordType + "", page, pageSize, new VoiceRecordTask.VoiceRecordCallback() {
            @Override
            public void onResult(String result) {
                if (requestPage != page) {
                    return;
                }
                // Stops the spinner that onCreateView or a pull-to-refresh turned on, even when
                // the reply is "Fail" or has no rows.
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                if (!result.equals("Fail")) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        String message = resultJson.getString("messages");

                        // The "messages" value is itself a string holding a JSON array, so it is
                        // parsed a second time.
                        JSONArray recordsJsonArray = new JSONArray(message);
                        // An empty page leaves the list and page unchanged, so reaching the end
                        // again asks for the same page.
                        if (recordsJsonArray.length() > 0) {
                            // Clearing only after a non-empty first page keeps the old rows
                            // visible during a refresh until new ones arrive.
                            if(page == 1){
                                records.clear();
                            }
                            for (int i = 0; i < recordsJsonArray.length(); i++) {

                                RechargAndExpensesRecordData data = new RechargAndExpensesRecordData();
                                JSONObject recordJson = recordsJsonArray.getJSONObject(i);
                                if (recordType == 1) {
                                    data.setTime(recordJson.getLong("paytime"));

                                    // The value is divided by 100 as a float and shown with two
                                    // decimals, so 1234 becomes "12.34".
                                    data.setMoney(new DecimalFormat("0.00").format(recordJson.getInt("money") / 100f));

                                    data.setPayType(recordJson.getInt("charge_type"));
                                } else if (recordType == 2) {
                                    data.setTime(recordJson.getLong("rstart_time"));

                                    // Every expense row gets the fixed text "0.1"; nothing is read
                                    // from the JSON for it.
                                    data.setConsume("0.1");

                                    data.setName(recordJson.getString("phone"));
                                }
                                records.add(data);
                            }

                            recordAdapter.notifyDataSetChanged();
                            page++;
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.execute("");
            }
        }, 500);
    }

    /**
     * Remembers the last visible row while scrolling and checks it once scrolling stops.
     */
    private class RecordScrollListener extends RecyclerView.OnScrollListener {

        int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState != RecyclerView.SCROLL_STATE_IDLE)
                return;

            // With 20 items and the last visible index at 19, 19 + 1 == 20, so the next page is
            // loaded.
            if (lastVisiblePosition + 1 == recordAdapter.getItemCount()) {

                recordAdapter.changeMoreStatus(1);

                loadRecords();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast relies on the LinearLayoutManager set in onCreateView.
            lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the reply replace the list, and any reply still due for a
        // later page is dropped by the requestPage check.
        page = 1;
        loadRecords();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recharg_expense_fragment_layout, null);

        toolbar = rootView.findViewById(R.id.viewbar);
        recordList = rootView.findViewById(R.id.msg_xlist);
        refreshLayout = rootView.findViewById(R.id.refresh);

        // The adapter gets the same records list, so changes made in loadRecords show after
        // notifyDataSetChanged.
        recordAdapter = new ChargeHistoryRefreshAdapter(getActivity(), records, recordType);
        recordList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordList.setAdapter(recordAdapter);

        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshLayout.setOnRefreshListener(this);

        recordList.addOnScrollListener(new RecordScrollListener());

        // Shows the spinner for the first load, and the first reply turns it off.
        refreshLayout.setRefreshing(true);

        // Type 1 is recharge and 2 is expense, the same values that choose the JSON fields in
        // loadRecords.
        if(recordType == 1){
            toolbar.setMainTitle(R.string.text_recharge_history);
        }if(recordType == 2){
            toolbar.setMainTitle(R.string.text_expense_record);
        }

        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Inside AccountManagementAty's pager this goes back to the balance page; shown
                // on its own by RechargeAndExpensesRecordAty, it closes that screen.
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                } else {
                    getActivity().finish();
                }
            }
        });
        loadRecords();

        return rootView;
    }

    /**
     * viewPager may be null. With the no-argument constructor recordType stays 0, so no title is
     * set and parsed rows get no fields set.
     */
    public RechargeAndExpensesRecordFragment(ViewPager viewPager, int type) {
        this.recordType = type;
        this.viewPager = viewPager;
    }
}
