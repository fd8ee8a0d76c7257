/*
 * Shows the orders of one status for the customer id kept in shared preferences, as a one-column
 * list. onCreate reads the status from the launching intent and wires up the adapter, the back
 * button and the date filter. onResume and each picked date range call getOrders, which POSTs the
 * user id, the lower-cased status and the date range to ORDER_LIST_URL through Volley. The
 * response refills orderList, the same list the adapter was built on, so the adapter is told to
 * redraw instead of being handed a new list. Tapping a row opens OrderDetailActivity with that
 * order's id, bean and status, plus FROM.
 */
package com.draritia.vendorcart.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart.adpter.SalesManOrdersListAdapter;
import com.draritia.vendorcart.app.AppController;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.app.Utilities;
import com.draritia.vendorcart.bean.OrderBean;
import com.draritia.vendorcart.db.AppSharedPrefDb;
import com.draritia.vendorcart.network.ConnectionDetector;
import com.draritia.vendorcart.utility.DateRangeFilter;
import com.draritia.vendorcart.utility.StringUtl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrdersListActivity extends AppCompatActivity {

    ImageButton backBtn,ivFilter;
    TextView titleTv;
    long CUSTOMER_ID;
    RecyclerView rvOrder;
    SalesManOrdersListAdapter ordersListAdapter;
    SharedPreferences sharedPreferences;

    /**
     * Shared with the adapter by reference, and getOrders clears and refills it in place.
     * Assigning a new list to this field would leave the adapter showing the old one.
     */
    ArrayList<OrderBean> orderList = new ArrayList<>();
    /**
     * Sent as order_status. It is set in onCreate from the STATUS extra before onResume first
     * calls getOrders.
     */
    String ORDER_STATUS = "";
    /**
     * The list endpoint and the FROM value sent to the details screen; the salesman and customer
     * list (SalesManOrdersListActivity) sets its own.
     */
    String ORDER_LIST_URL = UrlConfig.URL_GET_ORDER_LIST_2;
    int FROM = 0;

    /**
     * Empty until a range is picked, so the first load sends empty from_date and to_date values.
     */
    String FROM_DATE = "",TO_DATE = "";
    /**
     * Each picked range is stored and a new request is sent at once. The fields keep their values,
     * so every later onResume reload also sends the last picked range.
     */
    DateRangeFilter dateRangeFilter = new DateRangeFilter(this, new DateRangeFilter.Listener() {
        @Override
        public void onRange(String fromDate, String toDate) {
            FROM_DATE = fromDate;
            TO_DATE = toDate;
            getOrders();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_orders_list);
        getSupportActionBar().hide();

        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, Context.MODE_PRIVATE);
        // This is 0 when no customer is stored, and the request then sends user_id as "0".
        CUSTOMER_ID = sharedPreferences.getLong("customer_id", 0);

        rvOrder = findViewById(R.id.rvOrder);

        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleTv = findViewById(R.id.titleTv);
        titleTv.setText("My Orders");

        rvOrder = findViewById(R.id.rvOrder);

        GridLayoutManager layoutManager
                = new GridLayoutManager(this,1,LinearLayoutManager.VERTICAL,false);

        ordersListAdapter = new SalesManOrdersListAdapter(this,orderList);
        rvOrder.setLayoutManager(layoutManager);
        rvOrder.setAdapter(ordersListAdapter);
        ordersListAdapter.setOnTapListener(new OnClickListener() {
            @Override
            public void onClick(int position, Object object) {
                OrderBean bean = (OrderBean) object;
                Intent i = new Intent(OrdersListActivity.this,OrderDetailActivity.class);
                i.putExtra("ORDER_ID",bean.getId());
                i.putExtra("ORDER_BEAN",bean);
                i.putExtra("STATUS",bean.getStatus());
                // Tells OrderDetailActivity which list opened it, using this activity's FROM
                // value.
                i.putExtra("FROM",FROM);
                startActivity(i);
            }
        });

        // The raw extra is used for the title, so "Canceled" shows "Canceled Orders". The check
        // below changes only the value sent, which becomes "rejected".
        ORDER_STATUS = getIntent().getStringExtra("STATUS");
        titleTv.setText(ORDER_STATUS + " Orders");

        if (ORDER_STATUS.equalsIgnoreCase("Canceled")) {
            ORDER_STATUS = "rejected";
        }

        ivFilter = findViewById(R.id.ivFilter);
        ivFilter.setVisibility(View.VISIBLE);
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dateRangeFilter.show(ivFilter);
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();

        // The list reloads on every resume, including the return from the detail screen, so
        // changes made there appear. When offline, only a dialog is shown and the rows already
        // loaded stay.
        if (ConnectionDetector.isNetworkAvailable(this)) {
            System.out.println("-- isNetworkAvailable  s>>. ///// ");

            System.out.println("-- ORDER_STATUS "+ORDER_STATUS);
            getOrders();

        } else {
            ConnectionDetector.showAlertDialog(this, "No Internet Connection",
                    "Please enable the Internet.", false);

        }
    }

    /**
     * Further parameters of the list request, none here.
     */
    void addParams(Map<String, String> params) {
    }

    private void getOrders() {

        // A progress dialog is shown for each request. Both the success path and the error path
        // hide it.
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);

        StringRequest  stringRequest = new StringRequest(Request.Method.POST, ORDER_LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {

                        System.out.println("///////////////////////RESPONSE  s >>. ///// " + result);
                        Utilities.hideProgressDialog();

                        try {
                            JSONObject reader = new JSONObject(result);
                            // Cleared before the array is read. A response without order_list, or
                            // with a bad first row, therefore leaves the list empty rather than
                            // showing the previous results.
                            orderList.clear();
                            JSONArray jsonArray = reader.getJSONArray("order_list");
                            if (jsonArray.length() > 0) {

                                for (int j = 0; j < jsonArray.length(); j++) {

                                    JSONObject jObject = jsonArray.getJSONObject(j);
                                    OrderBean obj = new OrderBean();
                                    obj.setId(jObject.getInt("id"));
                                    // ground_total arrives as a string and is parsed here. A
                                    // non-numeric value throws NumberFormatException, which the
                                    // catch below handles, so the loop stops at that row.
                                    obj.setGrand_total(Double.valueOf(jObject.getString("ground_total")));
                                    obj.setOrderNumber(jObject.getString("order_number"));
                                    obj.setDate_time(jObject.getString("date_time1"));
                                    obj.setPaymentStatus(jObject.getString("payment_status"));
                                    obj.setVendorName(jObject.getString("v_name"));
                                    obj.setPhone(jObject.getString("v_phone"));
                                    obj.setEmail(jObject.getString("email"));
                                    // Only v_address goes through StringUtl.checkNull. Every other
                                    // field is stored exactly as getString returns it.
                                    obj.setAddress(StringUtl.checkNull(jObject.getString("v_address")));
                                    obj.setStatus(jObject.getString("status"));
                                    obj.setOrderBy(jObject.getString("o_name"));
                                    orderList.add(obj);
                                }
                                ordersListAdapter.notifyDataSetChanged();
                            }
                            else {
                                ordersListAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // The rows read before the error are shown, and the list stays in step.
                            ordersListAdapter.notifyDataSetChanged();
                        }

                        Utilities.hideProgressDialog();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.hideProgressDialog();

                try {
                    // Only a timeout produces a toast. Other errors are just printed, and the rows
                    // already shown stay.
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(OrdersListActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                    }

                    System.out.println(" ?????????? " +String.valueOf(error.getClass()));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Hashtable throws NullPointerException on a null value, so every value put here
                // must be non-null. The date fields start as "", not null.
                Map<String, String> params = new Hashtable<String, String>();
                //Adding parameters to request

                params.put("user_id", CUSTOMER_ID+"");
                params.put("order_status", ORDER_STATUS.toLowerCase());
                params.put("from_date", FROM_DATE);
                params.put("to_date", TO_DATE);
                addParams(params);


                return params;
            }


        };

        // The timeout and the retry count come from UrlConfig. The backoff multiplier is Volley's
        // default.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

}
