package com.draritia.vendorcart._interface;

/**
 * Row actions that item and cart adapters hand to the activity hosting them.
 */
public interface ItemListener {
    void addItem(Object item, int position);

    void openQuantityDialog(Object item, int position);

    void updateQty(Object item, int quantity, int position);

    void callAlternativeItem(Object item, int position);
}
