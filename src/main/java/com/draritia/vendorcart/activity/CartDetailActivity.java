/*
 * Shows the cart lines stored locally for the current customer and vendor, keeps the price, GST,
 * discount and grand-total labels in step with them, and posts the whole cart as one order.
 * onResume reloads orderList from DbHelper, then displayList builds the adapter, then
 * displayOrderTotal fills the totals. A quantity change from the dialog goes through getPriceList
 * (server price tiers) and calculateTotalPrice, which writes the line back with
 * dbHelper.updateOrder and redraws the totals. Confirming first runs checkLogin, then possibly a
 * warning dialog, then the remarks dialog, and finally saveOrder, which sends the totals last
 * computed by displayOrderTotal together with getJsonData's line list.
 */
package com.draritia.vendorcart.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.DeleteData;
import com.draritia.vendorcart._interface.ItemListener;
import com.draritia.vendorcart.adpter.CartListAdapter2;
import com.draritia.vendorcart.app.AppController;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.app.Utilities;
import com.draritia.vendorcart.bean.OrderBean;
import com.draritia.vendorcart.db.AppSharedPrefDb;
import com.draritia.vendorcart.db.DbHelper;
import com.draritia.vendorcart.utility.StringUtl;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the DeleteData and ItemListener methods, addItem and callAlternativeItem are empty here.
 * deleteP, openQuantityDialog and updateQty lead to removal, the quantity dialog and a local
 * recalculation. The price, discount and total fields are shared across the asynchronous request
 * callbacks, so each step reads whatever the step before it last wrote.
 */
public class CartDetailActivity extends AppCompatActivity implements DeleteData, ItemListener {

    ImageButton backBtn;
    TextView titleTv;
    SharedPreferences sharedPreferences;
    ListView cartListView;

    DbHelper dbHelper;
    ArrayList<OrderBean> orderList = new ArrayList<>();

    RecyclerView lvCenterList;
    LinearLayoutManager layoutManager;
    CartListAdapter2 cartListAdapter2;

    TextView tvPrice_, tvPrice, tvGst, tvDiscount, tvTotal;
    Button btConfirm;

    /**
     * Read in onCreate, defaulting to 0. Together with VENDOR_ID it selects the cart rows, it is
     * sent as user_id with the order, and deleteAll clears the cart by it after a successful save.
     */
    long CUSTOMER_ID;
    /**
     * Sent as user_id to checkLogin and as customer_id to the price-list request.
     */
    int VENDOR_ID;
    /**
     * When this is 1 and USER_TYPE is admin, the vendor name is shown above the cart.
     */
    int ADMIN_SALES_MAN;
    String USER_TYPE = "";
    String DISABLED = "";
    String customerOfferStatus;

    /**
     * Passed to displayCartProducts; onResume sets it to 1 before every load.
     */
    int offerStatus = 0;
    double deliveryCharges = 0.0;
    /**
     * These totals are recomputed from scratch by displayOrderTotal, and saveOrder sends them
     * unrounded.
     */
    double gstAmount = 0.0;
    double totalAmount = 0.0;
    double grandTotalAmount;
    /**
     * This field has two meanings. While getPriceList and the four-argument calculateTotalPrice
     * work on one line, it holds that line's discount percent. After displayOrderTotal runs, it
     * holds the cart's summed discount amount.
     */
    double discount = 0.0;
    /**
     * Per-unit rate found by getPriceList, either the non-stock MRP or the matching stock tier
     * rate. It starts from the line's own unit price, which stays when no tier matches.
     */
    double price = 0.0;

    /**
     * Each dialog method builds a new Dialog and keeps it here so its own click listeners can
     * dismiss it.
     */
    Dialog dialog, dialogRemarks, dialogWarning;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Both stay 0.0 until a getCurrentLocation callback delivers a non-null location, and they are
     * sent with the order as lat and lon.
     */
    double CURRENT_LATITUDE, CURRENT_LONGITUDE;

