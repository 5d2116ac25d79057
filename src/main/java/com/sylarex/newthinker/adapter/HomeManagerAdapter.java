/*
 * Lists homes by name: for each HomeInfo, convert writes mName into the home_name view of a
 * home_manager_list_item row, and nothing else about the home is shown.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.gl.HomeInfo;

import java.util.List;

public class HomeManagerAdapter extends CommonAdapter<HomeInfo> {

    public HomeManagerAdapter(Context context, List<HomeInfo> datas) {
        super(context, R.layout.home_manager_list_item, datas);
    }

    @Override
    public void convert(ViewHolder holder, HomeInfo t, int position) {
        holder.setText(R.id.home_name, t.mName);
    }
}
