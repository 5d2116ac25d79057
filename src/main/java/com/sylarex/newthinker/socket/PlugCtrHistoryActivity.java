/*
 * A screen that shows the on/off history of the edited smart plug, newest first. onCreate
 * registers for two broadcast actions and calls initView, which builds the list and requests the
 * records. When "onPlugGetActRecord" arrives, the records are copied from the shared
 * GlobalData.plugActRecords list, sorted by time in descending order, and redrawn. A
 * "deviceStateCtrlOk" broadcast triggers another fetch, as does pull-to-refresh, whose spinner
 * stops when records arrive or after 3 seconds. finish empties the shared record list.
 */
package com.sylarex.newthinker.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.PlugActRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlugCtrHistoryActivity extends BaseActivity {
  private List<PlugActRecord> records = new ArrayList<>();
  private SwipeRefreshLayout refreshLayout;
  private CommonAdapter<PlugActRecord> adapter;

  /**
   * This is an exchange sort. For each i, it compares record i with every record j and swaps them
   * when i's time is greater, which gives descending order. For example, times [100, 300, 200]
   * become [300, 100, 200] at i=1, then [300, 200, 100] at i=2. The cost is quadratic in the
   * record count.
   */
  private void sortRecords() {
    for (int i = 0; i < records.size(); i++) {
      for (int j = 0; j < records.size(); j++) {
        if (records.get(i).getActTime() > records.get(j).getActTime()) {
          PlugActRecord record = records.get(i);
          PlugActRecord record2 = records.get(j);
          records.remove(i);
          records.add(i, record2);
          records.remove(j);
          records.add(j, record);
        }
      }
    }
  }

  @Override
  public void finish() {
    // The shared list is emptied on leaving, so no records from this device stay in GlobalData
    // afterwards.
    GlobalData.plugActRecords.clear();
    super.finish();
  }

  @Override
  public void initView() {
    refreshLayout = findViewById(R.id.refreshable_view);
    RecyclerView listView = findViewById(R.id.history_list);
    refreshLayout.setColorSchemeResources(R.color.colorAccent);
    adapter = new CommonAdapter<PlugActRecord>(context, R.layout.plug_history_list_item, records) {
      @Override
      public void convert(ViewHolder holder, PlugActRecord record, int position) {

        // For the pattern used here, characters 0 to 10 are the date part and characters 11 to 16
        // are the HH:mm part.
        String timeStr = formatTime(Integer.toString(record.getActTime()), "yyyy-MM-dd HH:mm:ss");
        holder.setText(R.id.tv_datetime, timeStr.substring(0, 10));
        holder.setText(R.id.tv_hour, timeStr.substring(11, 16));

        TextView powerTv = holder.getView(R.id.tv_power_state);

        // A state of 0 is shown as off; any other value is shown as on.
        if (record.getPlugState() == 0) {
          powerTv.setText(R.string.action_off);
          powerTv.setTextColor(getResources().getColor(R.color.item_line_color));
        } else {
          powerTv.setText(R.string.action_on);
          powerTv.setTextColor(getResources().getColor(R.color.plug_add_delay_noraml_color));
        }
        // Type 1 shows the controlling user string from the record. Types 2 to 9 show fixed
        // labels.
        switch (record.getCtrlType()) {
          case 1: // 手机
            String phoneStr = record.getCtrlUser();
            holder.setText(R.id.text_ctr_who, phoneStr);
            break;
          case 2: // 插座点触发
            holder.setText(R.id.text_ctr_who,
                getResources().getString(R.string.text_control_btn));
            break;
          case 3:// 延时执行
            holder.setText(R.id.text_ctr_who,
                getResources().getString(R.string.text_control_delay));
            break;
          case 4:// 周期循环
            holder.setText(R.id.text_ctr_who,
                getResources().getString(R.string.text_control_recyle));
            break;
          case 5:// 定时执行
            holder.setText(R.id.text_ctr_who,
                getResources().getString(R.string.text_control_timing));
            break;
          case 6:// 语音控制
            holder.setText(R.id.text_ctr_who,
                getResources().getString(R.string.text_control_thinker));
            break;
          case 7: // 家电过功
            holder.setText(R.id.text_ctr_who,
                getResources().getString(R.string.text_control_excessive_power));
            break;
          case 8: // 温度过高
            holder.setText(R.id.text_ctr_who,
                getResources().getString(R.string.text_control_temp_is_high));
            break;
          case 9:// 服务器
            holder.setText(R.id.text_ctr_who,
                getResources().getString(R.string.text_control_server));
            break;
        }


        // Every row shows the edited host's name, since all records belong to that one device.
        holder.setText(R.id.plug_name, GlobalData.editHost.getName());
      }
    };
    listView.setLayoutManager(new LinearLayoutManager(context));
    DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
    listView.addItemDecoration(decoration);
    listView.setAdapter(adapter);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        GlobalData.soLib.plugHandle.plugGetActRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // The spinner stops after 3000 ms whether or not a reply has come. A reply stops it
        // earlier in onMyReceive.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            refreshLayout.setRefreshing(false);
          }
        }, 3000);
      }
    });
    // This is the first fetch; the records come back through the "onPlugGetActRecord" broadcast
    // handled below.
    GlobalData.soLib.plugHandle.plugGetActRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.plug_ctr_history_layout);
    IntentFilter filter = new IntentFilter();
    filter.addAction("onPlugGetActRecord");
    filter.addAction("deviceStateCtrlOk");
    setBroadcastRegister(filter);
    initView();
  }

  @Override
  public void onMyReceive(Intent intent) {
    switch (intent.getAction()) {
      case "onPlugGetActRecord":
        // Clearing before copying makes the local list mirror the shared snapshot instead of
        // growing with each reply.
        records.clear();
        refreshLayout.setRefreshing(false);
        for (PlugActRecord record : GlobalData.plugActRecords) {
          records.add(record);
        }
        sortRecords();
        adapter.notifyDataSetChanged();
        break;
      case "deviceStateCtrlOk":
        // After a control succeeds, this fetches again so the new action appears in the history.
        GlobalData.soLib.plugHandle.plugGetActRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        break;
      default:
        break;
    }
  }

  private String formatTime(String timeS, String format) {
    String res;
    // The record time is in seconds and Date takes milliseconds, so 60 becomes 60000. The result
    // is formatted in the device's default time zone.
    Long time = Long.parseLong(timeS) * 1000;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
    Date date = new Date(time);
    res = simpleDateFormat.format(date);
    return res;
  }

}
