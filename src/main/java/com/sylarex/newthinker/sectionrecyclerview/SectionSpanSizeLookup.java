/*
 * Gives each position a grid span by asking the sectioned adapter whether that position is a
 * header, so titles take a whole row.
 */
package com.sylarex.newthinker.sectionrecyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid span sizes for a sectioned adapter: a section header takes a whole row, an item one cell.
 */
public class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final SimpleSectionedAdapter<?> adapter;
    private final GridLayoutManager layoutManager;

    public SectionSpanSizeLookup(SimpleSectionedAdapter<?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // The span count is read on every call, so a changed column count is picked up.
        return adapter.isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
    }
}
