/*
 * Feeds a grouped RecyclerView from the caller's list of VideoGroupEntity, which the adapter keeps
 * by reference without copying it. Every group gets a header that shows its name, and one child
 * row per VideoChildEntity that shows the child's name and path. Groups never have footers, so the
 * footer layout and footer binding do nothing. Counts and binds always read the list as it is at
 * the moment of the call.
 */
package video.list.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.ixretro.entity.VideoChildEntity;
import com.ixretro.entity.VideoGroupEntity;
import com.sylarex.newthinker.R;

import java.util.List;

/**
 * The recordings of a door bell's SD card, grouped by day folder: the folder name as header, one
 * row per recording (its name and type).
 */
public class VideoGroupAdapter extends GroupedRecyclerViewAdapter {

    private final List<VideoGroupEntity> groups;

    public VideoGroupAdapter(Context context, List<VideoGroupEntity> groups) {
        super(context);
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<VideoChildEntity> children = groups.get(groupPosition).children;
        // A group whose children list is null shows only its header.
        return children == null ? 0 : children.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_video_group_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // hasFooter is false for every group, so 0 here stands for no footer layout.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_video_group_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.group_name, groups.get(groupPosition).name);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The child is looked up in the same list that getChildrenCount counted, so childPosition
        // stays below that count.
        VideoChildEntity child = groups.get(groupPosition).children.get(childPosition);
        holder.setText(R.id.child_name, child.name);
        // The child_type view is filled with the child's path, because the entity's type is not
        // read here.
        holder.setText(R.id.child_type, child.path);
    }
}
