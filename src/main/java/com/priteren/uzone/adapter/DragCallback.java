/*
 * Drives ItemTouchHelper for drag-only reordering. getMovementFlags allows four drag directions on
 * grids and two on lists, with no swipe; onMove accepts only moves between holders of equal view
 * type and passes the positions to an adapter that implements OnItemMoveListener;
 * onSelectedChanged and clearView tell DragStateCallback holders when a drag starts and when it is
 * released.
 */
package com.priteren.uzone.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class DragCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags;
        // grids drag in all four directions, lists only up and down
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlags=ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else  {
            dragFlags=ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Swipe flags of 0 leave no swipe direction, so onSwiped stays empty.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        // Holders whose view types differ refuse the move.
        if(source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The move is forwarded only when the RecyclerView's adapter implements
        // OnItemMoveListener. It is accepted either way.
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener)recyclerView.getAdapter()).onMove(source.getAdapterPosition(),target.getAdapterPosition());
        }
        // No data is moved and no notification is sent here; the OnItemMoveListener has to update
        // its list and notify the adapter for the rows to swap on screen.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state reports selection; the idle call that comes with a release is left to
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DragStateCallback) {
                ((DragStateCallback)viewHolder).onSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof DragStateCallback) {
            ((DragStateCallback)viewHolder).onCleared();
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press does not start a drag; the caller has to call ItemTouchHelper.startDrag for a
        // holder, for example from a handle's touch event.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

}
