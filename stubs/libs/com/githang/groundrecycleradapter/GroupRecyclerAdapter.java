// Stand-in for com.githang.groundrecycleradapter.GroupRecyclerAdapter of the group recycler
// adapter library (not served by Maven Central): a RecyclerView adapter that lays out groups as a
// title row followed by the group's child rows; only the members the app uses.
package com.githang.groundrecycleradapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class GroupRecyclerAdapter<G, TVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CHILD = 2;

    private List<G> mGroups;
    private final boolean mShowTitle;

    public GroupRecyclerAdapter(List<G> groups) {
        this(groups, true);
    }

    public GroupRecyclerAdapter(List<G> groups, boolean showTitle) {
        mGroups = groups;
        mShowTitle = showTitle;
    }

    protected abstract int getChildCount(G group);

    protected abstract TVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindGroupViewHolder(TVH holder, int groupPosition);

    protected abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition);

    public void setGroups(List<G> groups) {
        mGroups = groups;
        notifyDataSetChanged();
    }

    /** Call after the group list or a group's children changed. */
    public void updataData() {
        notifyDataSetChanged();
    }

    public boolean isShowTitle() {
        return mShowTitle;
    }

    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    public G getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    /**
     * Group and child index of an adapter position: {group, child}, child -1 for a title row.
     */
    public int[] getGroupChildPosition(int position) {
        int start = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            int rows = (mShowTitle ? 1 : 0) + getChildCount(mGroups.get(g));
            if (position < start + rows) {
                int child = position - start - (mShowTitle ? 1 : 0);
                return new int[]{g, child};
            }
            start += rows;
        }
        return new int[]{-1, -1};
    }

    /** Adapter position of a group's first row (its title when titles are shown). */
    public int getGroupItemPosition(int groupPosition) {
        int position = 0;
        for (int g = 0; g < groupPosition; g++) {
            position += (mShowTitle ? 1 : 0) + getChildCount(mGroups.get(g));
        }
        return position;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            count += (mShowTitle ? 1 : 0) + getChildCount(mGroups.get(g));
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getGroupChildPosition(position)[1] < 0 ? TYPE_TITLE : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_TITLE ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] pos = getGroupChildPosition(position);
        if (pos[1] < 0) {
            onBindGroupViewHolder((TVH) holder, pos[0]);
        } else {
            onBindChildViewHolder((CVH) holder, pos[0], pos[1]);
        }
    }
}
