/*
 * Shows the logged-in user's name, phone and email from shared preferences above a menu built in
 * loadProducts, and routes each menu tap by the item's name. The order items open
 * OrdersListActivity when the FROM extra is "HOME", and SalesManOrdersListActivity with VENDOR_ID
 * for any other value. "Customer List" appears only for the admin user type. Logout first POSTs
 * the user id to the logout URL. Any parsed response, whatever its code, then clears the stored
 * login and restarts at LoginActivity as a new task, while a parse failure or a network failure
 * leaves the user logged in.
 */
package com.draritia.vendorcart.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart.adpter.ProfileAdapter;
import com.draritia.vendorcart.app.AppController;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.app.Utilities;
import com.draritia.vendorcart.bean.VendorBean;
import com.draritia.vendorcart.customer.CustomerChangePasswordActivity;
import com.draritia.vendorcart.customer.CustomersListActivity;
import com.draritia.vendorcart.db.AppSharedPrefDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {
    ImageButton backBtn;
    TextView titleTv, tvPhoneEmail;
    private RecyclerView rvProfile;
    /**
     * Null when the adapter is built in onCreate. loadProducts then fills a new list and passes it
     * to the adapter through setProducts.
     */
    private List<VendorBean> products;
    private ProfileAdapter recyclerviewAdapter;
    /**
     * FROM is read from the intent in onCreate and compared in the tap handler. userType decides
     * in loadProducts whether the admin-only item is added.
     */
    String FROM = "",userType = "";
    long CUSTOMER_ID;
    SharedPreferences sharedPreferences;
    TextView tvName;
    String NAME, PHONE, EMAIL;
    int VENDOR_ID;
    ImageView ivEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().hide();


        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        titleTv = findViewById(R.id.titleTv);
        titleTv.setText("Profile");

        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, Context.MODE_PRIVATE);
        CUSTOMER_ID = sharedPreferences.getLong("customer_id", 0);
        // A VENDOR_ID intent extra wins. Without one, the stored VENDOR_ID is used, and 0 when
        // neither exists.
        VENDOR_ID = getIntent().getIntExtra("VENDOR_ID", sharedPreferences.getInt("VENDOR_ID", 0));
        NAME = sharedPreferences.getString("customer_name", "");
        PHONE = sharedPreferences.getString("phone_number", "");
        EMAIL = sharedPreferences.getString("customer_email", "");

        userType = sharedPreferences.getString("USER_TYPE", "");

        rvProfile = findViewById(R.id.rvProfile);
        tvName = findViewById(R.id.tvName);
        ivEdit = findViewById(R.id.ivEdit);
        tvPhoneEmail = findViewById(R.id.tvPhoneEmail);
        tvName.setText(""+NAME);
        // Phone and email are joined by a single space. A missing value reads as "", so only the
        // space shows when both are absent.
        tvPhoneEmail.setText(PHONE + " " + EMAIL);

        FROM = getIntent().getStringExtra("FROM");

        recyclerviewAdapter = new ProfileAdapter(this, products);
        GridLayoutManager layoutManager
                = new GridLayoutManager(this, 1);
        rvProfile.setLayoutManager(layoutManager);
        rvProfile.setAdapter(recyclerviewAdapter);
        recyclerviewAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position, Object object) {

                VendorBean bean = (VendorBean) object;
                // Routing compares against the exact names set in loadProducts, so renaming an
                // item there needs the same change here.
                if (bean.getName().equals("Customer List")) {

                    Intent i = new Intent(ProfileActivity.this, CustomersListActivity.class);
                    startActivity(i);

                } else if (bean.getName().equals("Accepted Orders")) {

                    // For each order item, "HOME" opens the customer's own list, keyed by the
                    // stored customer id. "VENDOR" and every other value open the salesman list
                    // for VENDOR_ID with the same status.
                    if (FROM.equals("HOME")) {

                        Intent i = new Intent(ProfileActivity.this, OrdersListActivity.class);
                        i.putExtra("STATUS", "Accepted");
                        startActivity(i);
                    } else if (FROM.equals("VENDOR")) {

                        Intent i = new Intent(ProfileActivity.this, SalesManOrdersListActivity.class);
                        i.putExtra("VENDOR_ID", VENDOR_ID);
                        i.putExtra("STATUS", "Accepted");
                        startActivity(i);
                    } else {
                        Intent i = new Intent(ProfileActivity.this, SalesManOrdersListActivity.class);
                        i.putExtra("VENDOR_ID", VENDOR_ID);
                        i.putExtra("STATUS", "Accepted");
                        startActivity(i);
                    }

                } else if (bean.getName().equals("Completed Orders")) {

                    if (FROM.equals("HOME")) {
                        Intent i = new Intent(ProfileActivity.this, OrdersListActivity.class);
                        i.putExtra("STATUS", "Completed");
                        startActivity(i);
                    } else if (FROM.equals("VENDOR")) {

                        Intent i = new Intent(ProfileActivity.this, SalesManOrdersListActivity.class);
                        i.putExtra("VENDOR_ID", VENDOR_ID);
                        i.putExtra("STATUS", "Completed");
                        startActivity(i);
                    } else {
                        Intent i = new Intent(ProfileActivity.this, SalesManOrdersListActivity.class);
                        i.putExtra("VENDOR_ID", VENDOR_ID);
                        i.putExtra("STATUS", "Completed");
                        startActivity(i);
                    }

                } else if (bean.getName().equals("Canceled Orders")) {


                    if (FROM.equals("HOME")) {
                        Intent i = new Intent(ProfileActivity.this, OrdersListActivity.class);
                        // Sent as "Rejected", so the list title reads "Rejected Orders" and
                        // "rejected" is sent as order_status. The "Canceled" mapping in
                        // OrdersListActivity is not reached from this screen.
                        i.putExtra("STATUS", "Rejected");
                        startActivity(i);
                    } else if (FROM.equals("VENDOR")) {


                        Intent i = new Intent(ProfileActivity.this, SalesManOrdersListActivity.class);
                        i.putExtra("STATUS", "Rejected");
                        i.putExtra("VENDOR_ID", VENDOR_ID);
                        startActivity(i);
                    } else {  Intent i = new Intent(ProfileActivity.this, SalesManOrdersListActivity.class);
                        i.putExtra("STATUS", "Rejected");

                        i.putExtra("VENDOR_ID", VENDOR_ID);
                        startActivity(i);}

                } else if (bean.getName().equals("Logout")) {
                    // Asks the server first. The stored login is cleared only later, in
                    // callLogout.
                    logout();
                }
                else if (bean.getName().equals("Update Password")) {

                    Intent i = new Intent(ProfileActivity.this, CustomerChangePasswordActivity.class);
                    startActivity(i);
                }
            }
        });


        // Opens the edit screen. onResume rereads the name and email when the user comes back.
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileActivity.this, EditProfileActivity.class);
                startActivity(i);

            }
        });

        loadProducts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Name and email are reread on every resume so that edits appear. The phone keeps the
        // value read in onCreate.
        tvName.setText(sharedPreferences.getString("customer_name", ""));
        tvPhoneEmail.setText(PHONE + " " + sharedPreferences.getString("customer_email", ""));
    }

    private void loadProducts() {
        // A new list on each call: "Update Password" first, then "Customer List" only when the
        // user type equals "admin" ignoring case, then the three order lists and "Logout". That
        // gives five items for other users and six for admin.
        products = new ArrayList<>();

        VendorBean obj = new VendorBean();
        obj.setName("Update Password");
        obj.setDescription("update/change password.");
        products.add(obj);

        System.out.println("-- userType " + userType);
        if (userType.equalsIgnoreCase("admin")) {

            VendorBean obj1 = new VendorBean();
            obj1.setName("Customer List");
            obj1.setDescription("Yours customer list ");
            products.add(obj1);
        }

        VendorBean obj2 = new VendorBean();
        obj2.setName("Accepted Orders");
        obj2.setDescription("Orders list");
        products.add(obj2);


        VendorBean obj3 = new VendorBean();
        obj3.setName("Completed Orders");
        obj3.setDescription("Orders list");
        products.add(obj3);

        VendorBean obj4 = new VendorBean();
        obj4.setName("Canceled Orders");
        obj4.setDescription("Orders list");
        products.add(obj4);

        VendorBean obj5 = new VendorBean();
        obj5.setName("Logout");
        products.add(obj5);

        recyclerviewAdapter.setProducts(products);
    }

    /**
     * Resets customer_id, login_status, the first-login flag and unixTime. Name, email, USER_TYPE
     * and VENDOR_ID are left as they are.
     */
    private void callLogout() {


        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("customer_id", 0);
        editor.putInt("login_status", 0);
        editor.putInt("FIRST_TIME_LOGIN_UPDATE_PWD_STATUS", 0);

        editor.putString("unixTime", "");
        // commit writes synchronously, so the reset values are stored before the login screen
        // starts.
        editor.commit();

        Intent i = new Intent(ProfileActivity.this, LoginActivity.class);
        // These flags start the login screen in a fresh task with the old task cleared, so Back
        // cannot return to this profile. finish ends this activity as well.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    public void logout() {

        System.out.println("/////////// checkLogin");

        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_USER_LOGOUT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {

                        System.out.println("/////////// " + result);
                        // The dialog is hidden before parsing, so the JSON failure path below does
                        // not need to hide it.
                        Utilities.hideProgressDialog();

                        try {
                            JSONObject object = new JSONObject(result);

                            int responseCode = object.getInt("code");

                            // Code 100 and every other code both end in callLogout. Only a
                            // response that cannot be parsed as JSON with an int "code" keeps the
                            // user logged in.
                            if (responseCode == 100) {

                                callLogout();
                            } else {
                                callLogout();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The user stays logged in and is told.
                            Toast.makeText(ProfileActivity.this, "Server busy...", Toast.LENGTH_LONG).show();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("//////volley error " + error);
                try {
                    Utilities.hideProgressDialog();
                    // The timeout and no-connection branches are empty, so every error type gets
                    // the same toast below.
                    if (error.getClass().equals(TimeoutError.class)) {

                    } else if (error.getClass().equals(NoConnectionError.class)) {

                    }
                    // The user stays logged in and is told.
                    Toast.makeText(ProfileActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters to request

                params.put("user_id", CUSTOMER_ID + "");

                return params;
            }


        };

        // Same timeout, retry count and backoff as the order list request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);

    }
}
