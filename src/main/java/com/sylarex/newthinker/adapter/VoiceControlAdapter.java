/*
 * Shows a list of VoiceControlMessageBean messages in two row styles, chosen by each bean's type
 * field. getItemViewType returns that type, onCreateViewHolder inflates one of two layouts for it,
 * and onBindViewHolder sets the message text the same way whichever holder it gets.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.VoiceControlMessageBean;

import java.util.ArrayList;
import java.util.List;

public class VoiceControlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VoiceControlMessageBean> datas = new ArrayList<>();
    /**
     * These are the type values a bean can carry. Only ITEM_TYPE_NORMAL is tested, so any other
     * value gets the second layout.
     */
    public static final int ITEM_TYPE_NORMAL = 1;
    public static final int ITEM_TYPE_ADD = 2;

    public VoiceControlAdapter(Context mContext,List<VoiceControlMessageBean> datas){
        this.datas = datas;
    }

    public class VH1 extends RecyclerView.ViewHolder {

        TextView tv;

        public VH1(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_name);
        }
    }

    public class VH2 extends RecyclerView.ViewHolder{

        TextView tv;

        public VH2(View v){
            super(v);
            tv = (TextView) v.findViewById(R.id.item_name);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is returned unchanged, so it becomes the viewType later passed to
        // onCreateViewHolder.
        return datas.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VH1){
            VH1 vh1 = (VH1) holder;
            vh1.tv.setText(datas.get(position).message);
        }
        if (holder instanceof VH2){
            VH2 vh2 = (VH2) holder;
            vh2.tv.setText(datas.get(position).message);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ITEM_TYPE_NORMAL uses item_voice_control_layout2 with VH1, and every other type uses
        // item_voice_control_layout1 with VH2.
        if (viewType == ITEM_TYPE_NORMAL){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_control_layout2,parent,false);
            return new VH1(v);
        }else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_control_layout1,parent,false);
            return new VH2(v);
        }
    }
}
