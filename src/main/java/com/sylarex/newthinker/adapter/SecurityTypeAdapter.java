/*
 * Shows a list of SecurityType entries in a RecyclerView, one row per entry with an icon, a label
 * and a check box. Each row reads its drawable id, its string id and its checked flag from the
 * bean at that position, so the list reflects whatever state the caller's list holds. Taps on the
 * row or on the check box both go to the same OnItemClickListener with the row position, and the
 * adapter itself never changes isChoose.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.SecurityType;

import java.util.ArrayList;
import java.util.List;

public class SecurityTypeAdapter extends RecyclerView.Adapter<SecurityTypeAdapter.SecurityTypeHolder>{

    private List<SecurityType> datas = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener listener;

    public SecurityTypeAdapter(Context mContext,List<SecurityType> datas,OnItemClickListener listener){
        this.mContext = mContext;
        // The caller's list reference is stored, not copied, so changes the caller makes to it
        // appear once the adapter is told to refresh.
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(SecurityTypeHolder holder, final int position) {
        holder.securityImg.setImageDrawable(mContext.getResources().getDrawable(datas.get(position).drawable));
        holder.securityTv.setText(mContext.getResources().getString(datas.get(position).name));
        // The check box is reset from isChoose on every bind, so a toggle made by a tap lasts only
        // until the row is bound again unless the listener updates the bean.
        holder.securityRab.setChecked(datas.get(position).isChoose);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        holder.securityRab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public SecurityTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.slave_action_choose_item,parent,false);
        return new SecurityTypeHolder(v);
    }

    /**
     * The holder is an inner, non-static class so it can pass the adapter's mContext to the shared
     * ViewHolder base.
     */
    class SecurityTypeHolder extends ViewHolder{

        RelativeLayout layout;
        TextView securityTv;
        ImageView securityImg;
        CheckBox securityRab;

        public SecurityTypeHolder(View itemView) {
            super(mContext, itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_slave_info);
            securityTv = (TextView) itemView.findViewById(R.id.item_name);
            securityImg = (ImageView) itemView.findViewById(R.id.item_icon);
            securityRab = (CheckBox) itemView.findViewById(R.id.selected_icon);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

}
