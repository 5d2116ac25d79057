/*
 * Lists scheduled security-mode rules as rows, each with a mode name and icon, an HH:MM time and a
 * weekday text, taken from one AutoRuleInfo per position. Taps on a row and on its delete button
 * go to the OnItemClickListener with the row's layout position. The listener does the actual work,
 * and this adapter never changes the list itself.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.TimeUtils;
import com.gl.AutoRuleInfo;

import java.util.ArrayList;
import java.util.List;

public class SecurityListAdapter extends RecyclerView.Adapter<SecurityListAdapter.SecurityListHolder> {

    private Context context;
    private OnItemClickListener listener;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads that
     * list directly.
     */
    private List<AutoRuleInfo> datas = new ArrayList<>();

    public SecurityListAdapter(Context context, List<AutoRuleInfo> datas, OnItemClickListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(SecurityListHolder holder, int position) {
        AutoRuleInfo info = datas.get(position);
        // Modes other than these four set neither the name nor the icon, so a recycled row keeps
        // what it showed before.
        switch (info.mMode) {
            case DISARM:
                holder.itemName.setText(context.getResources().getString(R.string.text_disalarm));
                holder.itemIcon.setBackgroundResource(R.drawable.disalarm_sel);
                break;
            case HOME:
                holder.itemName.setText(context.getResources().getString(R.string.text_at_home_alarm));
                holder.itemIcon.setBackgroundResource(R.drawable.at_home_alarm_sel);
                break;
            case LEAVE:
                holder.itemName.setText(context.getResources().getString(R.string.text_go_out_alarm));
                holder.itemIcon.setBackgroundResource(R.drawable.go_out_alarm_sel);
                break;
            case NIGHT:
                holder.itemName.setText(context.getResources().getString(R.string.text_night_alarm));
                holder.itemIcon.setBackgroundResource(R.drawable.night_alarm_sel);
                break;
            default:
                break;
        }

        StringBuffer buffer = new StringBuffer();
        // getTime() is split into hours (/ 60) and minutes (% 60), each padded to two digits. For
        // example, 545 gives 9 and 5, shown as "09:05", and 1230 gives "20:30".
        if (info.getTime() / 60 < 10) {
            buffer.append("0").append(info.getTime() / 60).append(":");
        } else {
            buffer.append(info.getTime() / 60).append(":");
        }
        if (info.getTime() % 60 < 10) {
            buffer.append("0").append(info.getTime() % 60);
        } else {
            buffer.append(info.getTime() % 60);
        }
        holder.itemTime.setText(buffer.toString());
        // The week value is narrowed to a byte before TimeUtils turns it into text.
        holder.itemWeek.setText(TimeUtils.getWeekText((byte) info.mWeek, context));
    }

    @Override
    public SecurityListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.security_list_item_layout, parent, false);
        return new SecurityListHolder(v);
    }

    /**
     * One click handler serves both the row layout and the delete button, choosing the action by
     * the clicked view's id.
     */
    class SecurityListHolder extends ViewHolder implements View.OnClickListener {
        LinearLayout itemLayout;
        Button deleteBtn;
        ImageView itemIcon;
        TextView itemName, itemTime, itemWeek;

        public SecurityListHolder(View view) {
            super(context, view);
            itemLayout = view.findViewById(R.id.item_layout);
            deleteBtn = view.findViewById(R.id.btn_del);
            itemIcon = view.findViewById(R.id.security_icon);
            itemName = view.findViewById(R.id.item_name);
            itemTime = view.findViewById(R.id.text_time);
            itemWeek = view.findViewById(R.id.text_week);
            itemLayout.setOnClickListener(this);
            deleteBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_layout:
                    // getLayoutPosition is the position as currently laid out, and the listener
                    // uses it to index its own list.
                    listener.OnItemClick(getLayoutPosition());
                    break;
                case R.id.btn_del:
                    listener.OnItemDelete(getLayoutPosition());
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);

        void OnItemDelete(int position);
    }
}
