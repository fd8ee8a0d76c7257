/*
 * Shows one order's line items, price totals and status, and lets the user email the order as CSV,
 * open its invoice, or change its status. onCreate reads the signed-in user's values from shared
 * preferences and the order from the launching intent, then calls getOrderDetail. That response
 * fills orderList and INVOICE_PATH and calls displayOrderTotal, which computes the money fields
 * the adapter and summary views show. Status changes go from a button through conformationWindow
 * to updateOrder, and the activity closes when the server accepts the change. All three POST
 * requests share the Utilities progress dialog and the AppController queue, and every reply hides
 * the dialog, whatever it contains.
 */
package com.draritia.vendorcart.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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
import com.draritia.vendorcart.adpter.OrderDetailListAdapter;
import com.draritia.vendorcart.app.AppController;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.app.Utilities;
import com.draritia.vendorcart.bean.OrderBean;
import com.draritia.vendorcart.db.AppSharedPrefDb;
import com.draritia.vendorcart.network.ConnectionDetector;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailActivity extends AppCompatActivity {

    /**
     * Shared by every instance because it is static. displayOrderTotal sets its rounding mode on
     * each call, so its formats round up to two decimals, with a dot in every locale so that they
     * parse back.
     */
    private static final DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    RecyclerView lvCenterList;
    LinearLayoutManager layoutManager;
    OrderDetailListAdapter cartListAdapter2;
    /**
     * Backing list handed to the adapter in onCreate. getOrderDetail only appends to it and never
     * clears it, so it assumes one load per activity.
     */
    ArrayList<OrderBean> orderList = new ArrayList<>();
    int ORDER_ID;
    Button btAccept, btCancel;
    Dialog dialog;
    SharedPreferences sharedPreferences;
    long CUSTOMER_ID;
    int VENDOR_ID;
    String USER_TYPE = "";
    ImageButton backBtn;
    TextView titleTv;
    RelativeLayout invoiceLayout;
    TextView tvDiscount, tvPrice_, tvGst, tvPrice, tvTotal, tvStatus, tvOrderNumber, tvCsvEmail;
    /**
     * Server-relative invoice file name, filled from the order detail reply. It stays empty until
     * then, which makes the invoice click show a warning instead.
     */
    String INVOICE_PATH = "";
    /**
     * Summary figures rebuilt from orderList on every displayOrderTotal call, which zeroes them
     * first.
     */
    double discount, gstAmount = 0.0, totalAmount = 0.0, grandTotalAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        getSupportActionBar().hide();

        // USER_TYPE is sent as update_by on every POST, and the value "admin" hides the CSV email
        // link.
        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, Context.MODE_PRIVATE);
        CUSTOMER_ID = sharedPreferences.getLong("customer_id", 0);
        VENDOR_ID = sharedPreferences.getInt("VENDOR_ID", 0);
        USER_TYPE = sharedPreferences.getString("USER_TYPE", "");

        backBtn = findViewById(R.id.backBtn);
        titleTv = findViewById(R.id.titleTv);
        titleTv.setText("Order Details");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        invoiceLayout = findViewById(R.id.invoiceLayout);

        tvDiscount = findViewById(R.id.tvDiscount);
        tvStatus = findViewById(R.id.tvStatus);
        tvOrderNumber = findViewById(R.id.tvOrderNumber);
        tvCsvEmail = findViewById(R.id.tvCsvEmail);
        tvGst = findViewById(R.id.tvGst);
        tvPrice = findViewById(R.id.tvPrice);
        tvPrice_ = findViewById(R.id.tvPrice_);
        tvTotal = findViewById(R.id.tvTotal);

        TextView nameTv = findViewById(R.id.tvName);
        TextView phoneTv = findViewById(R.id.tvPhone);
        TextView addressTv = findViewById(R.id.tvAddress);

        // Fixed size and a 20-view cache keep item views alive while scrolling. The adapter is
        // bound to the still-empty orderList and refreshed once the detail reply arrives.
        lvCenterList = (RecyclerView) findViewById(R.id.recyclerView);
        lvCenterList.setHasFixedSize(true);
        lvCenterList.setItemViewCacheSize(20);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cartListAdapter2 = new OrderDetailListAdapter(this, orderList);
        lvCenterList.setLayoutManager(layoutManager);
        lvCenterList.setAdapter(cartListAdapter2);

        btAccept = findViewById(R.id.btAccept);
        btCancel = findViewById(R.id.btCancel);

        // The intent must carry STATUS and ORDER_BEAN. STATUS is compared with equalsIgnoreCase
        // below, and the bean is read right away, so either one missing would throw here in
        // onCreate.
        final String STATUS = getIntent().getStringExtra("STATUS");
        ORDER_ID = getIntent().getIntExtra("ORDER_ID", 0);

        OrderBean orderBean = getIntent().getParcelableExtra("ORDER_BEAN");
        tvOrderNumber.setText("Order Number : " + orderBean.getOrderNumber());
        tvStatus.setText("Order Status    : " + STATUS);
        nameTv.setText(orderBean.getVendorName());
        phoneTv.setText(orderBean.getPhone());
        addressTv.setText(orderBean.getAddress());

        // FROM picks the button labels. 0 means Complete/Cancel, and 2 hides accept and leaves
        // Cancel unless the order is completed. Any other value keeps the layout's own labels.
        int FROM = getIntent().getIntExtra("FROM", 0);
        if (FROM == 0) {
            btAccept.setText("Complete");
            btCancel.setText("Cancel");
        } else if (FROM == 2) {
            btAccept.setVisibility(View.GONE);
            if (STATUS.equalsIgnoreCase("Completed")) {
                btCancel.setVisibility(View.GONE);
            } else {
                btCancel.setText("Cancel");
            }
        }


        // The detail request is only queued when a network is present. Without one, the dialog is
        // shown and the list and totals stay empty.
        if (ConnectionDetector.isNetworkAvailable(this)) {
            System.out.println("/////////////////////// isNetworkAvailable  s>>. ///// ");
            getOrderDetail(ORDER_ID, orderBean.getOrderNumber());
        } else {
            ConnectionDetector.showAlertDialog(this, "No Internet Connection", "Please enable the Internet.", false);
        }

        // Canceled and Completed orders turn the cancel button into a disabled status label. These
        // checks run after the FROM branch, so they override its text.
        if (STATUS.equalsIgnoreCase("Canceled")) {
            btAccept.setVisibility(View.GONE);
            btCancel.setText(STATUS);
            btCancel.setEnabled(false);
        }

        if (STATUS.equalsIgnoreCase("Completed")) {
            btAccept.setVisibility(View.GONE);
            btCancel.setText(STATUS);
            btCancel.setEnabled(false);

        }

        btAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = "";
                String status = "";
                // The button label decides the new status. "Complete" sends "Completed", and any
                // other label sends "Accepted".
                if (btAccept.getText().toString().equals("Complete")) {
                    msg = "Are you sure, Do you wants to COMPETE the order";
                    status = "Completed";
                } else {
                    msg = "Are you sure, Willing to ACCEPT the order";
                    status = "Accepted";
                }
                conformationWindow(msg, status);
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = "Are you sure, Do you wants to CANCEL the order";
                String status = "Canceled";
                conformationWindow(msg, status);
            }
        });

        if (USER_TYPE.equals("admin")) {
            tvCsvEmail.setVisibility(View.GONE);
        }
        // Skipped by admins only because the view is hidden. The listener itself is attached for
        // every user type.
        tvCsvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email must be non-empty and must not be the literal text "null", the form a
                // missing JSON value takes when read as a string.
                if (orderBean.getEmail().length() > 0 && !orderBean.getEmail().equals("null")) {
                    callSendCsv(orderBean);
                } else {
                    showWarningAlert("Email Warning..!", "Your email address is invalid. Please contact your admin and update email address.");
                }
            }
        });

        // Runs after all the branches above, so both action buttons end up GONE whatever FROM and
        // STATUS chose. The invoice link appears only for completed orders.
        btAccept.setVisibility(View.GONE);
        btCancel.setVisibility(View.GONE);
        if (STATUS.equalsIgnoreCase("Completed")) {
            invoiceLayout.setVisibility(View.VISIBLE);
        }

        invoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank path, or one that reads "null", means no invoice arrived. Otherwise the
                // server-relative path is joined to MAIN_URL and handed to any app that can view
                // the URL.
                if (INVOICE_PATH.trim().length() != 0 && !INVOICE_PATH.equalsIgnoreCase("null")) {
                    String path = UrlConfig.MAIN_URL + INVOICE_PATH;
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
                    startActivity(i);
                } else {
                    showWarningAlert("Warning..!", "Invoice is not available. Please contact your app admin.");
                }
            }
        });
    }

    /**
     * Posts the order id, order number and recipient email so the server can send the order as a
     * CSV mail. The reply code chooses which alert the user sees.
     */
    private void callSendCsv(OrderBean orderBean) {
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);

        StringRequest sr = new StringRequest(Request.Method.POST, UrlConfig.URL_SEND_CSV_MAIL, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                System.out.println("///////////////////////RESPONSE  s >>. ///// " + s);
                Utilities.hideProgressDialog();
                try {
                    JSONObject object = new JSONObject(s);
                    int RESPONSE = object.getInt("code");

                    // Only codes 100, 101 and 103 produce an alert. Any other code, or a reply
                    // that is not JSON with an integer "code", closes the dialog with no message.
                    if (RESPONSE == 100) {
                        showWarningAlert("Email Confirmation..!", "Email sent successfully. ");
                    } else if (RESPONSE == 101) {
                        showWarningAlert("Email Confirmation..!", "Email sent Failed, Please try later. ");
                    } else if (RESPONSE == 103) {
                        showWarningAlert("Email Error..!", "Email sent Failed, Please try later. ");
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

                    // The exact class is compared, so only a plain TimeoutError gets the toast.
                    // Every other failure is only logged.
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(OrderDetailActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                    System.out.println(" ?????????? " + String.valueOf(volleyError.getClass()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            //adding parameters to the request
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Each value is built with "" + so it is never null, which matters because
                // Hashtable throws on null values. A null email or user type is sent as the text
                // "null".
                Map<String, String> params = new Hashtable<String, String>();
                params.put("order_id", "" + ORDER_ID);
                params.put("order_number", "" + orderBean.getOrderNumber());
                params.put("to_email", "" + orderBean.getEmail());
                params.put("update_by", "" + USER_TYPE);
                return params;
            }
        };
        // With a backoff multiplier of 1, Volley adds the current timeout to itself before each
        // retry, so every attempt waits twice as long as the one before. For example, 10000 ms
        // becomes 20000 ms and then 40000 ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);
    }


    /**
     * Shows a modal, non-cancelable alert whose only button closes it. It is used for email
     * results and for missing email or invoice warnings.
     */
    private void showWarningAlert(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks the user to confirm before a status change. The dialog field is replaced on each call,
     * and the status passed in is sent only if Yes is pressed.
     */
    private void conformationWindow(String msg, String status) {
        dialog = new Dialog(this, R.style.AppTheme);
        dialog.setContentView(R.layout.dialog_conformation);
        dialog.setCancelable(false);
        TextView textView = dialog.findViewById(R.id.tvMsg);
        textView.setText(msg);
        Button btnY = dialog.findViewById(R.id.btnYes);
        Button btnN = dialog.findViewById(R.id.btnNo);
        btnY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is queued before the dialog closes, and the progress dialog from
                // updateOrder then covers the screen.
                updateOrder(status, ORDER_ID);
                dialog.dismiss();
            }
        });
        btnN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the new status for the order together with the user type. Only a reply with code 100
     * closes the activity. Other codes and errors leave it open, at most with a timeout toast.
     */
    private void updateOrder(final String status, final int order_id) {

        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);

        StringRequest sr = new StringRequest(Request.Method.POST, UrlConfig.GET_UPDATE_ORDER, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                System.out.println("///////////////////////RESPONSE  s >>. ///// " + s);
                Utilities.hideProgressDialog();
                try {

                    JSONObject object = new JSONObject(s);
                    int RESPONSE = object.getInt("code");

                    if (RESPONSE == 100) {
                        finish();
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

                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(OrderDetailActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                    System.out.println(" ?????????? " + String.valueOf(volleyError.getClass()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            //adding parameters to the request
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("order_id", "" + order_id);
                params.put("status", "" + status);
                params.put("update_by", "" + USER_TYPE);
                return params;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * The ORDER_ID parameter shadows the field of the same name. onCreate passes the field's
     * value, so both refer to the same order.
     */
    private void getOrderDetail(final int ORDER_ID, final String ORDER_NOT) {

        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);

        StringRequest sr = new StringRequest(Request.Method.POST, UrlConfig.GET_ORDER_DETAIL_2, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                System.out.println(" -- RESPONSE  s >>. --  " + s);
                Utilities.hideProgressDialog();
                try {

                    JSONObject object = new JSONObject(s);

                    // A missing "o_list" or "invoice" key, or a missing field in any item, throws
                    // into the catch below. Items parsed before the failure stay in orderList, but
                    // the totals are not computed.
                    JSONArray jsonArray = object.getJSONArray("o_list");
                    int lengthJsonArr = jsonArray.length();

                    // An empty list skips displayOrderTotal, so the summary views keep their
                    // layout text. The invoice is still read.
                    if (lengthJsonArr > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject orderDetail = jsonArray.getJSONObject(i);
                            OrderBean user = new OrderBean();
                            user.setId(orderDetail.getInt("id"));
                            user.setItemName(orderDetail.getString("i_name"));
                            user.setUnitPrice(orderDetail.getString("unit_price"));
                            user.setItemCode(orderDetail.getString("item_code"));
                            user.setImageUrl(orderDetail.getString("image"));
                            // gst_percent and discount_percent are read as strings and parsed. A
                            // non-numeric value throws NumberFormatException, which the catch
                            // below also handles.
                            user.setGst_percent(Double.valueOf(orderDetail.getString("gst_percent")));
                            user.setQuantity(orderDetail.getInt("quantity"));
                            user.setDiscount(Double.valueOf(orderDetail.getString("discount_percent")));
                            orderList.add(user);
                        }
                        displayOrderTotal();
                    }

                    // Read only after the item list, so any failure while parsing items leaves
                    // INVOICE_PATH empty. Only the first invoice entry is used.
                    JSONArray invoice = object.getJSONArray("invoice");
                    int invoiceLen = invoice.length();
                    if (invoiceLen > 0) {
                        JSONObject orderDetail = invoice.getJSONObject(0);
                        INVOICE_PATH = orderDetail.getString("file_name");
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

                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(OrderDetailActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                    System.out.println(" ?????????? " + String.valueOf(volleyError.getClass()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            //adding parameters to the request
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("order_id", "" + ORDER_ID);
                params.put("order_no", "" + ORDER_NOT);
                return params;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * For each item, total = unit price × quantity, and the GST and discount come from that total.
     * For example, 50.00 × 3 = 150, 5% GST = 7.5, 10% discount = 15, so the grand total is 150 +
     * 7.5 − 15 = 142.5.
     */
    private void displayOrderTotal() {
        // Rounding mode UP rounds away from zero at two decimals. For example, a GST of 12.341 is
        // formatted as "12.35".
        df.setRoundingMode(RoundingMode.UP);

        totalAmount = 0.0;
        gstAmount = 0.0;
        grandTotalAmount = 0.0;
        discount = 0.0;
        for (int i = 0; i < orderList.size(); i++) {
            System.out.println(" ////////// Gst " + orderList.get(i).getGst_percent());
            // The unit price string is parsed here on every call. A value that cannot be parsed
            // throws to the caller's catch, and the totals are not shown.
            orderList.get(i).setTotal(Double.valueOf(orderList.get(i).getUnitPrice()) * orderList.get(i).getQuantity());
            totalAmount += orderList.get(i).getTotal();
            gstAmount += (orderList.get(i).getTotal() * orderList.get(i).getGst_percent()) / 100;
            discount += (orderList.get(i).getTotal() * orderList.get(i).getDiscount()) / 100;
        }
        // This method runs only when the list is non-empty, so the else branch always means
        // exactly one item.
        if (orderList.size() > 1) {
            tvPrice_.setText("Price ( " + orderList.size() + " items)");
        } else {
            tvPrice_.setText("Price ( 1 item)");
        }
        //price
        tvPrice.setText("" + totalAmount);
        // The formatted text is parsed back into a Double before display. Trailing zeros are
        // dropped as a result, so 12.00 shows as "12.0", while the price above is shown unrounded.
        tvGst.setText("" + Double.valueOf(df.format(gstAmount)));

        // The discount is subtracted from the pre-tax total plus GST. GST itself is computed on
        // the undiscounted item totals.
        grandTotalAmount = totalAmount + gstAmount - discount;

        tvDiscount.setText("" + Double.valueOf(df.format(discount)));
        tvTotal.setText("\u20B9 " + Double.valueOf(df.format(grandTotalAmount)));

        // Refreshes the list after each item's total has been set, so the adapter sees the
        // computed totals.
        cartListAdapter2.notifyDataSetChanged();
    }

}
