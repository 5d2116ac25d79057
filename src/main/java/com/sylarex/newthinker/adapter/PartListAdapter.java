/*
 * Inflates a part_list_item row for each string. convert binds nothing from the item, so each row
 * shows only what the layout itself holds.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class PartListAdapter extends CommonAdapter<String> {

    private final HashMap<String, String> picMd5 = new HashMap<>();

    public PartListAdapter(Context context, List<String> datas) {
        super(context, R.layout.part_list_item, datas);
    }

    @Override
    public void convert(ViewHolder holder, String item, int position) {
    }

}