    /**
     * This formatter is shared by all instances. displayOrderTotal sets it to round up, so 36.001
     * becomes "36.01", never "36.00". Its decimal point is a dot in every locale, so the text
     * parses back as a number.
     */
    private static final DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_details);

        // The client is created here so getCurrentLocation can use it when Confirm is pressed.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        getSupportActionBar().hide();
        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, Context.MODE_PRIVATE);
        // Missing keys give 0 or an empty string. An empty USER_TYPE is treated as non-admin
        // everywhere below.
        CUSTOMER_ID = sharedPreferences.getLong("customer_id", 0);
        VENDOR_ID = sharedPreferences.getInt("VENDOR_ID", 0);
        USER_TYPE = sharedPreferences.getString("USER_TYPE", "");
        DISABLED = sharedPreferences.getString("DISABLED_USER", "");
        customerOfferStatus = sharedPreferences.getString("OFFER_STATUS", "");
        ADMIN_SALES_MAN = sharedPreferences.getInt("ADMIN_SALES_MAN", 0);
        String VENDOR_NAME = sharedPreferences.getString("VENDOR_NAME", "");

        TextView tvCustomer = (TextView) findViewById(R.id.tvCustomer);
        if (USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN == 1) {
            tvCustomer.setVisibility(View.VISIBLE);
            tvCustomer.setText("" + VENDOR_NAME);
        }

        dbHelper = new DbHelper(this);

        backBtn = (ImageButton) findViewById(R.id.backBtn);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText("Cart Details");

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        tvDiscount = findViewById(R.id.tvDiscount);
        tvGst = findViewById(R.id.tvGst);
        tvPrice = findViewById(R.id.tvPrice);
        tvPrice_ = findViewById(R.id.tvPrice_);
        tvTotal = findViewById(R.id.tvTotal);

        // The adapter is attached later, in displayList, which onResume calls.
        lvCenterList = findViewById(R.id.recyclerView);
        lvCenterList.setHasFixedSize(true);

        btConfirm = findViewById(R.id.btConfirm);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location lookup is asynchronous and does not hold up checkLogin. saveOrder's
                // getParams reads the coordinates only when the order request is finally sent,
                // after the remarks dialog. If no fix arrives by then, they go out as their
                // current values, 0.0 at first.
                getCurrentLocation();
                checkLogin("" + VENDOR_ID);
            }
        });
    }


    //    -----------------------------------------------------------------check_login--------------------------------------------------------------//
    public void checkLogin(final String user_id) {
        // Asks the server whether the account behind VENDOR_ID is disabled before the order can go
        // on. With code 100 and "disabled", a non-admin user has the flag saved and is blocked,
        // while an admin is asked to confirm. Any other disabled value opens the remarks dialog.
        System.out.println("/////////// checkLogin");
        Utilities.setApplicationContext(CartDetailActivity.this);
        Utilities.showProgressDialog("", "Loading....", false);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                UrlConfig.URL_CHECK_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("-- " + s);
                        Utilities.hideProgressDialog();
                        try {
                            JSONObject jsonObj = new JSONObject(s);
                            int code = jsonObj.getInt("code");
                            // Any code other than 100 ends the flow here with no dialog and no
                            // message. A reply that is not valid JSON is only logged.
                            if (code == 100) {
                                String DISABLED_USER = jsonObj.getString("disabled");
                                if (DISABLED_USER.equals("disabled")) {
                                    // Only non-admin users have the disabled flag written to
                                    // preferences; the admin path leaves it unchanged.
                                    if (!USER_TYPE.equalsIgnoreCase("admin")) {
                                        updateUserDetails(DISABLED_USER);
                                        dialogWarning();
                                    } else {
                                        dialogWarning_2();
                                    }
                                } else {
                                    dialogRemarks();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("//////volley error " + error);
                        try {
                            Utilities.hideProgressDialog();
                            // Both branches are empty; every network error shows the same message.
                            if (error.getClass().equals(TimeoutError.class)) {
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                            }
                            Toast.makeText(CartDetailActivity.this,
                                    "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                        } catch (Exception er) {
                            er.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The value is the VENDOR_ID text passed in by the Confirm button.
                params.put("user_id", "" + user_id);
                return params;
            }
        };
        // This is Volley's retry policy: timeout in milliseconds, number of retries, and backoff
        // multiplier, with the first two taken from UrlConfig.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    //    -----------------------------------------------------------------updateUserDetails--------------------------------------------------------------//
    public void updateUserDetails(String s) {
        // The trimmed value is stored under the key that onCreate reads into DISABLED the next
        // time the activity is created. commit writes the value before returning.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("DISABLED_USER", s.trim());
        editor.commit();
    }

    //    -----------------------------------------------------------------dialogWarning--------------------------------------------------------------//
    private void dialogWarning() {
        // The dialog cannot be cancelled. Its only button closes it, so a disabled non-admin user
        // cannot reach the remarks dialog from here.
        dialogWarning = new Dialog(CartDetailActivity.this, R.style.AppTheme);
        dialogWarning.setContentView(R.layout.dialog_warning);
        dialogWarning.setCancelable(false);
        dialogWarning.getWindow().setBackgroundDrawableResource(R.color.colorTransparent1);
        TextView tvMsg = (TextView) dialogWarning.findViewById(R.id.tvMsg);
        TextView tvAdd = (TextView) dialogWarning.findViewById(R.id.tvAdd);
        TextView tvTitle = (TextView) dialogWarning.findViewById(R.id.tvTitle);

        tvMsg.setText("Sorry..! No permission to place on order.\nPlease contact office.  ");

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarning.dismiss();
            }
        });

        try {
            dialogWarning.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    -----------------------------------------------------------------dialogWarning_2--------------------------------------------------------------//
    private void dialogWarning_2() {
        // Uses the same layout as dialogWarning, but relabels the button to "Yes" and shows
        // Cancel. "Yes" lets an admin go on to the remarks dialog for a disabled customer.
        dialogWarning = new Dialog(CartDetailActivity.this, R.style.AppTheme);
        dialogWarning.setContentView(R.layout.dialog_warning);
        dialogWarning.setCancelable(false);
        dialogWarning.getWindow().setBackgroundDrawableResource(R.color.colorTransparent1);
        TextView tvMsg = (TextView) dialogWarning.findViewById(R.id.tvMsg);
        TextView tvAdd = (TextView) dialogWarning.findViewById(R.id.tvAdd);
        TextView tvCancel = (TextView) dialogWarning.findViewById(R.id.tvCancel);
        TextView tvTitle = (TextView) dialogWarning.findViewById(R.id.tvTitle);

        tvAdd.setText("Yes");
        tvCancel.setVisibility(View.VISIBLE);
        tvMsg.setText("The Customer has been disabled..\nDo you want to post the order.");

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRemarks();
                dialogWarning.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarning.dismiss();
            }
        });

        try {
            dialogWarning.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    -----------------------------------------------------------------dialog remarks--------------------------------------------------------------//
    private void dialogRemarks() {
        // Collects remarks for the order. This is the last step before saveOrder, and Cancel drops
        // the order attempt while leaving the cart intact.
        dialogRemarks = new Dialog(CartDetailActivity.this, R.style.AppTheme);
        dialogRemarks.setContentView(R.layout.dialog_remarks);
        dialogRemarks.setCancelable(false);
        dialogRemarks.getWindow().setBackgroundDrawableResource(R.color.colorTransparent1);
        TextView tvItemName = (TextView) dialogRemarks.findViewById(R.id.tvItemName);
        TextView tvAdd = (TextView) dialogRemarks.findViewById(R.id.tvAdd);
        TextView tvCancel = (TextView) dialogRemarks.findViewById(R.id.tvCancel);
        final EditText etRemarks = (EditText) dialogRemarks.findViewById(R.id.etRemarks);

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String Remarks = etRemarks.getText().toString().trim();
                // Remarks must be longer than three characters after trimming, so "ok" is ignored
                // while "urgent" is accepted. Short input shows no error and leaves the dialog
                // open.
                if (Remarks.trim().length() > 3) {
                    saveOrder(Remarks);
                    dialogRemarks.dismiss();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRemarks.dismiss();
            }
        });

        try {
            dialogRemarks.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a new adapter on each call, using the orderList that onResume has just loaded.
     */
    private void displayList() {
        lvCenterList.setItemViewCacheSize(20);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        cartListAdapter2 = new CartListAdapter2(this, orderList);

        lvCenterList.setLayoutManager(layoutManager);
        lvCenterList.setAdapter(cartListAdapter2);
        // Turns off nested scrolling for the list, presumably so it scrolls together with its
        // parent view.
        ViewCompat.setNestedScrollingEnabled(lvCenterList, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the old list before the reference is replaced. The cart is reloaded on every
        // resume, so changes made on other screens appear here.
        orderList.clear();
        offerStatus = 1;
        orderList = dbHelper.displayCartProducts("" + CUSTOMER_ID, "" + VENDOR_ID, offerStatus);
        displayList();
        // This must follow displayList, because displayOrderTotal calls notifyDataSetChanged on
        // the adapter that displayList creates.
        displayOrderTotal();
    }

    @Override
    public void addItem(Object ob, int qty) {

    }

    @Override
    public void deleteP(OrderBean orderBean, int position) {
        removeItem(orderBean, position);
    }

    @Override
    public void callAlternativeItem(Object object, int position) {

    }

    /**
     * The line is removed from memory and the database first, then its row fades out. The adapter
     * has not been notified yet, so the old row view is still at that position.
     * displayOrderTotal's notifyDataSetChanged redraws the list when the fade ends.
     */
    private void removeItem(OrderBean orderBean, int position) {
        orderList.remove(position);
        dbHelper.deleteCartItem(orderBean);

        View v = layoutManager.findViewByPosition(position);

        Animation anim = AnimationUtils.loadAnimation(CartDetailActivity.this, android.R.anim.fade_out);
        v.startAnimation(anim);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // With the last line gone, nothing is left to total, so the screen closes instead.
                if (orderList.size() > 0) {
                    displayOrderTotal();
                } else {
                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    @Override
    public void openQuantityDialog(Object object, int position) {
        OrderBean orderBean = (OrderBean) object;
        QuantityDialogWindow(orderBean);
    }

    @Override
    public void updateQty(Object object, int quantity, int position) {
        // Unlike the quantity dialog, this path asks the server for no price; it recomputes with
        // the line's current unit price.
        OrderBean orderBean = (OrderBean) object;
        calculateTotalPrice(orderBean, quantity);
    }

    private void getPriceList(final OrderBean orderBeann, final int quty) {
        // Fetches the item's price tiers and discount from the server for the new quantity, then
        // hands them to the four-argument calculateTotalPrice. Only that method writes the line
        // back to the database.
        Utilities.setApplicationContext(CartDetailActivity.this);
        Utilities.showProgressDialog("", "Loading....", false);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                UrlConfig.GET_ITEM_DETAILS_IMG_LIST,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("-- RESPONSE  s >>  " + s);
                        Utilities.hideProgressDialog();
                        try {
                            JSONObject json = new JSONObject(s);
                            JSONArray priceJsonArray = json.getJSONArray("price_list");
                            JSONArray discountJsonArray = json.getJSONArray("discount");
                            // An empty discount array throws here, which leads to the catch block
                            // and the local recalculation.
                            JSONObject jo1 = discountJsonArray.getJSONObject(0);
                            String type = jo1.getString("type");
                            // A quantity that no tier covers, or another type, keeps the line's
                            // own price and discount.
                            price = StringUtl.checkNullForDouble(orderBeann.getUnitPrice());
                            discount = orderBeann.getDiscount();

                            // For "non-stock", the MRP and discount in this object are final. The
                            // tier list is ignored later, because calculateTotalPrice only walks
                            // it when the type is "stock".
                            if (type.equals("non-stock")) {
                                price = StringUtl.checkNullForDouble(jo1.getString("itemmrp"));
                                discount = StringUtl.checkNullForDouble(jo1.getString("discount"));
                            }
                            calculateTotalPrice(orderBeann, quty, priceJsonArray, type);
                        } catch (Exception er) {
                            er.printStackTrace();
                            // Without a usable reply the line keeps its price, and the new
                            // quantity is still stored and totalled.
                            calculateTotalPrice(orderBeann, quty);
                        }
                        Utilities.hideProgressDialog();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utilities.hideProgressDialog();
                        try {
                            // Only timeouts show a message. For any network error, nothing is
                            // written to the database and the totals are not recomputed.
                            if (error.getClass().equals(TimeoutError.class)) {
                                // Show timeout error message
                                Toast.makeText(CartDetailActivity.this,
                                        "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception er) {
                            er.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id", "" + orderBeann.getFk_item_id());
                // The server's customer_id parameter is filled with VENDOR_ID.
                params.put("customer_id", "" + VENDOR_ID);
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    private void calculateTotalPrice(OrderBean orderBean, int qty) {
        // The quantity is set even when it is zero or negative, but only a positive quantity
        // updates the line total, the database row and the labels. Example: unit price "12.5" and
        // qty 4 give a total of 50.0. Double.valueOf needs getUnitPrice to hold a parsable number.
        orderBean.setQuantity(qty);
        if (qty > 0) {
            System.out.println(" **** qty " + qty);
            orderBean.setQuantity(qty);
            orderBean.setTotal(Double.valueOf(orderBean.getUnitPrice()) * orderBean.getQuantity());
            dbHelper.updateOrder(orderBean);
            displayOrderTotal();
        }
    }

    private void calculateTotalPrice(OrderBean orderBean, int qty, JSONArray PriceJsonArray, String type) {
        try {
            // A tier with a nonzero ending_at covers starting_from up to, but not including,
            // ending_at, and ends the search. A tier with ending_at 0 applies whatever its
            // starting_from is, and the loop keeps going. Example: tiers [1,10) at 20 and
            // [10,open) at 18. qty 5 gives 20; qty 10 and qty 12 give 18.
            if (type.equals("stock")) {
                for (int i = 0; i < PriceJsonArray.length(); i++) {
                    JSONObject jo1 = PriceJsonArray.getJSONObject(i);
                    int starting_from = jo1.getInt("starting_from");
                    int ending_at = jo1.getInt("ending_at");

                    if (ending_at != 0) {
                        if (qty >= starting_from && qty < ending_at) {
                            price = jo1.getDouble("rate");
                            discount = jo1.getDouble("discount");
                            break;
                        }
                    } else {
                        price = jo1.getDouble("rate");
                        discount = jo1.getDouble("discount");
                    }
                }
            }

            System.out.println("-- qty " + qty);
            System.out.println("-- qty " + qty);
            System.out.println("-- price " + price);
            System.out.println("-- discount " + discount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If no tier matched, price and discount still hold the line's own values.
        orderBean.setQuantity(qty);
        // The discount is stored as a percent, and the unit price as the text of the double, so 18
        // becomes "18.0".
        orderBean.setDiscount(discount);
        orderBean.setUnitPrice("" + price);

        if (qty > 0) {
            System.out.println(" **** qty " + qty);
            orderBean.setQuantity(qty);
            // For example, unit price 18.0 with qty 12 gives a line total of 216.0 before GST and
            // discount.
            orderBean.setTotal(Double.valueOf(orderBean.getUnitPrice()) * orderBean.getQuantity());
            dbHelper.updateOrder(orderBean);
            displayOrderTotal();
        }
    }


    private void displayOrderTotal() {
        // The formatter is static, so its rounding mode is set again on every call.
        df.setRoundingMode(RoundingMode.UP);
        // All four sums restart at zero, which replaces any per-line discount percent left in the
        // discount field.
        totalAmount = 0.0;
        gstAmount = 0.0;
        grandTotalAmount = 0.0;
        discount = 0.0;

        for (int i = 0; i < orderList.size(); i++) {
            System.out.println(" ////////// Gst " + orderList.get(i).getGst_percent());
            System.out.println(" ///// --- Gst " + StringUtl.checkNullForDouble("" + orderList.get(i).getUnitPrice()));
            double unitPrice = StringUtl.checkNullForDouble(orderList.get(i).getUnitPrice());
            // Each line's total is recomputed from unit price times quantity. This makes the
            // displayed sums agree with the lines even if a stored total is stale.
            orderList.get(i).setTotal((unitPrice) * orderList.get(i).getQuantity());
            totalAmount += orderList.get(i).getTotal();
            // GST and discount are percentages of each line total, added up as amounts. A line of
            // 200 with 18% GST and 5% discount adds 36 and 10.
            gstAmount += (orderList.get(i).getTotal() * orderList.get(i).getGst_percent()) / 100;
            discount += (orderList.get(i).getTotal() * orderList.get(i).getDiscount()) / 100;
        }
        
        // A list of 0 or 1 lines gets the singular label.
        if (orderList.size() > 1) {
            tvPrice_.setText("Price ( " + orderList.size() + " items)");
        } else {
            tvPrice_.setText("Price ( 1 item)");
        }

        // The price sum is shown as the raw double, for example "216.0", without the formatter.
        tvPrice.setText("" + totalAmount);
        // Formatting and then parsing back drops trailing zeros. 36.001 becomes "36.01", shown as
        // 36.01, while 36.0 becomes "36.00", shown as 36.0.
        tvGst.setText("" + Double.valueOf(df.format(gstAmount)));
        // The grand total is built from the unrounded sums, so 200 + 36 − 10 shows "₹ 226.0".
        // saveOrder sends these same unrounded values.
        grandTotalAmount = totalAmount+gstAmount-discount;
        tvDiscount.setText("" + Double.valueOf(df.format(discount)));
        tvTotal.setText("₹ " + Double.valueOf(df.format(grandTotalAmount)));
        cartListAdapter2.notifyDataSetChanged();
    }

    public void getCurrentLocation() {
        // If neither location permission is granted, this returns without asking for one and the
        // coordinates keep their previous values. Otherwise it reads only the last known location
        // and does not request a fresh fix.
        int fineLocationPermissionCheck = ActivityCompat.checkSelfPermission(CartDetailActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermissionCheck = ActivityCompat.checkSelfPermission(CartDetailActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        if (fineLocationPermissionCheck != PackageManager.PERMISSION_GRANTED &&
                coarseLocationPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            CURRENT_LATITUDE = location.getLatitude();
                            CURRENT_LONGITUDE = location.getLongitude();

                            System.out.println(" ////////// CURRENT_LATITUDE " + CURRENT_LATITUDE);
                            System.out.println(" ////////// CURRENT_LONGITUDE " + CURRENT_LONGITUDE);
                        }
                    }
                });
    }

    private void saveOrder(final String Remarks) {
        // The line payload is built now from orderList. The scalar parameters are read in
        // getParams, when Volley actually sends the request.
        Utilities.setApplicationContext(CartDetailActivity.this);
        Utilities.showProgressDialog("", "Loading....", false);
        final JSONObject obj = getJsonData(orderList);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                UrlConfig.SAVE_ORDER,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("///////////////////////RESPONSE  s >>. ///// " + s);
                        Utilities.hideProgressDialog();
                        try {
                            JSONObject object = new JSONObject(s);
                            int code = object.getInt("code");
                            // Only code 100 clears the local cart. Any reply that parses, whatever
                            // its code, opens ThankUActivity with the code and closes this screen.
                            // A reply that does not parse leaves the user here with no message.
                            if (code == 100) {
                                dbHelper.deleteAll("" + CUSTOMER_ID);
                            }
                            Intent intent = new Intent(CartDetailActivity.this, ThankUActivity.class);
                            intent.putExtra("CODE", code);
                            startActivity(intent);
                            finish();
                        } catch (Exception er) {
                            er.printStackTrace();
                        }
                        Utilities.hideProgressDialog();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utilities.hideProgressDialog();
                        try {
                            // As in getPriceList, only timeouts show a message, and the cart stays
                            // as it was.
                            if (error.getClass().equals(TimeoutError.class)) {
                                Toast.makeText(CartDetailActivity.this,
                                        "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                            }
                            System.out.println(" ?????????? " + error.getClass());
                        } catch (Exception er) {
                            er.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("user_id", "" + CUSTOMER_ID);
                params.put("vendor_id", "" + VENDOR_ID);
                // order_by carries the stored user type, for example "admin".
                params.put("order_by", "" + USER_TYPE);
                params.put("remarks", "" + Remarks);
                params.put("total", "" + totalAmount);
                params.put("gst", "" + (gstAmount));
                params.put("discount", "" + (discount));
                params.put("grand_total", "" + (grandTotalAmount));
                params.put("lat", "" + CURRENT_LATITUDE);
                params.put("lon", "" + CURRENT_LONGITUDE);
                // The line details travel as one JSON string in the tag field.
                params.put("tag", obj.toString());
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    public JSONObject getJsonData(ArrayList<OrderBean> orderBeans) {
        // Produces {"ORDER_DETAILS":[...]} with one object per line, in list order; an empty list
        // gives an empty array. If an exception occurs, whatever was built so far is returned,
        // possibly without the ORDER_DETAILS key.
        JSONObject finalObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < orderBeans.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("item_id", orderBeans.get(i).getFk_item_id());
                obj.put("quantity", orderBeans.get(i).getQuantity());
                obj.put("gst_percent", orderBeans.get(i).getGst_percent());
                obj.put("unit_price", orderBeans.get(i).getUnitPrice());
                obj.put("total_price", orderBeans.get(i).getTotal());
                obj.put("discount", orderBeans.get(i).getDiscount());
                jsonArray.put(obj);
            }
            finalObject.put("ORDER_DETAILS", jsonArray);
            System.out.println("//////////////////////// finalObject : " + finalObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception w) {
            w.printStackTrace();
        }
        return finalObject;
    }

    private void QuantityDialogWindow(final OrderBean orderBeann) {
        // The dialog cannot be cancelled. It is prefilled with the current quantity, with the
        // cursor placed after it.
        dialog = new Dialog(CartDetailActivity.this, R.style.AppTheme);
        dialog.setContentView(R.layout.dialog_show_ans);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent1);
        TextView tvItemName = (TextView) dialog.findViewById(R.id.tvItemName);
        TextView tvPrice = (TextView) dialog.findViewById(R.id.tvPrice);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText("Update Quantity");
        tvItemName.setText("" + orderBeann.getItemName());
        tvPrice.setText("Price : ₹ " + orderBeann.getUnitPrice());

        TextView tvAdd = (TextView) dialog.findViewById(R.id.tvAdd);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCamcel);

        final EditText etQty = (EditText) dialog.findViewById(R.id.etQty);
        etQty.setText("" + orderBeann.getQuantity());
        etQty.setSelection(etQty.getText().length());

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quantity of 0 is refused, as the +/- buttons never go below 1; the field takes
                // at most nine digits, so the text always parses.
                if (etQty.getText().toString().trim().length() > 0 && Integer.parseInt(etQty.getText().toString().trim()) > 0) {
                    // The line gets the new quantity before the price lookup. getPriceList then
                    // sets the unit price, discount and total that go with it.
                    orderBeann.setQuantity(Integer.parseInt(etQty.getText().toString().trim()));
                    getPriceList(orderBeann, Integer.parseInt(etQty.getText().toString().trim()));
                    // The dialog closes right after the request is queued, and the progress dialog
                    // covers the wait for the reply.
                    dialog.dismiss();
                } else {
                    etQty.setError("Enter Quantity");
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
