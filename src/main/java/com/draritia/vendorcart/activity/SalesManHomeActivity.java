/*
 * Shows a navigation drawer and a one-column list of vendors fetched from the server for the user
 * stored in preferences. onCreate reads customer_id and USER_TYPE, wires the drawer and the
 * adapter, then calls getVendorsList. That reply appends parsed vendors to vendorsList and
 * notifies the adapter. Tapping a vendor stores its id as VENDOR_ID and opens GroupsActivity for
 * it. The drawer leads to the profile, the orders list, or logout, which resets the login keys and
 * returns to LoginActivity.
 */
package com.draritia.vendorcart.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;
import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart._interface.UserRequest;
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

public class SalesManHomeActivity extends AppCompatActivity implements UserRequest,NavigationView.OnNavigationItemSelectedListener {

    ImageButton backBtn;
    TextView titleTv;
    SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate, defaulting to 0 when none is stored, and sent as user_id.
     */
    long CUSTOMER_ID ;
    /**
     * Read once in onCreate, defaulting to empty, and sent as user_type.
     */
    String USER_TYPE = "";
    RecyclerView recyclerView;
    /**
     * Given to the adapter in onCreate and appended to by the vendor reply in getVendorsList.
     */
    private List<VendorBean> vendorsList = new ArrayList<>();
    VendorListAdapter vendorListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesman_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sharedPreferences = SalesManHomeActivity.this.getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, Context.MODE_PRIVATE);
        CUSTOMER_ID = sharedPreferences.getLong("customer_id", 0);
        USER_TYPE = sharedPreferences.getString("USER_TYPE","");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Calling syncState after adding the listener makes the toolbar icon match the drawer's
        // current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        recyclerView = (RecyclerView)findViewById(R.id.rvVendor);
        vendorListAdapter = new VendorListAdapter(this,vendorsList);
        // A span count of 1 lays the vendors out in a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(SalesManHomeActivity.this,1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(vendorListAdapter);

        vendorListAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int actionId, Object object) {

                VendorBean vendorBean = (VendorBean) object;
                // The id is saved to preferences before GroupsActivity starts, and it is also
                // passed along with the name as extras.
                saveVendorId(vendorBean.getId());
                Intent mIntent = new Intent(SalesManHomeActivity.this,
                        GroupsActivity.class);
                mIntent.putExtra("VENDOR_ID",vendorBean.getId());
                mIntent.putExtra("VENDOR_NAME",vendorBean.getName());
                startActivity(mIntent);

            }
        });

        // Only onCreate calls this, so the list is loaded once per activity instance.
        getVendorsList();
    }


    /**
     * commit writes synchronously, so the id is stored before the next activity starts.
     */
    private void saveVendorId(int vendorId) {
        SharedPreferences.Editor prefEditor = sharedPreferences.edit();
        prefEditor.putInt("VENDOR_ID",vendorId);
        prefEditor.commit();
    }

    private void getVendorsList() {
        System.out.println(" USER_TYPE >> -- "+USER_TYPE);
        // Utilities is given this activity as its context before it shows the progress dialog,
        // which each outcome below hides.
        Utilities.setApplicationContext(SalesManHomeActivity.this);
        Utilities.showProgressDialog("","Loading....",false);
        StringRequest strRequest = new StringRequest(Request.Method.POST,
                UrlConfig.GET_CUSTOMERS, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Utilities.hideProgressDialog();
                try {
                    // The reply must be an object with a vendors_list array, and each entry needs
                    // id, name, shop_name, address and phone. A missing key throws into the catch,
                    // leaving the vendors added so far in the list.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("vendors_list");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            VendorBean vendor = new VendorBean();
                            vendor.setId(jo.getInt("id"));
                            vendor.setName(jo.getString("name"));
                            vendor.setShopName(StringUtl.checkNull(jo.getString("shop_name")));
                            vendor.setAddress(StringUtl.checkNull(jo.getString("address")));
                            vendor.setPhone(jo.getString("phone"));
                            vendorsList.add(vendor);
                        }
                        // The adapter is notified once after the loop rather than once per item.
                        if (vendorsList.size() > 0) {
                            vendorListAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utilities.hideProgressDialog();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.hideProgressDialog();
                try {
                    // Only a timeout gets a message; the class of every error is printed.
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(SalesManHomeActivity.this,
                                "Network Problem Occurs, Please try after some time",
                                Toast.LENGTH_LONG).show();
                    }
                    System.out.println(" ?????????? " + error.getClass());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Hashtable rejects null values, but both values are built by string concatenation
                // and so are never null; with no stored customer, user_id is sent as "0".
                Map<String, String> para = new Hashtable<String, String>();
                para.put("user_id", CUSTOMER_ID + "");
                para.put("user_type",USER_TYPE+"");
                return para;
            }
        };
        // Uses the same UrlConfig timeout and retry settings as the registration request.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strRequest);

    }

    @Override
    public void onSendUpdateRequest(VendorBean vendor,  int position) {

        System.out.println("****  Request Status " + vendor.getRequestStatus());

    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_logout) {
            logout();
        }  else if (id == R.id.nav_profile) {
            Intent mIntent = new Intent(SalesManHomeActivity.this, ProfileActivity.class);
            // Profile opens with VENDOR_ID 0 rather than the saved vendor, and FROM tells it the
            // sales man screen started it.
            mIntent.putExtra("VENDOR_ID",0);
            mIntent.putExtra("FROM","SALES_MAN");
            startActivity(mIntent);
        }  else if (id == R.id.nav_slideshow) {
            // nothing to do for the slideshow item

        }  else if (id == R.id.nav_orders) {
            // The orders list gets an empty STATUS and a VENDOR_ID of 0.
            Intent mIntent = new Intent(SalesManHomeActivity.this, SalesManOrdersListActivity.class);
            mIntent.putExtra("STATUS","");
            mIntent.putExtra("VENDOR_ID",0);
            startActivity(mIntent);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after any item, slideshow included, and returning true marks the item
        // as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Resets only customer_id and login_status; other keys such as VENDOR_ID and USER_TYPE keep
     * their values.
     */
    private void logout() {
        final SharedPreferences.Editor prefs = sharedPreferences.edit();
        prefs.putLong("customer_id", 0);
        prefs.putInt("login_status", 0);
        prefs.commit();
        Intent mIntent = new Intent(SalesManHomeActivity.this, LoginActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
        // Finishing removes this screen, so Back from the login screen does not return to it.
        finish();
    }
}
