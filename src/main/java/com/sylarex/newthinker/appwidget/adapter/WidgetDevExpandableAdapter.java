/*
 * Feeds an ExpandableListView from a list of WidgetDevInfo: each entry is a group row, and its
 * keyInfos list supplies that group's child rows. A group row shows the device icon and name, with
 * an arrow that follows the expanded state. A child row shows the key's icon and name, with a mark
 * taken from isIsselected. The list is held by reference, so changes the caller makes to it, such
 * as toggling a key's selection, appear the next time the rows are drawn.
 */
package com.sylarex.newthinker.appwidget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.bean.WidgetKeyInfo;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;

import java.util.List;

/**
 * The devices that can go on the quick-control widget (groups) with their keys (children); a
 * selected key shows a check mark. An entry whose device no longer exists (devInfo null) shows as
 * an empty group without keys.
 */
public class WidgetDevExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Held by reference, not copied; group positions index straight into it.
     */
    private List<WidgetDevInfo> devices;

    public WidgetDevExpandableAdapter(Context context, List<WidgetDevInfo> devices, ExpandableListView listView) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getGroupCount() {
        return devices.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<WidgetKeyInfo> keys = devices.get(groupPosition).keyInfos;
        // A null keyInfos counts as zero children instead of failing, so the list view asks for no
        // child rows of that group.
        return keys == null ? 0 : keys.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return devices.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return devices.get(groupPosition).keyInfos.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions; with hasStableIds false the list view does not rely on them
        // staying the same across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row may be passed in, so every view below is set on each call, including the
        // empty case; otherwise content from another group would remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_widget_dev_group, parent, false);
        }
        WidgetDevInfo info = devices.get(groupPosition);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
        if (info.devInfo != null) {
            icon.setImageResource(WidgetUtil.getDevDrawable(context, info.devInfo));
            name.setText(info.devInfo.name);
        } else {
            // Cleared explicitly because a reused row may still show a previous device's icon and
            // name.
            icon.setImageDrawable(null);
            name.setText("");
        }
        arrow.setImageResource(isExpanded ? R.drawable.widget_arrow_up : R.drawable.widget_arrow_down);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_widget_dev_key, parent, false);
        }
        WidgetDevInfo info = devices.get(groupPosition);
        // Reached only for groups that reported children, so keyInfos is non-null here. The state
        // icon is set from isIsselected on every bind, so a reused row always shows the current
        // key's selection.
        WidgetKeyInfo key = info.keyInfos.get(childPosition);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(WidgetUtil.getDevKeyIconRes(info.devInfo, key));
        ((TextView) convertView.findViewById(R.id.name)).setText(key.key_name);
        ((ImageView) convertView.findViewById(R.id.state_icon)).setImageResource(key.isIsselected() ? R.drawable.widget_key_selected : R.drawable.widget_key_unselected);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every key row reports clicks, so a child click listener receives taps on any key.
        return true;
    }
}
