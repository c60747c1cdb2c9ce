package com.priteren.uzone.adapter;

/**
 * DragCallback calls onMove for an accepted move when its RecyclerView's adapter implements
 * this.
 */
public abstract interface OnItemMoveListener {
    abstract void onMove(int from, int to);
}
