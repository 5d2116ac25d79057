/*
 * Feeds an ExpandableListView with history grouped by period: each HistoryInfo is a group whose
 * histories list supplies the children, each a HistoryCategory with device name, time and action.
 * Group and child views reuse convertView and keep their views in holder objects stored as the
 * view's tag, so findViewById runs only when a row is first inflated. Group rows switch arrow and
 * background with their expanded state. Ids are plain positions and hasStableIds is false.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.HistoryCategory;
import com.sylarex.newthinker.been.HistoryInfo;

import java.util.List;

public class HistoryExpandAdapter extends BaseExpandableListAdapter {
    
    private int lastExpandedGroupPosition = -1;
    /**
     * The caller's list itself is held, not a copy, so changes made to it show up on the next
     * refresh.
     */
    private List<HistoryInfo> datas;
    private Context context;
    private ExpandableListView listView;



    public HistoryExpandAdapter(Context context, List<HistoryInfo> datas, ExpandableListView listView) {
        this.context = context;
        this.datas = datas;
        this.listView = listView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = View.inflate(context, R.layout.item_history_msg_child, null);
            holder.devNameTv = (TextView) convertView.findViewById(R.id.devNameTv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holder.actionTv = (TextView) convertView.findViewById(R.id.actionTv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // groupPosition and childPosition index straight into datas and its histories list, so
        // both must be in range for the current data.
        holder.devNameTv.setText(datas.get(groupPosition).histories.get(childPosition).devName);
        holder.timeTv.setText(datas.get(groupPosition).histories.get(childPosition).time);
        holder.actionTv.setText(datas.get(groupPosition).histories.get(childPosition).action);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return datas.get(groupPosition).histories.size();
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.item_history_msg_group, null);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holder.arrowImgV = (ImageView) convertView.findViewById(R.id.arrow);
            holder.groupContainer = (LinearLayout) convertView.findViewById(R.id.groupContainer);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.timeTv.setText(datas.get(groupPosition).period);

        // Both branches set the arrow and the background, so a recycled group view never keeps the
        // look of the other state.
        if (isExpanded) {//展开
            holder.arrowImgV.setImageResource(R.drawable.gl_indicator_down);
            holder.groupContainer.setBackgroundResource(R.drawable.widget_corners_leftright_top_bg);
        } else {
            holder.arrowImgV.setImageResource(R.drawable.gl_indicator);
            holder.groupContainer.setBackgroundResource(R.drawable.widget_corners_bg);
        }
        return convertView;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        lastExpandedGroupPosition = groupPosition;
    }

    @Override
    public HistoryCategory getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).histories.get(childPosition);
    }

    @Override
    public HistoryInfo getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With hasStableIds false, these position-based ids do not follow an item when the data
        // shifts.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        LinearLayout groupContainer;
        ImageView arrowImgV;
        TextView timeTv;
    }

    class ChildViewHolder {
        TextView devNameTv;
        TextView timeTv;
        TextView actionTv;
    }
}
