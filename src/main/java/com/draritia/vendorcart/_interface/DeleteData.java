package com.draritia.vendorcart._interface;

import com.draritia.vendorcart.bean.OrderBean;

/**
 * Removes one cart line.
 */
public interface DeleteData {
    void deleteP(OrderBean orderBean, int position);
}
