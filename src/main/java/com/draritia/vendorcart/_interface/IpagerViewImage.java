package com.draritia.vendorcart._interface;

/**
 * A tap on a gallery page: the image link of that page.
 */
public interface IpagerViewImage {
    void viewImage(Object item, int position);
}
