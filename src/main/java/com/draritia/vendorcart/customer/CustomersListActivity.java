/*
 * Lists the customers for the logged-in user and filters them with a search view. Tapping a
 * customer stores it as the current vendor in shared preferences and opens GroupsActivity with the
 * same id and name as extras. onCreate reads the user id and type from preferences, binds the
 * adapter to vendorsList and posts the request. The response callback fills that shared list. Back
 * always returns to HomeNewActivity.
 */
package com.draritia.vendorcart.customer;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.draritia.vendorcart._interface.UserRequest;
import com.draritia.vendorcart.activity.GroupsActivity;
import com.draritia.vendorcart.activity.HomeNewActivity;
import com.draritia.vendorcart.adpter.VendorListAdapter;
import com.draritia.vendorcart.app.AppController;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.app.Utilities;
import com.draritia.vendorcart.bean.VendorBean;
import com.draritia.vendorcart.db.AppSharedPrefDb;
import com.draritia.vendorcart.utility.StringUtl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UserRequest is implemented only to log the request status.
 */
public class CustomersListActivity extends AppCompatActivity implements UserRequest {
    SharedPreferences sharedPreferences;
    RecyclerView recyclerView;
    String USER_TYPE = "";
    /**
     * Read as a long from "customer_id", defaulting to 0, and sent to the server as user_id.
     */
    long CUSTOMER_ID;
    SearchView searchView;
    ImageButton backBtn;
    TextView titleTv;
    VendorListAdapter vendorListAdapter;
    /**
     * The adapter holds this same list instance, so appending here and calling
     * notifyDataSetChanged refreshes the rows.
     */
    private List<VendorBean> vendorsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendors_list);
        getSupportActionBar().hide();
        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, MODE_PRIVATE);
        // CUSTOMER_ID and USER_TYPE must be read before getVendorsList, because its getParams
        // sends both.
        CUSTOMER_ID = sharedPreferences.getLong("customer_id", 0);
        USER_TYPE = sharedPreferences.getString("USER_TYPE", "");
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText("Customers ");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        searchView = (SearchView) findViewById(R.id.searchView);

        recyclerView = (RecyclerView) findViewById(R.id.rvVendor);
        vendorListAdapter = new VendorListAdapter(CustomersListActivity.this, vendorsList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(CustomersListActivity.this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(vendorListAdapter);
        // Expands the search field so it is visible, then drops focus so it isn't active when the
        // screen opens.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering runs through the adapter's Filter; returning false leaves SearchView
                // to handle the submit in its default way.
                vendorListAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                System.out.println("-- 1 : " + s);
                // The list is refiltered on every change to the query text.
                vendorListAdapter.getFilter().filter(s);
                return false;
            }
        });

        ActivityCompat.requestPermissions(CustomersListActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 102);
        getVendorsList();

        // The click listener can be set after the request is queued, because the response only
        // arrives in a later main-thread callback.
        vendorListAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int id, Object object) {

                // The cast relies on the adapter passing the clicked VendorBean; any other type
                // would throw ClassCastException.
                VendorBean vendorBean = (VendorBean) object;
                // The id is stored before the activity starts, so later screens can fall back to
                // the "VENDOR_ID" preference, as CustomerOutstandingActivity does when it gets no
                // extra.
                saveVendorId(vendorBean.getId(), vendorBean.getName());
                Intent intent = new Intent(CustomersListActivity.this, GroupsActivity.class);
                intent.putExtra("VENDOR_ID", vendorBean.getId());
                intent.putExtra("VENDOR_NAME", vendorBean.getName());
                startActivity(intent);

            }
        });
    }

    /**
     * Writes the vendor id, the vendor name and ADMIN_SALES_MAN set to 1; commit writes
     * synchronously, so the values are stored before the next activity reads them.
     */
    private void saveVendorId(int vendorId, String vendorName) {
        SharedPreferences.Editor spEditor = sharedPreferences.edit();
        spEditor.putInt("VENDOR_ID", vendorId);
        spEditor.putInt("ADMIN_SALES_MAN", 1);
        spEditor.putString("VENDOR_NAME", vendorName);
        spEditor.commit();
    }

    /**
     * Instead of popping the back stack, back starts HomeNewActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CustomersListActivity.this, HomeNewActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Posts user_id and user_type to the customers URL behind a progress dialog.
     */
    private void getVendorsList() {
        System.out.println(" s -- " + USER_TYPE);
        System.out.println(" s -- " + USER_TYPE);
        Utilities.setApplicationContext(CustomersListActivity.this);
        Utilities.showProgressDialog("", "Loading....", false);
        StringRequest customerRequest = new StringRequest(Request.Method.POST,
                UrlConfig.GET_CUSTOMERS, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonString) {

                System.out.println("  s -- " + jsonString);
                Utilities.hideProgressDialog();
                try {
                    // Any parse error is logged and skipped; entries added before the error stay
                    // in the list and are shown.
                    JSONObject jobj = new JSONObject(jsonString);
                    // Each entry's "name" fills both name and shop name; only shop name and
                    // address pass through StringUtl.checkNull.
                    JSONArray jobjResponse = jobj.getJSONArray("vendors_list");
                    if (jobjResponse.length() > 0) {
                        for (int i = 0; i < jobjResponse.length(); i++) {
                            JSONObject jsonObject = jobjResponse.getJSONObject(i);
                            VendorBean vendorBean = new VendorBean();
                            vendorBean.setId(jsonObject.getInt("id"));
                            vendorBean.setName(jsonObject.getString("name"));
                            vendorBean.setShopName(StringUtl.checkNull(jsonObject.getString("name")));
                            vendorBean.setAddress(StringUtl.checkNull(jsonObject.getString("address")));
                            vendorBean.setDescription(jsonObject.getString("description"));
                            vendorBean.setPhone(jsonObject.getString("mobile_no"));

                            vendorsList.add(vendorBean);
                        }

                        if (vendorsList.size() > 0) {
                            vendorListAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Refreshes the adapter after a parse error so the partially filled list is
                    // displayed.
                    vendorListAdapter.notifyDataSetChanged();
                }
                Utilities.hideProgressDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                try {
                    // Only a timeout shows a toast; any other error class is just printed.
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(CustomersListActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                    System.out.println(" ?????????? " + String.valueOf(volleyError.getClass()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> storeParams = new Hashtable<String, String>();
                // With no stored login the params become "0" and an empty user_type.
                storeParams.put("user_id", "" + CUSTOMER_ID);
                storeParams.put("user_type", "" + USER_TYPE);
                return storeParams;
            }
        };
        // Same timeout, retry and backoff settings as the outstanding report request.
        customerRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(customerRequest);
    }

    @Override
    public void onSendUpdateRequest(VendorBean vendorBean, int i) {
        // Only logs the status; this screen does not act on it.
        System.out.println("****  Request Status " + vendorBean.getRequestStatus());
    }
}
