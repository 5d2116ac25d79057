/*
 * Shows the door lock's history of openings and alarms in a pull-to-refresh list. initView asks
 * the lock for its records. When the "DoorLockRecordGetOk" broadcast arrives, the list held in
 * GlobalData.doorLockRecordInfoList becomes the adapter's data, and finish clears that global
 * again. A HeaderDecoration calls back into drawHeader and getHeaderOffsets to draw divider lines
 * between rows, so both callbacks read the same records field the adapter shows.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.HeaderDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DoorLockRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DoorLockHistoryAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        HeaderDecoration.HeaderCallback {

    private RecyclerView historyList;
    private SwipeRefreshLayout refreshLayout;
    private RecordAdapter adapter;
    private ArrayList<DoorLockRecord> records;
    /**
     * Length in pixels of the left part of each inner divider that gets painted over; set from 70
     * dp in initView.
     */
    private int dividerWidth;

    @Override public void finish() {
        super.finish();
        // Clears the shared record list, so a later visit shows nothing until new records arrive.
        GlobalData.doorLockRecordInfoList = null;
    }

    @Override
    public void initView() {
        historyList = (RecyclerView) findViewById(R.id.history_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);

        toolbar.setMainTitle(R.string.text_histroy_record);
        // Also requests the home's member list; this screen does not handle that reply.
        GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.currentHome.mHomeId);
        records = new ArrayList<>();

        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        historyList.setLayoutManager(new LinearLayoutManager(context));
        HeaderDecoration
                headerDecoration =
                new HeaderDecoration(context, this);
        historyList.addItemDecoration(headerDecoration);
        adapter = new RecordAdapter(context, records);
        historyList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // 70 dp converted to pixels, for example 140 at a display density of 2.
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources().getDisplayMetrics());
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock_record);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DoorLockRecordGetOk");
        setBroadcastRegister(intentFilter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "DoorLockRecordGetOk":
                // records is pointed at the shared list, so the decoration callbacks see the same
                // rows as the adapter.
                records = GlobalData.doorLockRecordInfoList;
                adapter.setDatas(records);
                adapter.notifyDataSetChanged();
                break;
            default:

                break;
        }
    }

    @Override
    public void onRefresh() {
        // Stops the spinner after 3000 ms whether or not records have arrived; the list itself
        // updates only from the broadcast.
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                , 3000);
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    public void drawHeader(int pos, int left, int right, View view, Canvas c, Paint paint) {

        // Skips positions outside the current records, including every position while records is
        // null or empty.
        if (records == null || records.isEmpty() || pos > records.size() - 1 || pos < 0)
            return;

        if (pos == 0) {//第一个Header绘制完整的上分割线
            c.drawLine(left, view.getTop(), right, view.getTop(), paint);
        } else {
            //绘制Header上面左侧的遮盖条
            paint.setColor(Color.WHITE);
            int strokeWidth = (int) paint.getStrokeWidth();
            int extraW = 10; //遮盖条额外加粗的宽度
            // Draws a white stroke 10 px thicker than the divider over its first dividerWidth
            // pixels, then the gray divider from there to the right edge, so inner dividers look
            // indented. For example, a 2 px stroke becomes 12 px for the cover and is then reset
            // to 2.
            paint.setStrokeWidth(strokeWidth + extraW);
            c.drawLine(left, view.getTop(), left + dividerWidth, view.getTop(), paint);
            paint.setColor(Color.GRAY); //还原分割线颜色和宽度
            paint.setStrokeWidth(strokeWidth);
            c.drawLine(left + dividerWidth, view.getTop(), right, view.getTop(), paint);
        }
        // The last row also gets a full-width bottom line.
        if (pos == records.size() - 1) {
            c.drawLine(left, view.getBottom(), right, view.getBottom(), paint);
        }
    }

    @Override
    public void getHeaderOffsets(int pos, int hHeight, Rect rect) {
        if (pos < 0 || records == null || records.isEmpty() || pos > records.size() - 1) {
            return;
        }
        // Reserves hHeight pixels above each valid row for its header line; the other sides get no
        // offset.
        rect.set(0, hHeight, 0, 0);
    }

    class RecordAdapter extends CommonAdapter<DoorLockRecord> {
        /**
         * Indexed by the record type's ordinal, so every ordinal must be below 12, the length of
         * this array, and follow this order.
         */
        private int[] stateTextIds = {R.string.text_server_open_door, R.string.text_app_open_door,
                R.string.text_card_open_door, R.string.text_fingerprint_open_door,
                R.string.text_password_open_door, R.string.text_mix_open_door,
                R.string.text_temp_open_door, R.string.text_be_pried_open_door,
                R.string.text_password_error_six, R.string.text_door_low,
                R.string.text_key_open_door,R.string.text_be_held_open_door};

        public RecordAdapter(Context context, List<DoorLockRecord> records) {
            super(context, R.layout.door_lock_history_item, records);
        }

        @Override
        public void convert(ViewHolder holder, DoorLockRecord record, int position) {
            StringBuilder temp = new StringBuilder();
            temp.append(getResources().getString(stateTextIds[record.mType.ordinal()]));
            // The account, when present, is shown in parentheses after the event text.
            if (!TextUtils.isEmpty(record.mAccount)) {
                temp.append("(");
                temp.append(record.mAccount);
                temp.append(")");
            }
            holder.setText(R.id.door_state, temp.toString());
            holder.setText(R.id.text_time, formatTime(Integer.toString(record.mTime), "yyyy-MM-dd HH:mm:ss"));

        }
    }

    private String formatTime(String str_num, String format) {
        // str_num is in seconds and is multiplied by 1000 to get milliseconds, so 90 becomes
        // 90000. SimpleDateFormat then formats it in the device's default time zone.
        Long time = Long.parseLong(str_num) * 1000;
        SimpleDateFormat java_time = new SimpleDateFormat(format);
        return java_time.format(new Date(time));
    }
}
