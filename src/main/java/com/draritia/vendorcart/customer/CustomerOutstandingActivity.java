/*
 * Loads and shows the outstanding bills of one ledger, along with a header of its name, mobile
 * number and GST number and a button that opens the dialer. onCreate picks the vendor id, taking
 * the intent extra first and the stored preference second, binds the adapter to OutstandingList
 * and posts the report request. The response callback fills that shared list, fills the header and
 * stores the phone number. The call button reads that number, dialing it directly or first
 * offering a chooser when it holds several comma-separated numbers.
 */
package com.draritia.vendorcart.customer;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.draritia.vendorcart._interface.UserRequest;
import com.draritia.vendorcart.adpter.TallyOutstandingAdapter;
import com.draritia.vendorcart.app.AppController;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.app.Utilities;
import com.draritia.vendorcart.bean.TallyOutstanding;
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
 * The UserRequest callback is implemented only to log; all of this screen's data comes from its
 * own request.
 */
public class CustomerOutstandingActivity extends AppCompatActivity implements UserRequest {
    SharedPreferences sharedPreferences;
    RecyclerView recyclerView;
    String USER_TYPE = "";
    /**
     * Set from the "VENDOR_ID" extra, where 0 means none was passed; it is sent to the server as
     * user_id.
     */
    int VENDOR_ID;
    ImageButton backBtn, ivCall;
    TextView titleTv;
    TextView tvLedgerName, tvPhoneNumber, tvGstNo;
    RelativeLayout layoutLedger;
    TallyOutstandingAdapter vendorListAdapter;
    /**
     * The adapter holds this same list instance, so entries added here show after
     * notifyDataSetChanged; reassigning the field would detach the adapter.
     */
    private List<TallyOutstanding> OutstandingList = new ArrayList<>();
    /**
     * Stays null until a response with at least one entry arrives; it may hold several numbers
     * joined by commas.
     */
    String phoneNumber;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_outstanding);
        getSupportActionBar().hide();
        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, MODE_PRIVATE);
        // 0 is the default returned for a missing extra and is checked below as the "no vendor"
        // case.
        VENDOR_ID = getIntent().getIntExtra("VENDOR_ID", 0);
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText("Outstanding ");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvLedgerName = (TextView) findViewById(R.id.tvLedgerName);
        ivCall = (ImageButton) findViewById(R.id.ivCall);
        tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
        tvGstNo = (TextView) findViewById(R.id.tvGstNo);
        layoutLedger = (RelativeLayout) findViewById(R.id.layoutLedger);

        // The header stays hidden until a response with at least one entry makes it visible.
        layoutLedger.setVisibility(View.GONE);
        ivCall.setVisibility(View.VISIBLE);
        // No vendor passed in: hide calling and use the stored vendor
        if (VENDOR_ID == 0) {
            ivCall.setVisibility(View.GONE);
            VENDOR_ID = sharedPreferences.getInt("VENDOR_ID", 0);
        }


        recyclerView = (RecyclerView) findViewById(R.id.rvVendor);
        vendorListAdapter = new TallyOutstandingAdapter(CustomerOutstandingActivity.this, OutstandingList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(CustomerOutstandingActivity.this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(vendorListAdapter);


        // The permission request is asynchronous, so the report loads without waiting for the
        // user's answer.
        ActivityCompat.requestPermissions(CustomerOutstandingActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 102);
        // Runs after VENDOR_ID is final, because the request's getParams reads that field.
        getOutstandingReportList();


        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the report has loaded does nothing.
                if (phoneNumber == null) {
                    return;
                }

                // For example "111,222" splits into two items and opens the chooser, while "111"
                // gives one item and dials at once; a trailing comma adds no empty item.
                String[] items = phoneNumber.split(",");
                if (items.length > 1) {
                    System.out.println("" + items[1]);
                    callDialogWindow(items);
                } else {

                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
                    startActivity(phoneIntent);
                }
            }
        });
    }

    /**
     * Shows the numbers in a list inside a dialog, and tapping row i opens the dialer with
     * items[i].
     */
    private void callDialogWindow(String[] items) {
        dialog = new Dialog(CustomerOutstandingActivity.this,
                R.style.AppTheme);
        dialog.setContentView(R.layout.dialog_call_window);
        dialog.getWindow().setBackgroundDrawableResource(
                R.color.colorTransparent1);
        final ListView lvFilter = (ListView) dialog.findViewById(R.id.lvCall);
        ArrayAdapter adapter = new ArrayAdapter<String>(
                CustomerOutstandingActivity.this,
                android.R.layout.simple_list_item_1, items);
        lvFilter.setAdapter(adapter);
        lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", items[i], null));
                startActivity(phoneIntent);
            }
        });
        // Any exception from showing the dialog is printed and the screen carries on.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the vendor id to the outstanding-report URL behind a progress dialog; Volley delivers
     * both callbacks on the main thread.
     */
    private void getOutstandingReportList() {
        System.out.println(" s -- " + USER_TYPE);
        System.out.println(" s v -- " + VENDOR_ID);
        Utilities.setApplicationContext(CustomerOutstandingActivity.this);
        Utilities.showProgressDialog("", "Loading....", false);
        StringRequest customerRequest = new StringRequest(Request.Method.POST,
                UrlConfig.URL_OUTSTANDING_REPORT, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonString) {

                System.out.println("  s -- " + jsonString);
                Utilities.hideProgressDialog();
                try {
                    // Expects an object holding an "outstanding_list" array; a missing key makes
                    // getString or getInt throw, which ends the loop and leaves entries already
                    // added in the list.
                    JSONObject jobj = new JSONObject(jsonString);
                    JSONArray jobjResponse = jobj.getJSONArray("outstanding_list");
                    if (jobjResponse.length() > 0) {
                        for (int i = 0; i < jobjResponse.length(); i++) {
                            JSONObject jsonObject = jobjResponse.getJSONObject(i);
                            TallyOutstanding stateBean = new TallyOutstanding();
                            stateBean.setId(jsonObject.getInt("id"));
                            stateBean.setBillDate(jsonObject.getString("bill_date"));
                            // Only the bill number and bill amount pass through
                            // StringUtl.checkNull; the other fields are stored as received.
                            stateBean.setBillNumber(StringUtl.checkNull(jsonObject.getString("bill_number")));
                            stateBean.setBillAmount(StringUtl.checkNull(jsonObject.getString("bill_amount")));


                            stateBean.setPendingAmount(jsonObject.getString("pending_amount"));
                            stateBean.setDueDate(jsonObject.getString("due_date"));
                            stateBean.setOverDueDays(jsonObject.getString("over_due_by_day"));
                            // Each entry is appended to the list the adapter already holds.
                            OutstandingList.add(stateBean);

                        }

                        // Ledger details are taken from the first entry
                        JSONObject jsonObject = jobjResponse.getJSONObject(0);
                        tvLedgerName.setText("" + jsonObject.getString("name"));
                        tvPhoneNumber.setText("Mobile No : " + jsonObject.getString("mobile_no"));
                        tvGstNo.setText("GST No     : " + jsonObject.getString("gstin"));
                        // The call button depends on this assignment; it is the only place the
                        // number is set.
                        phoneNumber = jsonObject.getString("mobile_no");
                        layoutLedger.setVisibility(View.VISIBLE);

                        if (OutstandingList.size() > 0) {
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
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                try {
                    // Only a timeout shows a toast to the user; other errors are only printed.
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(CustomerOutstandingActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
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
                // The id goes as a string, for example 42 becomes "42"; prefixing "" also keeps
                // the value non-null for the Hashtable.
                storeParams.put("user_id", "" + VENDOR_ID);

                return storeParams;
            }
        };
        // Timeout and retry count come from UrlConfig; a backoff multiplier of 1 doubles the
        // timeout before each retry.
        customerRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queuing returns at once; the results arrive later in the listeners above.
        AppController.getInstance().addToRequestQueue(customerRequest);
    }



    @Override
    public void onSendUpdateRequest(VendorBean vendorBean, int i) {
        System.out.println("****  Request Status " + vendorBean.getRequestStatus());
    }
}
