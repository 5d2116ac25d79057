/*
 * Binds a list of strings into a RecyclerView as alternating receive and send rows.
 * getItemViewType picks the row type from the position's parity, and onCreateViewHolder inflates
 * the layout for that type. onBindViewHolder then writes the string at the same index into the
 * row's item_name text view. The list passed to the constructor is held directly, and its size is
 * the item count.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_RECEIVE = 1;
    public static final int ITEM_TYPE_SEND = 2;
    private List<String> datas = new ArrayList<>();

    /**
     * The context argument is not stored. datas replaces the empty default list and must not be
     * null, since getItemCount calls size on it.
     */
    public VoiceFragmentAdapter(Context context, List<String> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Even positions are receive rows and odd ones are send rows: with five items, positions
        // 0, 2 and 4 receive, and 1 and 3 send.
        if (position % 2 == 0) {
            return ITEM_TYPE_RECEIVE;
        } else {
            return ITEM_TYPE_SEND;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch sets the same item_name text from datas at this position; the holder's
        // class, not the view type, selects the branch.
        if (holder instanceof VH1) {
            VH1 vh1 = (VH1) holder;
            vh1.tv.setText(datas.get(position));
        }
        if (holder instanceof VH2) {
            VH2 vh2 = (VH2) holder;
            vh2.tv.setText(datas.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the inflated layout depends on viewType. Both branches wrap it in VH1, which looks
        // up item_name, so each layout needs a TextView with that id.
        if (viewType == ITEM_TYPE_RECEIVE) {
            return new VH1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_receive_layout, parent, false));
        } else {
            return new VH1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_send_layout, parent, false));
        }

    }

    public class VH1 extends RecyclerView.ViewHolder {
        TextView tv;

        public VH1(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_name);
        }
    }

    public class VH2 extends RecyclerView.ViewHolder {
        TextView tv;

        public VH2(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_name);
        }
    }
}
