/*
 * Hands a VendorBean and its list position to whoever sends the update.
 */
package com.draritia.vendorcart._interface;

import com.draritia.vendorcart.bean.VendorBean;

public interface UserRequest {
    void onSendUpdateRequest(VendorBean vendorBean, int position);
}
