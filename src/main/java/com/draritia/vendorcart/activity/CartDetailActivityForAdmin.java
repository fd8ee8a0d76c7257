/*
 * Shows the cart for one customer and vendor pair, which is read from the local database, and lets
 * the user change quantities, remove lines, switch offer pricing and post the order. Lines live in
 * orderList. displayOrderTotal recomputes each line total and the GST, discount and grand totals
 * into the shared amount fields, and saveOrder later posts those fields. A quantity edit asks the
 * server for price tiers and then saves the line before the totals are redrawn. Posting first asks
 * the server whether the vendor is disabled, then collects remarks in a dialog, and only then
 * sends the order with the last known location.
 */
package com.draritia.vendorcart.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Switch;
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
import com.draritia.vendorcart.adpter.CartListAdapter2Admin;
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

public class CartDetailActivityForAdmin extends AppCompatActivity implements DeleteData, ItemListener {
    /**
     * Uses US symbols so the formatted text always has a dot as decimal separator, which
     * Double.valueOf in displayOrderTotal needs in order to parse it back.
     */
    private static final DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    Switch on_off_switch;
    private FusedLocationProviderClient fusedLocationClient;
    ArrayList<OrderBean> orderList = new ArrayList<>();
    ListView cartListView;
    CartListAdapter2Admin cartListAdapter2;
    TextView tvPrice, tvGst, tvPrice_, tvTotal, tvOffered, tvDiscount;
    DbHelper dbHelper;
    Dialog dialog, dialogWarning, dialogRemarks;
    /**
     * CUSTOMER_ID keys the local cart rows and is posted as user_id with the order, while
     * VENDOR_ID is the id that checkLogin sends and that getPriceList sends as customer_id.
     */
    long CUSTOMER_ID;
    int ADMIN_SALES_MAN, VENDOR_ID;
    Button btConfirm;
    SharedPreferences sharedPreferences;
    String customerOfferStatus, DISABLED = "", USER_TYPE = "";
    ImageButton backBtn;
    TextView titleTv;
    double CURRENT_LATITUDE, CURRENT_LONGITUDE;
    RecyclerView lvCenterList;
    /**
     * Is 1 when the offer switch is on. It then makes displayOrderTotal and getJsonData use each
     * line's NrpUnitPrice in place of its unit price.
     */
    int offerStatus = 0;
    LinearLayoutManager layoutManager;
    /**
     * Working state shared by several methods. displayOrderTotal resets and refills the totals.
     * getPriceList and the four-argument calculateTotalPrice use price and discount as scratch
     * values for one line. saveOrder posts whatever the last displayOrderTotal left in these
     * fields.
     */
    double deliveryCharges = 0, gstAmount = 0, totalAmount = 0, grandTotalAmount, discount = 0, price = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_details);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        getSupportActionBar().hide();
        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, MODE_PRIVATE);
        CUSTOMER_ID = sharedPreferences.getLong("customer_id", 0);
        VENDOR_ID = sharedPreferences.getInt("VENDOR_ID", 0);
        USER_TYPE = sharedPreferences.getString("USER_TYPE", "");
        DISABLED = sharedPreferences.getString("DISABLED_USER", "");
        customerOfferStatus = sharedPreferences.getString("OFFER_STATUS", "");
        ADMIN_SALES_MAN = sharedPreferences.getInt("ADMIN_SALES_MAN", 0);
        String VENDOR_NAME = sharedPreferences.getString("VENDOR_NAME", "");
        TextView tvCustomer = findViewById(R.id.tvCustomer);
        // The vendor name is shown only for an admin account whose ADMIN_SALES_MAN flag is 1, and
        // the view keeps its layout visibility in every other case.
        if (USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN == 1) {
            tvCustomer.setVisibility(View.VISIBLE);
            tvCustomer.setText("" + VENDOR_NAME);
        }
        dbHelper = new DbHelper(this);
        backBtn = findViewById(R.id.backBtn);
        on_off_switch = findViewById(R.id.on_off_switch);
        on_off_switch.setVisibility(View.VISIBLE);
        tvOffered = findViewById(R.id.tvOffered);
        tvOffered.setVisibility(View.VISIBLE);
        titleTv = findViewById(R.id.titleTv);
        titleTv.setText("Cart Details");
        // Flipping the switch rebuilds the adapter and the totals from the lines already in
        // memory. The list is not reloaded here, so the offerStatus argument to
        // displayCartProducts only changes what is loaded on the next onResume.
        on_off_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tvOffered.setText("Offer Enabled");
                    offerStatus = 1;
                    displayList();
                    displayOrderTotal();
                } else {
                    tvOffered.setText("Offer Disabled");
                    offerStatus = 0;
                    displayList();
                    displayOrderTotal();
                }
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvDiscount = findViewById(R.id.tvDiscount);
        tvGst = findViewById(R.id.tvGst);
        tvPrice = findViewById(R.id.tvPrice);
        tvPrice_ = findViewById(R.id.tvPrice_);
        tvTotal = findViewById(R.id.tvTotal);
        lvCenterList = findViewById(R.id.recyclerView);
        lvCenterList.setHasFixedSize(true);
        btConfirm = findViewById(R.id.btConfirm);
        // The location lookup is asynchronous and does not block checkLogin. The coordinates are
        // read later, when saveOrder builds its parameters, so they stay 0.0 if no location has
        // arrived or permission is missing.
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCurrentLocation();
                checkLogin("" + VENDOR_ID);
            }
        });
    }

    /**
     * Posts the id to the login check and branches on the "disabled" value. A non-admin who is
     * disabled gets the flag saved and a plain warning. An admin is warned but may go on to the
     * remarks dialog. Anyone not disabled goes straight to remarks, so every path that posts an
     * order passes through dialogRemarks.
     */
    public void checkLogin(String user_id) {
        System.out.println("/////////// checkLogin");
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);
        StringRequest login_req = new StringRequest(Request.Method.POST,
                UrlConfig.URL_CHECK_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("-- " + response);
                        Utilities.hideProgressDialog();
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            int success = mainObject.getInt("code");
                            // Only code 100 leads to a dialog. Any other code ends with just the
                            // progress dialog hidden and nothing posted.
                            if (success == 100) {
                                String json_disabled = mainObject.getString("disabled");
                                if (json_disabled.equals("disabled")) {
                                    if (!USER_TYPE.equalsIgnoreCase("admin")) {
                                        updateUserDetails(json_disabled);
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
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("//////volley error " + error);
                try {
                    // The two class checks have empty bodies, so the same network toast appears
                    // for every kind of Volley error.
                    Utilities.hideProgressDialog();
                    if (error.getClass().equals(TimeoutError.class)) {
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                    }
                    Toast.makeText(CartDetailActivityForAdmin.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", "" + user_id);
                return params;
            }
        };
        login_req.setRetryPolicy(new DefaultRetryPolicy(
                UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(login_req);
    }

    /**
     * Saves the server's disabled value under DISABLED_USER. commit writes synchronously, so the
     * value is stored before the warning dialog is built.
     */
    public void updateUserDetails(String json_custom_id) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("DISABLED_USER", json_custom_id.trim());
        editor.commit();
    }

    /**
     * The only button closes the dialog, so a disabled non-admin cannot post from here. The dialog
     * is not cancelable and closes only through that button.
     */
    private void dialogWarning() {
        dialogWarning = new Dialog(this, R.style.AppTheme);
        dialogWarning.setContentView(R.layout.dialog_warning);
        dialogWarning.setCancelable(false);
        dialogWarning.getWindow().setBackgroundDrawableResource(R.color.colorTransparent1);
        TextView tvMsg = dialogWarning.findViewById(R.id.tvMsg);
        TextView tvAdd = dialogWarning.findViewById(R.id.tvAdd);
        TextView tvTitle = dialogWarning.findViewById(R.id.tvTitle);
        tvMsg.setText("Sorry..! No permission to place on order.\nPlease contact office.  ");
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogWarning.dismiss();
            }
        });
        try {
            dialogWarning.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Offered only to admins. "Yes" opens the remarks dialog before closing this one, so the order
     * can still be posted for a disabled customer, and the cancel button stops the flow.
     */
    private void dialogWarning_2() {
        dialogWarning = new Dialog(this, R.style.AppTheme);
        dialogWarning.setContentView(R.layout.dialog_warning);
        dialogWarning.setCancelable(false);
        dialogWarning.getWindow().setBackgroundDrawableResource(R.color.colorTransparent1);
        TextView tvMsg = dialogWarning.findViewById(R.id.tvMsg);
        TextView tvAdd = dialogWarning.findViewById(R.id.tvAdd);
        TextView tvCancel = dialogWarning.findViewById(R.id.tvCancel);
        TextView tvTitle = dialogWarning.findViewById(R.id.tvTitle);
        tvAdd.setText("Yes");
        tvCancel.setVisibility(View.VISIBLE);
        tvMsg.setText("The Customer has been disabled..\nDo you want to post the order.");
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRemarks();
                dialogWarning.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogWarning.dismiss();
            }
        });
        try {
            dialogWarning.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Remarks must be more than three characters after trimming. For example, "ok" leaves the
     * dialog open with nothing sent, while "done" posts the order and closes it. The dialog is not
     * cancelable, so the user has to add remarks or press cancel.
     */
    private void dialogRemarks() {
        dialogRemarks = new Dialog(this, R.style.AppTheme);
        dialogRemarks.setContentView(R.layout.dialog_remarks);
        dialogRemarks.setCancelable(false);
        dialogRemarks.getWindow().setBackgroundDrawableResource(R.color.colorTransparent1);
        TextView tvItemName = dialogRemarks.findViewById(R.id.tvItemName);
        TextView tvAdd = dialogRemarks.findViewById(R.id.tvAdd);
        TextView tvCancel = dialogRemarks.findViewById(R.id.tvCancel);
        EditText etRemarks = dialogRemarks.findViewById(R.id.etRemarks);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String remarks = etRemarks.getText().toString().trim();
                if (remarks.trim().length() > 3) {
                    saveOrder(remarks);
                    dialogRemarks.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Creates a new adapter and layout manager on every call. This must run before
     * displayOrderTotal, because that method calls notifyDataSetChanged on cartListAdapter2, and
     * removeItem needs layoutManager to find the row view.
     */
    private void displayList() {
        lvCenterList.setItemViewCacheSize(20);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cartListAdapter2 = new CartListAdapter2Admin(CartDetailActivityForAdmin.this, orderList);
        lvCenterList.setLayoutManager(layoutManager);
        lvCenterList.setAdapter(cartListAdapter2);
        ViewCompat.setNestedScrollingEnabled(lvCenterList, false);

    }

    /**
     * Reloads the cart on every return to this screen with the current offerStatus, so edits
     * stored in the database by other screens are picked up. The adapter is rebuilt before the
     * totals so that cartListAdapter2 exists when displayOrderTotal notifies it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        orderList.clear();
        orderList = dbHelper.displayCartProducts("" + CUSTOMER_ID, "" + VENDOR_ID, offerStatus);
        displayList();
        displayOrderTotal();
    }

    @Override
    public void addItem(Object mainOrdList, int packQty) {

    }

    @Override
    public void callAlternativeItem(Object mainOrdList, int packQty) {

    }

    /**
     * Adapter callback for deleting a line. pos must be the line's index in orderList, which is
     * also its adapter position.
     */
    @Override
    public void deleteP(OrderBean orderBean, final int pos) {
        removeItem(orderBean, pos);
    }

    /**
     * The line leaves orderList and the database at once, and the row only fades out on screen.
     * When the animation ends, the totals are redrawn and the adapter is notified, or the activity
     * closes if that was the last line, so an emptied cart never stays open.
     */
    private void removeItem(final OrderBean orderBean, final int pos) {
        orderList.remove(pos);
        dbHelper.deleteCartItem(orderBean);
        View v = layoutManager.findViewByPosition(pos);
        Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        v.startAnimation(anim);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (orderList.size() > 0) {
                    displayOrderTotal();
                } else {
                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Adapter callback for tapping the quantity. The object must be an OrderBean, or the cast
     * fails.
     */
    @Override
    public void openQuantityDialog(Object orderBean, int qty) {
        OrderBean orderBean1 = (OrderBean) orderBean;
        QuantityDialogWindow(orderBean1);
    }

    /**
     * Fetches the item's price tiers and discount for the vendor, then applies them through
     * calculateTotalPrice. The reply's first "discount" entry gives the item type. An HTTP error
     * only shows a toast on timeout and changes nothing, although the quantity was already set on
     * the bean by the dialog.
     */
    private void getPriceList(final OrderBean orderBean, final int qty) {
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                UrlConfig.GET_ITEM_DETAILS_IMG_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("-- RESPONSE  s >>  " + response);
                Utilities.hideProgressDialog();
                try {

                    JSONObject json_root = new JSONObject(response);
                    JSONArray price_list = json_root.getJSONArray("price_list");
                    JSONArray discountArray = json_root.getJSONArray("discount");
                    JSONObject jsonObject = discountArray.getJSONObject(0);
                    String type = jsonObject.getString("type");
                    // For "non-stock" items the price and discount come from the first discount
                    // entry. For "stock" items they are chosen from price_list inside
                    // calculateTotalPrice. For any other type, or a quantity that no tier covers,
                    // the line keeps its own price and discount.
                    price = StringUtl.checkNullForDouble(orderBean.getUnitPrice());
                    discount = orderBean.getDiscount();
                    if (type.equals("non-stock")) {
                        price = StringUtl.checkNullForDouble(jsonObject.getString("itemmrp"));
                        discount = StringUtl.checkNullForDouble(jsonObject.getString("discount"));
                    }
                    calculateTotalPrice(orderBean, qty, price_list, type);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Without a usable reply the line keeps its price, and the new quantity is
                    // still stored and totalled.
                    calculateTotalPrice(orderBean, qty);
                }
                // Hiding again after the parse is harmless, because the dialog was already hidden
                // at the top of onResponse.
                Utilities.hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.hideProgressDialog();
                try {
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(CartDetailActivityForAdmin.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null values, which is why each value is built by string
                // concatenation and is never null.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id", "" + orderBean.getFk_item_id());
                params.put("customer_id", "" + VENDOR_ID);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Adapter callback for the plus and minus buttons. It keeps the line's current unit price and
     * does not ask the server for tiers.
     */
    @Override
    public void updateQty(Object orderBean, int qty, int pos) {
        OrderBean orderBean1 = (OrderBean) orderBean;
        calculateTotalPrice(orderBean1, qty);
    }

    /**
     * The quantity is stored on the bean even when it is zero or less, but the line total, the
     * database row and the totals are only updated for a positive quantity. For example, a unit
     * price of "120.5" with quantity 2 gives a total of 241.0.
     */
    private void calculateTotalPrice(OrderBean orderBean, int qty) {
        orderBean.setQuantity(qty);
        if (qty > 0) {
            System.out.println(" **** qty " + qty);
            orderBean.setQuantity(qty);
            orderBean.setTotal(Double.valueOf(orderBean.getUnitPrice()) * orderBean.getQuantity());
            dbHelper.updateOrder(orderBean);
            displayOrderTotal();
        }
    }

    /**
     * The tier bounds are [starting_from, ending_at). Example: with tiers {1,10,rate 50} and
     * {10,0,rate 45}, quantity 5 matches the first tier and stops at 50, while quantity 12 misses
     * the first tier and takes 45 from the open-ended tier. An open-ended tier (ending_at 0) sets
     * a fallback but the loop keeps going, so a later bounded match still wins. If no tier
     * matches, the seeded price and discount stay.
     */
    private void calculateTotalPrice(OrderBean orderBean, int qty, JSONArray priceList, String type) {
        // calculate Total Price

        try {
            if (type.equals("stock")) {
                for (int i = 0; i < priceList.length(); i++) {
                    JSONObject jsonObject = priceList.getJSONObject(i);
                    int from = jsonObject.getInt("starting_from");
                    int to = jsonObject.getInt("ending_at");
                    if (to == 0) {
                        price = jsonObject.getDouble("rate");
                        discount = jsonObject.getDouble("discount");
                        continue;
                    } else {
                        if (qty >= from && qty < to) {
                            price = jsonObject.getDouble("rate");
                            discount = jsonObject.getDouble("discount");
                            break;
                        } else {
                            continue;
                        }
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
        // These steps must come before displayOrderTotal, which resets the shared discount field
        // to zero. The discount here is still the line's percentage, and it is copied onto the
        // bean first.
        orderBean.setQuantity(qty);
        orderBean.setDiscount(discount);
        // The unit price is stored as text, so a rate of 45.0 becomes "45.0", and the next line
        // parses it back to compute the total.
        orderBean.setUnitPrice("" + price);
        if (qty > 0) {
            System.out.println(" **** qty " + qty);
            orderBean.setQuantity(qty);
            // This total is saved to the database, but displayOrderTotal then recomputes the
            // in-memory total, using NrpUnitPrice when the offer switch is on.
            orderBean.setTotal(Double.valueOf(orderBean.getUnitPrice()) * orderBean.getQuantity());
            dbHelper.updateOrder(orderBean);
            displayOrderTotal();
        }
    }

    /**
     * Sums every line. The line total is price times quantity, GST is total times gst percent over
     * 100, and the discount is total times discount percent over 100. The grand total is total
     * plus GST minus discount. Example: a unit price of 100, quantity 3, 18% GST and 5% discount
     * give 300, 54, 15 and 339.
     */
    private void displayOrderTotal() {
        // Rounding UP with two decimals turns 12.341 into 12.35. Parsing back to Double drops
        // trailing zeros, so 54.00 is shown as 54.0.
        df.setRoundingMode(RoundingMode.UP);
        totalAmount = 0;
        gstAmount = 0;
        grandTotalAmount = 0;
        discount = 0;
        for (int i = 0; i < orderList.size(); i++) {
            System.out.println(" ////////// Gst " + orderList.get(i).getGst_percent());
            System.out.println(" ///// --- Gst " + StringUtl.checkNullForDouble("" + orderList.get(i).getUnitPrice()));
            double price = StringUtl.checkNullForDouble(orderList.get(i).getUnitPrice());
            if (offerStatus == 1) {
                price = StringUtl.checkNullForDouble(orderList.get(i).getNrpUnitPrice());
            }
            orderList.get(i).setTotal(price * orderList.get(i).getQuantity());
            totalAmount = totalAmount + orderList.get(i).getTotal();
            gstAmount = gstAmount + (orderList.get(i).getTotal() * orderList.get(i).getGst_percent()) / 100;
            discount = discount + (orderList.get(i).getTotal() * orderList.get(i).getDiscount()) / 100;
        }
        // An empty list also falls into the else branch and reads "1 item".
        if (orderList.size() > 1) {
            tvPrice_.setText("Price ( " + orderList.size() + " items)");
        } else {
            tvPrice_.setText("Price ( " + 1 + " item)");
        }
        // The plain total is shown without the two-decimal formatting used for GST, discount and
        // the grand total.
        tvPrice.setText("" + totalAmount);
        tvGst.setText("" + Double.valueOf(df.format(gstAmount)));
        grandTotalAmount = totalAmount + gstAmount - discount;
        tvDiscount.setText("" + Double.valueOf(df.format(discount)));
        tvTotal.setText("₹ " + Double.valueOf(df.format(grandTotalAmount)));
        cartListAdapter2.notifyDataSetChanged();
    }

    /**
     * Only tries the last known location, and returns without asking for permission if neither
     * fine nor coarse location is granted. The result arrives later through the listener and
     * overwrites the shared coordinate fields.
     */
    public void getCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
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

    /**
     * The JSON line list is built once from orderList when this is called. The totals, remarks and
     * coordinates are read from fields when Volley asks for the parameters.
     */
    private void saveOrder(final String Remarks) {
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);
        final JSONObject json = getJsonData(orderList);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                UrlConfig.SAVE_ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("///////////////////////RESPONSE  s >>. ///// " + response);
                Utilities.hideProgressDialog();
                try {
                    JSONObject job = new JSONObject(response);
                    int code = job.getInt("code");
                    // Only code 100 clears this customer's local cart. The thank-you screen opens
                    // with the code for any parsed reply, and this activity closes. A reply that
                    // is not JSON leaves the user here with the cart intact.
                    if (code == 100) {
                        dbHelper.deleteAll("" + CUSTOMER_ID);
                    }
                    Intent intent = new Intent(CartDetailActivityForAdmin.this, ThankUActivity.class);
                    intent.putExtra("CODE", code);
                    startActivity(intent);
                    finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Utilities.hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.hideProgressDialog();
                try {
                    // Only a timeout gives the user a message. Other errors are printed and the
                    // order is simply not posted.
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(CartDetailActivityForAdmin.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                    System.out.println(" ?????????? " + error.getClass());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to post url
                Map<String, String> params = new Hashtable<String, String>();
                // user_id carries CUSTOMER_ID here, unlike checkLogin, which sends VENDOR_ID under
                // the same key.
                params.put("user_id", "" + CUSTOMER_ID);
                params.put("vendor_id", "" + VENDOR_ID);
                params.put("order_by", "" + USER_TYPE);
                params.put("remarks", "" + Remarks);
                params.put("total", "" + totalAmount);
                params.put("gst", "" + gstAmount);
                params.put("discount", "" + discount);
                params.put("grand_total", "" + grandTotalAmount);
                params.put("lat", "" + CURRENT_LATITUDE);
                params.put("lon", "" + CURRENT_LONGITUDE);
                params.put("tag", json.toString());
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(
                UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Produces {"ORDER_DETAILS":[...]} with one object per line, and an empty array for an empty
     * cart. total_price comes from the last displayOrderTotal, so it matches the unit_price chosen
     * by the offer switch. On a JSON error the object is returned as far as it was built.
     */
    public JSONObject getJsonData(ArrayList<OrderBean> orderList) {
        JSONObject finalObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < orderList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("item_id", orderList.get(i).getFk_item_id());
                jsonObject.put("quantity", orderList.get(i).getQuantity());
                jsonObject.put("gst_percent", orderList.get(i).getGst_percent());
                jsonObject.put("unit_price", orderList.get(i).getUnitPrice());
                // Overwrites the unit_price key just put, so only one price per line is sent.
                if (offerStatus == 1) {
                    jsonObject.put("unit_price", orderList.get(i).getNrpUnitPrice());
                }
                jsonObject.put("total_price", orderList.get(i).getTotal());
                jsonObject.put("discount", orderList.get(i).getDiscount());
                jsonArray.put(jsonObject);
            }
            finalObject.put("ORDER_DETAILS", jsonArray);
            System.out.println("//////////////////////// finalObject : " + finalObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalObject;

    }

    /**
     * Opens with the line's current quantity and the cursor at the end of the text. Confirming
     * sets the quantity on the bean at once and then asks the server for the tier price, so the
     * saved price follows the reply. Cancel leaves the line untouched.
     */
    private void QuantityDialogWindow(final OrderBean orderBean) {
        dialog = new Dialog(this, R.style.AppTheme);
        dialog.setContentView(R.layout.dialog_show_ans);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent1);
        TextView tvItemName = (TextView) dialog.findViewById(R.id.tvItemName);
        TextView tvPrice = (TextView) dialog.findViewById(R.id.tvPrice);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText("Update Quantity");
        tvItemName.setText("" + orderBean.getItemName());
        tvPrice.setText("Price : ₹ " + orderBean.getUnitPrice());
        TextView tvAdd = dialog.findViewById(R.id.tvAdd);
        TextView tvCamcel = dialog.findViewById(R.id.tvCamcel);
        EditText etQty = dialog.findViewById(R.id.etQty);
        etQty.setText("" + orderBean.getQuantity());
        etQty.setSelection(etQty.getText().length());
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_qty = etQty.getText().toString().trim();
                // The field takes at most nine digits, so the text always parses; a quantity of 0
                // is refused, as the +/- buttons never go below 1.
                if (etQty.getText().toString().trim().length() > 0 && Integer.parseInt(str_qty) > 0) {
                    orderBean.setQuantity(Integer.parseInt(str_qty));
                    getPriceList(orderBean, Integer.parseInt(str_qty));
                    dialog.dismiss();
                } else {
                    etQty.setError("Enter Quantity");
                }
            }
        });
        tvCamcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
