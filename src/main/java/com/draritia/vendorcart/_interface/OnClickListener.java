package com.draritia.vendorcart._interface;

/**
 * Row tap in a list: the position and the bean bound to that row.
 */
public interface OnClickListener {
    void onClick(int position, Object object);
}
