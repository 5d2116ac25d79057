/*
 * Shows a list of strings in a RecyclerView, with the first entry as a title row and every later
 * entry as a tip row. getItemViewType decides the type from the position alone, and
 * onCreateViewHolder inflates the title or content layout for that type. onBindViewHolder copies
 * the string at the same index into the row's item_name text. The list given to the constructor is
 * kept as is and supplies the item count.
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

public class VoiceTipsFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_TITLE= 1;
    public static final int ITEM_TYPE_TIPS = 2;
    private List<String> datas = new ArrayList<>();

    /**
     * The context is unused. datas must be non-null because getItemCount reads its size.
     */
    public VoiceTipsFragmentAdapter(Context context, List<String> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the title type, so a list of four strings yields one title and
        // three tips, and an empty list yields no rows.
        if (position==0) {
            return ITEM_TYPE_TITLE;
        } else {
            return ITEM_TYPE_TIPS;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof VH1){
            VH1 vh1= (VH1)holder;
            // Title and tip rows are filled the same way, from the string at their own index.
            vh1.tv.setText(datas.get(position));
        }
        if(holder instanceof VH2){
            VH2 vh2= (VH2)holder;
            vh2.tv.setText(datas.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts are wrapped in VH1, so each must hold an item_name TextView for the
        // holder's lookup to find.
        if (viewType==ITEM_TYPE_TITLE) {
            return new VH1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_tip_title, parent, false));
        } else {
            return new VH1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_tip_content, parent, false));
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
