package com.draritia.vendorcart._interface;

import android.view.View;

/**
 * Item row tap: the position, the bean and the row view.
 */
public interface OnClickListenerWithView {
    void onClick(int position, Object object, View view);
}
