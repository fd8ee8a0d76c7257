package com.draritia.vendorcart.activity;

import android.os.Bundle;

import com.draritia.vendorcart.app.UrlConfig;

import java.util.Map;

/**
 * The orders of a customer, or of all the customers of the logged-in salesman: VENDOR_ID 0 means
 * all of the user's orders, another id that customer's. STATUS "" means every status.
 */
public class SalesManOrdersListActivity extends OrdersListActivity {

    int VENDOR_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ORDER_LIST_URL = UrlConfig.GET_ORDER_LIST;
        // FROM 2 lets the details screen offer only what a customer or salesman may do.
        FROM = 2;
        VENDOR_ID = getIntent().getIntExtra("VENDOR_ID", 0);
        super.onCreate(savedInstanceState);
        if (ORDER_STATUS.length() == 0) {
            titleTv.setText("My Orders");
        }
    }

    @Override
    void addParams(Map<String, String> params) {
        params.put("vendor_id", VENDOR_ID + "");
    }
}
