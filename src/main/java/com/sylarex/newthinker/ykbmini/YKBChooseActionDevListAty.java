/*
 * Shows a searchable list of the current home's CUSTOM and DATABASE devices whose md5 equals that
 * of GlobalData.editHost. loadDevices fills the full list once, and the adapter works on a copy
 * that the filter clears and refills from the full list on each query. Tapping a row stores that
 * device in GlobalData.addActionDev and opens AddRemotekeyActionAty with request code 10. A result
 * of 12 is passed back to this screen's caller, which then closes.
 */
package com.sylarex.newthinker.ykbmini;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.sortlist.CharacterParser;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;

import java.util.ArrayList;
import java.util.List;

public class YKBChooseActionDevListAty extends BaseActivity {
  private RecyclerView devRecyclerView;
  private SearchView searchView;
  private TextView noResultView;
  private DevAdapter adapter;
  /**
   * Full unfiltered list; every filter pass reads from it, so it must keep all loaded devices.
   */
  private List<DeviceInfo> devices;
  private CharacterParser characterParser;

  @Override
  public void initView() {
    devRecyclerView = (RecyclerView) findViewById(R.id.dev_list);
    searchView = (SearchView) findViewById(R.id.searchview);
    noResultView = (TextView) findViewById(R.id.tv_no_result);

    loadDevices();
    // The adapter gets its own list so that filtering, which clears the adapter's data, leaves
    // devices whole.
    final List<DeviceInfo> temps = new ArrayList<>();
    temps.addAll(devices);
    devRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    adapter = new DevAdapter(context, temps);
    devRecyclerView.setAdapter(adapter);
    // Set before any query can arrive; performFiltering depends on it for the spelling match.
    characterParser = CharacterParser.getInstance();
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextChange(String query) {
        //过滤显示列表
        adapter.getFilter().filter(query.toLowerCase());
        // Returning false leaves the SearchView's default handling in place; the filter has
        // already been started with the lowercased query.
        return false;
      }

      @Override
      public boolean onQueryTextSubmit(String query) {
        return false;
      }
    });
    devRecyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, devRecyclerView, new OnItemClickListenerImp() {
      @Override
      public void onItemClick(View view, int pos) {
        Intent intent = new Intent(context, AddRemotekeyActionAty.class);
        // pos indexes the currently filtered list, so the device returned is the one shown in that
        // row.
        DeviceInfo dev = (DeviceInfo) adapter.getItem(pos);
        GlobalData.addActionDev = dev;
        intent.putExtra("fromType", (byte) 2);
        intent.putExtra("isEdit", false);
        // Request code 10 is the one onActivityResult checks for.
        startActivityForResult(intent, 10);
      }
    }));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10) {
      // Only result 12 is passed on, and it closes this screen as well; any other result keeps the
      // list open.
      if (resultCode == 12) {
        setResult(12);
        finish();
      }
    }
  }

  /**
   * Keeps a device only when its main type is CUSTOM or DATABASE and its mMd5 equals the edit
   * host's. For example, a CUSTOM device with another md5 is left out.
   */
  private void loadDevices() {
    devices = new ArrayList<>();
    for (DeviceInfo stateInfo : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
      if (stateInfo.mMainType == DeviceMainType.CUSTOM || stateInfo.mMainType == DeviceMainType.DATABASE) {
        if (stateInfo.mMd5.equals(GlobalData.editHost.mMd5)) {
          devices.add(stateInfo);
        }

      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ykbmini_action_dev_list_layout);
    initView();
  }

  private class DevAdapter extends CommonAdapter<DeviceInfo> implements Filterable {
    public DevAdapter(Context context, List<DeviceInfo> mDatas) {
      super(context, R.layout.scene_action_set_item, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, DeviceInfo dev, int position) {
      holder.setImageDrawable(R.id.item_icon, DeviceUtils.getDevDrawable(mContext, dev).devIcon);
      holder.setText(R.id.item_name, dev.mName);
      // The hint view is hidden for every row.
      holder.getView(R.id.item_hint).setVisibility(View.GONE);
    }

    @Override
    public Filter getFilter() {
      return new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
          ArrayList<DeviceInfo> filterList = new ArrayList<>();
          // An empty query restores the full list.
          if (!TextUtils.isEmpty(charSequence.toString())) {
            for (DeviceInfo temp : devices) {
              String sortStr = characterParser.getSpelling(temp.mName);
              // A device matches when its spelling starts with the query or its lowercased name
              // contains it. For example, a device named "Fan" matches the query "fa" through the
              // name test.
              if (sortStr.startsWith(charSequence.toString()) || temp.getName().toLowerCase().contains(charSequence)) {
                filterList.add(temp);
              }
            }
          } else {
            filterList.addAll(devices);
          }

          FilterResults filterResults = new FilterResults();
          filterResults.count = filterList.size();
          filterResults.values = filterList;
          return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
          List<DeviceInfo> data = (ArrayList<DeviceInfo>) filterResults.values;
          // The adapter's rows are replaced by the filtered list in place and the view is then
          // refreshed.
          mDatas.clear();
          mDatas.addAll(data);
          // A count of zero shows the no-result text. Otherwise it is made INVISIBLE, which still
          // keeps its space in the layout.
          if (filterResults.count == 0) {
            noResultView.setVisibility(View.VISIBLE);
          } else {
            noResultView.setVisibility(View.INVISIBLE);
          }
          notifyDataSetChanged();
        }
      };
    }
  }
}
