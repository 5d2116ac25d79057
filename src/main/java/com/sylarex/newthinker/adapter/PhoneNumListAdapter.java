/*
 * Reuses the panel info row layout to list phone numbers. Each row has a fixed "send message to"
 * label resource on the left and the number as its control info text.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;

import java.util.List;

public class PhoneNumListAdapter extends CommonAdapter<String> {

	public PhoneNumListAdapter(Context context, List<String> phoneNums) {
		super(context, R.layout.panel_info_item_layout, phoneNums);
	}

	@Override
	public void convert(ViewHolder holder, String phoneNum, int position) {
		holder.setText(R.id.road_name, R.string.text_send_msg_to);
		holder.setText(R.id.ctr_info, phoneNum);
	}
	
}
