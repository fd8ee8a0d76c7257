package com.draritia.vendorcart._interface;

/**
 * Called when an adapter has bound its last row.
 */
public interface AdapterLoadCompletedListener {
    void loadCompleted(int position);
}
