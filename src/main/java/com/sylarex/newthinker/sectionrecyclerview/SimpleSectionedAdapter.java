/*
 * Flattens sections into one adapter list. Each section takes one header position followed by its
 * items. getSectionAndIndex maps a flat position back to {section, index}. getItemViewType,
 * onBindViewHolder and isSectionHeaderPosition all rely on that mapping. Headers get a built-in
 * TextView holder, and item holders come from the subclass.
 */
package com.sylarex.newthinker.sectionrecyclerview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter that lays its items out in sections: each section is one header row with
 * the section title, followed by the section's items. Subclasses give the section and item
 * counts, the titles and the item holders.
 */
public abstract class SimpleSectionedAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved for headers, so a subclass's getSectionItemViewType must never return -1, or its
     * items would be built as header holders.
     */
    protected static final int TYPE_SECTION_HEADER = -1;

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract String getSectionHeaderTitle(int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * The item view type of a position inside its section; 0 unless a subclass needs more.
     */
    protected int getSectionItemViewType(int section, int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Each section adds one header plus its items. Example: sections of 2 and 3 items give 3 +
        // 4 = 7.
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += 1 + getItemCountForSection(s);
        }
        return count;
    }

    /**
     * Section and index inside the section of an adapter position: {section, index}, where index
     * is -1 for the section's header row.
     */
    public int[] getSectionAndIndex(int position) {
        // A linear scan over the sections on every call. Example with sizes 2 and 3: position 5
        // skips section 0 (start becomes 3), falls in section 1 because 5 < 7, and gives index 5 -
        // 3 - 1 = 1.
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int size = 1 + getItemCountForSection(s);
            if (position < start + size) {
                return new int[]{s, position - start - 1};
            }
            start += size;
        }
        // A position past the last item also gives index -1, so isSectionHeaderPosition reports it
        // as a header.
        return new int[]{-1, -1};
    }

    public boolean isSectionHeaderPosition(int position) {
        return getSectionAndIndex(position)[1] == -1;
    }

    @Override
    public int getItemViewType(int position) {
        int[] si = getSectionAndIndex(position);
        if (si[1] == -1) {
            return TYPE_SECTION_HEADER;
        }
        return getSectionItemViewType(si[0], si[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            TextView title = new TextView(parent.getContext());
            // Converts 10 dp to pixels for the current screen; the bottom padding is half of that.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    parent.getResources().getDisplayMetrics());
            title.setPadding(pad, pad, pad, pad / 2);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderHolder(title);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] si = getSectionAndIndex(position);
        if (si[1] == -1) {
            ((HeaderHolder) holder).title.setText(getSectionHeaderTitle(si[0]));
        } else {
            // The unchecked cast holds because every non-header holder was made by
            // onCreateItemViewHolder.
            onBindItemViewHolder((VH) holder, si[0], si[1]);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderHolder(TextView itemView) {
            super(itemView);
            title = itemView;
        }
    }
}
