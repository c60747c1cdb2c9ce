/*
 * DragCallback calls onSelected when a drag picks a holder, onCleared on release.
 */
package com.priteren.uzone.adapter;

public abstract interface DragStateCallback {
    void onSelected();
    void onCleared();
}
