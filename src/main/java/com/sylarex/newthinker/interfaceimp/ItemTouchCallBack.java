/*
 * Supplies ItemTouchHelper with drag-only movement: dragging is off until enabled, and onMove does
 * nothing here, so without a subclass an item can be lifted but never reorders.
 */
package com.sylarex.newthinker.interfaceimp;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder callback for lists and grids: items move up and down (and sideways in a grid)
 * after a long press, but only while setLongPressDragEnabled(true) is in force. Swiping is off.
 * Subclasses move their data in onMove and act on the drop in onSelectedChanged (state idle).
 */
public class ItemTouchCallBack extends ItemTouchHelper.Callback {

    /**
     * Starts false; ItemTouchHelper asks isLongPressDragEnabled on each long press, so toggling
     * takes effect at the next press.
     */
    private boolean longPressDragEnabled;

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Only GridLayoutManager and its subclasses add sideways moves; a LinearLayoutManager
        // list, even a horizontal one, gets up and down only.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // 0 for the swipe flags matches isItemViewSwipeEnabled returning false.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
