/*
 * Feeds an ExpandableListView with record groups. Each HomeRecordInfo is one group: its period is
 * the header text and its histories list gives the child rows. Group and child views are recycled
 * through holder objects stored as view tags. The header switches its arrow and background with
 * the expanded state. Positions are used as ids and are declared unstable, so ids follow order,
 * not identity. The position of the last expanded group is recorded whenever the list expands one.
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
import com.sylarex.newthinker.been.HomeRecordInfo;
import com.sylarex.newthinker.been.RecordCategory;

import java.util.List;

public class RecordExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<HomeRecordInfo> datas;
    private ExpandableListView listView;

    public RecordExpandAdapter(Context context, List<HomeRecordInfo> recordInfos, ExpandableListView listView) {
        this.context = context;
        this.datas = recordInfos;
        this.listView = listView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ChildViewHolder holder;
        // Views are inflated and looked up once per new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = View.inflate(context, R.layout.item_home_record_child, null);
            holder.devNameTv = convertView.findViewById(R.id.devNameTv);
            holder.timeTv = convertView.findViewById(R.id.timeTv);
            holder.actionTv = convertView.findViewById(R.id.actionTv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The child is read from the group's histories list, so both indices must lie within the
        // counts that getGroupCount and getChildrenCount report.
        holder.devNameTv.setText(datas.get(groupPosition).histories.get(childPosition).devName);
        holder.timeTv.setText(datas.get(groupPosition).histories.get(childPosition).time);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's histories list, so that list must not be
        // null.
        return datas.get(groupPosition).histories.size();
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpand, View convertView, ViewGroup viewGroup) {

        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.item_history_msg_group, null);
            holder.timeTv = convertView.findViewById(R.id.timeTv);
            holder.arrowImgV = convertView.findViewById(R.id.arrow);
            holder.groupContainer = convertView.findViewById(R.id.groupContainer);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.timeTv.setText(datas.get(groupPosition).period);

        // Both branches set the arrow and the background, so a recycled header never keeps the
        // other state's look.
        if (isExpand) {
            holder.arrowImgV.setImageResource(R.drawable.gl_indicator_down);
            holder.groupContainer.setBackgroundResource(R.drawable.widget_corners_leftright_top_bg);
        } else {
            holder.arrowImgV.setImageResource(R.drawable.gl_indicator);
            holder.groupContainer.setBackgroundResource(R.drawable.widget_corners_bg);
        }

        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, unique only within one group.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions that change when the data is reordered, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class GroupViewHolder {
        TextView timeTv;
        ImageView arrowImgV;
        LinearLayout groupContainer;
    }

    class ChildViewHolder {
        TextView devNameTv;
        TextView timeTv;
        TextView actionTv;
    }


    /**
     * -1 means no group has been expanded yet. It is updated on each expand and left unchanged on
     * collapse.
     */
    private int lastExpandedGroupPosition = -1;

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        lastExpandedGroupPosition = groupPosition;
    }

    @Override
    public RecordCategory getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).histories.get(childPosition);
    }

    @Override
    public HomeRecordInfo getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

}
