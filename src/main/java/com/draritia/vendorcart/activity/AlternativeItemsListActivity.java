/*
 * Shows the alternatives for one item that arrives in the intent, and lets the user put them in
 * the local cart. onCreate reads the role and ids from shared preferences and starts one Volley
 * POST. The response is parsed into ItemBeans with a stock label, and these fill a one-column
 * RecyclerView whose adapter depends on whether the user is an admin acting as salesman. Adapter
 * callbacks open a quantity dialog, directly or after a price-list request. The dialog checks
 * stock against what is already in the cart, picks a tier rate, writes an OrderBean through
 * DbHelper and refreshes the cart badge. The price and discount fields carry values from the price
 * lookup into the dialog, and COUNT decides whether the cart can be opened.
 */
package com.draritia.vendorcart.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.AdapterLoadCompletedListener;
import com.draritia.vendorcart._interface.ItemListener;
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart._interface.OnClickListenerWithView;
import com.draritia.vendorcart.adpter.AlternativeItemListAdapter;
import com.draritia.vendorcart.adpter.AlternativeItemListAdapter_3;
import com.draritia.vendorcart.adpter.CategoryListAdapter;
import com.draritia.vendorcart.app.AppController;
import com.draritia.vendorcart.app.DrawableBgResource;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.app.Utilities;
import com.draritia.vendorcart.bean.CategoryBean;
import com.draritia.vendorcart.bean.ItemBean;
import com.draritia.vendorcart.bean.OrderBean;
import com.draritia.vendorcart.db.AppSharedPrefDb;
import com.draritia.vendorcart.db.DbHelper;
import com.draritia.vendorcart.network.ConnectionDetector;
import com.draritia.vendorcart.utility.StringUtl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapters call back into the ItemListener methods (addItem, openQuantityDialog, updateQty);
 * loadCompleted from AdapterLoadCompletedListener only closes the shared progress dialog, and
 * location callbacks come from the GPS updates started in getLocation.
 */
public class AlternativeItemsListActivity extends AppCompatActivity implements LocationListener, ItemListener, AdapterLoadCompletedListener {

    RecyclerView lvCenterList;
    CategoryListAdapter categoryListAdapter;
    /**
     * Ids and role come from shared preferences in onCreate, and a missing key gives 0 or the
     * empty string.
     */
    long CUSTOMER_ID;
    int VENDOR_ID;
    /**
     * Only the pair USER_TYPE equal to "admin" (any case) and ADMIN_SALES_MAN equal to 1 selects
     * the admin URL, the _3 adapter and the admin cart screen; an admin with any other value gets
     * neither the user paths nor the dialog from addItem.
     */
    int ADMIN_SALES_MAN;
    String USER_TYPE = "";
    Drawable[] bgArray;
    RelativeLayout topBar, cartLayout;
    ImageButton backBtn;
    TextView titleTv, textCartItemCount;
    DbHelper dbHelper;
    SharedPreferences sharedPreferences;
    ArrayList<CategoryBean> categoryList = new ArrayList<>();
    int ID = 0;
    ArrayList<ItemBean> itemList = new ArrayList<>();
    AlternativeItemListAdapter itemListRecycleViewAdapter;
    AlternativeItemListAdapter_3 itemListRecycleViewAdapter_3;
    /**
     * Request code that onRequestPermissionsResult matches before it reacts to a location
     * permission answer.
     */
    private static int locationPermissionCode = 2;
    /**
     * Number of cart rows for this customer and vendor, set by displayCartCount; the cart icon and
     * the menu cart item open a cart only while it is above zero.
     */
    int COUNT=0;
    TextView tvNoResult, tvParentItem, tvDiscount;
    Dialog dialog;
    /**
     * Shared between getItemPriceList and QuantityDialogWindow: a non-stock lookup stores its
     * discount here before the dialog opens, and the dialog resets price and may overwrite both
     * with a tier rate when Add is tapped.
     */
    double discount = 0.0, price;
    RelativeLayout layoutSearch;
    EditText etSearch;
    ImageView ivClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alternative_items);
        bgArray=DrawableBgResource.getDrawableBgResource(this);
        getSupportActionBar().hide();
        topBar =  findViewById(R.id.topBar);
        topBar.setElevation(0);

        backBtn = findViewById(R.id.backBtn);
        titleTv =  findViewById(R.id.titleTv);
        titleTv.setText("Items ");
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cartLayout = findViewById(R.id.cartLayout);
        cartLayout.setVisibility(View.VISIBLE);
        textCartItemCount=findViewById(R.id.cart_notification);
        etSearch = findViewById(R.id.etSearch);
        ivClear = findViewById(R.id.ivClear);
        tvNoResult = findViewById(R.id.tvNoResult);
        layoutSearch = findViewById(R.id.layoutSearch);
        tvParentItem = findViewById(R.id.tvParentItem);

        // The search row stays hidden, and tapping the field below opens SearchItemsListActivity
        // instead of filtering this list.
        tvNoResult.setVisibility(View.GONE);
        layoutSearch.setVisibility(View.GONE);

        ivClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSearch();
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AlternativeItemsListActivity.this, SearchItemsListActivity.class);
                startActivity(intent);
            }
        });

        dbHelper = new DbHelper(this);
        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, Context.MODE_PRIVATE);
        CUSTOMER_ID = sharedPreferences.getLong("customer_id", 0);
        VENDOR_ID = sharedPreferences.getInt("VENDOR_ID", 0);
        ADMIN_SALES_MAN=sharedPreferences.getInt("ADMIN_SALES_MAN", 0);
        USER_TYPE = sharedPreferences.getString("USER_TYPE", "");
        String VENDOR_NAME = sharedPreferences.getString("VENDOR_NAME", "");
        TextView tvCustomer = findViewById(R.id.tvCustomer);
        // Only an admin acting as salesman sees which vendor the cart is being built for.
        if (USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN == 1) {
            tvCustomer.setVisibility(View.VISIBLE);
            tvCustomer.setText(""+VENDOR_NAME);
        }

        // Precondition: the caller must put an ItemBean under "ITEM_BEAN"; its name fills the
        // header and its id is sent in getItemList, so without it the getName call fails.
        ItemBean itemBean = getIntent().getParcelableExtra("ITEM_BEAN");

        titleTv.setText("Alternative Items");
        tvParentItem.setVisibility(View.VISIBLE);
        tvParentItem.setText(" " + itemBean.getName());

        tvDiscount = findViewById(R.id.tvDiscount);
        tvDiscount.setVisibility(View.GONE);

        lvCenterList = findViewById(R.id.recyclerView);
        lvCenterList.setHasFixedSize(true);

        // With permission already granted, location updates start at once; otherwise the system
        // prompt is shown and onRequestPermissionsResult calls getLocation if the user grants it.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    locationPermissionCode);
        }
        else {
            getLocation();
        }

        // Without a network the list request is not made at all, so the list stays empty and only
        // the alert is shown.
        if (ConnectionDetector.isNetworkAvailable(this)) {
            System.out.println("/////////////////////// isNetworkAvailable  s>>. ///// ");
            getItemList(itemBean);
        } else {
            ConnectionDetector.showAlertDialog(AlternativeItemsListActivity.this, "No Internet Connection", "Please enable the Internet.", false);
        }
        cartLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // COUNT is refreshed in onResume, so the check uses the cart as it stood when this
                // screen last came to the front.
                if (COUNT > 0) {
                    Intent intent;
                    if (USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN == 1) {
                        intent = new Intent(AlternativeItemsListActivity.this, CartDetailActivityForAdmin.class);
                    } else {
                        intent = new Intent(AlternativeItemsListActivity.this, CartDetailActivity.class);
                    }
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Posts item_id and login_id (the VENDOR_ID from preferences) to the alternatives URL for the
     * role, then fills itemList and calls displayList. The progress dialog shown here is closed at
     * the end of onResponse or at the start of onErrorResponse.
     */
    private void getItemList(ItemBean itemBean) {
        String URL = UrlConfig.URL_GET_ALTERNATIVE_ITEMS;
        if (USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN == 1) {
            URL = UrlConfig.URL_GET_ALTERNATIVE_ITEMS_FOR_ADMIN;
        }
        // Utilities is handed this activity as its context before its progress dialog is shown.
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println(" --- RESPONSE  s >>. -- " + s);
                        try {
                            JSONObject response = new JSONObject(s);

                            // Both lists are cleared first so that a repeated response replaces
                            // the rows instead of adding them twice.
                            categoryList.clear();
                            itemList.clear();

                            JSONArray jsonArray = response.getJSONArray("item_list");

                            ItemBean itemObject = null;
                            // An empty item_list shows the no-result text. A missing key throws in
                            // getJSONArray above; it is logged and shows the no-result text too.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    itemObject = new ItemBean();
                                    itemObject.setId(jsonObject.getInt("id"));
                                    itemObject.setName(jsonObject.getString("item_name"));
                                    itemObject.setType(jsonObject.getString("type"));
                                    itemObject.setItemCode(jsonObject.getString("item_code"));
                                    // Prices, tax and discount are read as strings and turned into
                                    // doubles by StringUtl.checkNullForDouble.
                                    itemObject.setMrpPrice(StringUtl.checkNullForDouble(jsonObject.getString("price")));
                                    itemObject.setNrpPrice(StringUtl.checkNullForDouble(jsonObject.getString("item_nrp")));
                                    itemObject.setGst(StringUtl.checkNullForDouble(jsonObject.getString("tax_percent")));
                                    itemObject.setDiscount(StringUtl.checkNullForDouble(jsonObject.getString("discount")));
                                    itemObject.setItemQuantity(jsonObject.getInt("quantity"));
                                    itemObject.setImageLink(jsonObject.getString("image"));
                                    // Each parsed item starts at quantity 1, which the quantity
                                    // dialog shows as its default entry.
                                    itemObject.setQuantity(1);
                                    // This replaces the word "null" in the description, but not
                                    // those letters inside longer words.
                                    itemObject.setDescreption(jsonObject.getString("description").replaceAll("\\bnull\\b", " "));
                                    // The label is decided by the server quantity: for example 3
                                    // gives "Available" in green, while 0 or -2 gives "Not
                                    // Available" in red.
                                    itemObject.setStockStatus("Available");
                                    itemObject.setStatusColor("#4CAF50");
                                    if (jsonObject.getInt("quantity") <= 0) {
                                        itemObject.setStockStatus("Not Available");
                                        itemObject.setStatusColor("#FF4344");
                                    }
                                    itemList.add(itemObject);
                                }
                                // The list is shown only after every entry is parsed; a bad field
                                // in any entry jumps to the catch below, and then no rows are
                                // shown, only the no-result text.
                                if (itemList.size() > 0) {
                                    displayList();
                                }
                            }else {
                                tvNoResult.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            tvNoResult.setVisibility(View.VISIBLE);
                        }
                        // Reached after both the success path and the catch, so the dialog closes
                        // even when parsing fails.
                        Utilities.hideProgressDialog();
                    }
                }

                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.hideProgressDialog();
                try {
                    // The class is compared exactly, so only a TimeoutError itself gets a toast;
                    // any other Volley error is just logged after the dialog closes.
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(AlternativeItemsListActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                    System.out.println(" ?????????? " + String.valueOf(error.getClass()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                // Volley reads these form fields when it sends the request; itemBean is the one
                // passed to getItemList.
                params.put("item_id", "" + itemBean.getId());
                params.put("login_id", "" + VENDOR_ID);
                return params;
            }
        };
        // The timeout and retry count come from UrlConfig, and a backoff multiplier of 1 doubles
        // the timeout before each retry.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs on the queue held by AppController, and its callbacks come back on the
        // main thread.
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }


    /**
     * Sets up a three-column grid over categoryList, and a tap on a category goes to
     * callItemActivity.
     */
    private void displayCategoryList() {
        lvCenterList.setItemViewCacheSize(100);
        // The new thread does no work of its own; it only posts the Runnable to the UI thread,
        // where the adapter and layout manager are created.
        new Thread() {
            public void run() {runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            GridLayoutManager layoutManager = new GridLayoutManager(AlternativeItemsListActivity.this, 3, RecyclerView.VERTICAL, false);
                            categoryListAdapter = new CategoryListAdapter(AlternativeItemsListActivity.this, categoryList);
                            lvCenterList.setLayoutManager(layoutManager);
                            lvCenterList.setAdapter(categoryListAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ViewCompat.setNestedScrollingEnabled(lvCenterList, false);
                        categoryListAdapter.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(int position, Object item) {
                                CategoryBean categoryBean = (CategoryBean) item;
                                callItemActivity(categoryBean);

                            }
                        });
                    }
                });
            }
        }.start();
    }


    /**
     * Starts another instance of this activity and passes the tapped category under the "CAT_BEAN"
     * extra.
     */
    private void callItemActivity(CategoryBean categoryBean) {
        System.out.println("******** onTapViewCenter ********** = " + categoryBean.getName());
        Intent intent = new Intent(this, AlternativeItemsListActivity.class);
        intent.putExtra("CAT_BEAN", categoryBean);
        startActivity(intent);
    }
    @Override
    public void loadCompleted(int last) {
        Utilities.hideProgressDialog();
    }

    /**
     * Puts itemList into a one-column vertical grid, using AlternativeItemListAdapter_3 for an
     * admin acting as salesman and AlternativeItemListAdapter for everyone else. In both cases a
     * tap on a row opens the detail screen for that bean.
     */
    private void displayList() {
        // Lets the RecyclerView keep up to 100 off-screen rows without binding them again.
        lvCenterList.setItemViewCacheSize(100);
        Thread thread = null;

        if (USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN == 1) {
            // As in displayCategoryList, the thread only hands the Runnable to runOnUiThread, so
            // all view work runs on the main thread.
            thread = new Thread() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                GridLayoutManager layoutManager = new GridLayoutManager(AlternativeItemsListActivity.this, 1, RecyclerView.VERTICAL, false);
                                itemListRecycleViewAdapter_3 = new AlternativeItemListAdapter_3(AlternativeItemsListActivity.this, itemList);
                                lvCenterList.setLayoutManager(layoutManager);
                                lvCenterList.setAdapter(itemListRecycleViewAdapter_3);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ViewCompat.setNestedScrollingEnabled(lvCenterList, false);
                            itemListRecycleViewAdapter_3.setOnClickListener(new OnClickListenerWithView() {
                                @Override
                                public void onClick(int position, Object item, View view) {
                                    ItemBean bean = (ItemBean) item;
                                    callItemDetailsActivity(bean);
                                }
                            });
                        }
                    });
                }
            };
        } else {
            thread = new Thread() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            try {

                                GridLayoutManager layoutManager = new GridLayoutManager(AlternativeItemsListActivity.this, 1, RecyclerView.VERTICAL, false);
                                itemListRecycleViewAdapter = new AlternativeItemListAdapter(AlternativeItemsListActivity.this, itemList);
                                lvCenterList.setLayoutManager(layoutManager);
                                lvCenterList.setAdapter(itemListRecycleViewAdapter);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ViewCompat.setNestedScrollingEnabled(lvCenterList, false);
                            itemListRecycleViewAdapter.setOnClickListener(new OnClickListenerWithView() {
                                @Override
                                public void onClick(int position, Object item, View view) {
                                    ItemBean bean = (ItemBean) item;
                                    callItemDetailsActivity(bean);
                                }
                            });

                        }
                    });
                }
            };
        }
        // Exactly one of the two threads was built above, so thread is not null here.
        thread.start();

    }

    /**
     * ItemDetailsActivity gets the bean under "data" and a list holding the same image link twice
     * under "images".
     */
    private void callItemDetailsActivity(ItemBean bean){
        ArrayList<String> images=new ArrayList<>();
        images.add(bean.getImageLink());
        images.add(bean.getImageLink());
        Intent intent=new Intent(this, ItemDetailsActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("images",images);
        startActivity(intent);
    }


    /**
     * Called by the quantity dialog after it has put the chosen quantity, tier rate and discount
     * into the bean. This method shows a snackbar with a cart shortcut, copies the bean into an
     * OrderBean for this customer and vendor, stores it, and then refreshes the badge.
     */
    private void updateCart(ItemBean bean) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Item added to cart. ", Snackbar.LENGTH_SHORT).setAction("Go to cart",  new View.OnClickListener() {
            public void onClick(View v) {
                // An admin acting as salesman gets the admin cart, as from the cart icon.
                Intent intent = new Intent(AlternativeItemsListActivity.this, USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN == 1
                        ? CartDetailActivityForAdmin.class : CartDetailActivity.class);
                startActivity(intent);
            }
        });
        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        // The cast relies on the Snackbar view having FrameLayout params; the gravity is then set
        // to NO_GRAVITY before the bar is shown.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
        params.gravity = Gravity.NO_GRAVITY;
        sbView.setLayoutParams(params);
        snackbar.show();
        OrderBean orderBean = new OrderBean();
        orderBean.setCustomer_id(CUSTOMER_ID);
        orderBean.setVendorId("" + VENDOR_ID);
        orderBean.setItemName(bean.getName());
        orderBean.setItemCode(bean.getItemCode());
        orderBean.setFk_item_id("" + bean.getId());
        // The doubles become strings here; for example an MRP of 120.5 is stored as "120.5".
        orderBean.setUnitPrice("" + bean.getMrpPrice());
        orderBean.setNrpUnitPrice("" +  bean.getNrpPrice());
        orderBean.setQuantity(bean.getQuantity());
        orderBean.setImageUrl(bean.getImageLink());
        orderBean.setDiscount(bean.getDiscount());
        orderBean.setGst_percent(bean.getGst());
        // The row is inserted before displayCartCount so that the badge and COUNT already include
        // it.
        dbHelper.insertOrder(orderBean);
        displayCartCount();
    }

    /**
     * Asks DbHelper for the row count for this customer and vendor as strings; for example 3 shows
     * "3" on the badge, and 0 hides the badge and blocks the cart links.
     */
    private void displayCartCount() {
        COUNT = 0;
        COUNT = dbHelper.displayCartCount("" + CUSTOMER_ID, "" + VENDOR_ID);
        System.out.println(" **********  COUNT " + COUNT);
        System.out.println(" **********  CUSTOMER_ID " + CUSTOMER_ID);
        if (COUNT > 0) {
            textCartItemCount.setText("" + COUNT);
            textCartItemCount.setVisibility(View.VISIBLE);
        } else {
            textCartItemCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns, so changes made on the cart or detail screens show up
        // in the badge.
        displayCartCount();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLocationChanged(Location location) {

        String LatLong = "Latitude: " + location.getLatitude() + " , Longitude: " + location.getLongitude();
        System.out.println("***************  LOC : " + LatLong);

    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }


    @Override
    public void onProviderEnabled(String s) {

    }

    /**
     * Empties the search field, shows the discount text that onCreate hid, and hides the no-result
     * text.
     */
    private void clearSearch() {
        etSearch.setText("");
        tvDiscount.setVisibility(View.VISIBLE);
        tvNoResult.setVisibility(View.GONE);
    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The looked-up item is not kept; the menu is returned as inflated.
        menu.findItem(R.id.action_cart);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // From the menu, the cart goes to CartDetailActivity for every role, and only while COUNT
        // is above zero.
        if (id == R.id.action_cart) {
            System.out.println("****************  action_cart  *********** ");
            if (COUNT > 0){
                Intent intent = new Intent(this, CartDetailActivity.class);
                startActivity(intent);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for GPS fixes at least 5000 ms and 5 metres apart, with this activity as listener;
     * onDestroy removes it. Both callers reach this only after the permission has been granted.
     */
    private void getLocation() {
        LocationManager locationManager= (LocationManager) this.getSystemService(LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    locationPermissionCode);
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,  5000,  5 , this);

    }

    /**
     * Stops the GPS updates that getLocation started, so the closed screen is not kept.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }
        /**
         * Reacts only to its own request code. A cancelled prompt gives an empty result array and
         * is treated as denied, and location updates start only on a grant.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode,
                String[] permissions,
                int[] grantResults)
        {
            super.onRequestPermissionsResult(requestCode,
                    permissions,
                    grantResults);
            if (requestCode == locationPermissionCode) {
                if (grantResults.length
                        != 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted",
                            Toast.LENGTH_SHORT)
                            .show();
                    getLocation();
                }
                else {
                    Toast.makeText(this, "Permission Denied",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }

    }

    @Override
    public void addItem(Object item, int position) {
        if (!USER_TYPE.equalsIgnoreCase("admin")) {
            QuantityDialogWindow((ItemBean) item, new JSONArray(), "type");
        } else if (USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN == 1) {
            QuantityDialogWindow((ItemBean) item, new JSONArray(), "type");
        }
    }

    @Override
    public void openQuantityDialog(Object item, int position) {
        ItemBean itemBean = (ItemBean) item;
        if (!USER_TYPE.equalsIgnoreCase("admin")) {
            getItemPriceList(itemBean);
        }
    }

    /**
     * Posts the item id, and VENDOR_ID as customer_id, to the item-details URL. It reads the
     * "price_list" array and the first "discount" entry, whose type is passed on to the quantity
     * dialog.
     */
    private void getItemPriceList(ItemBean itemBean) {
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, UrlConfig.GET_ITEM_DETAILS_IMG_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("-- RESPONSE  s >>  " + s);
                        Utilities.hideProgressDialog();
                        try {
                            JSONObject response = new JSONObject(s);

                            JSONArray jsonPriceList = response.getJSONArray("price_list");
                            JSONArray discountList = response.getJSONArray("discount");
                            // This assumes the "discount" array has at least one entry. If it is
                            // empty, an exception is thrown, it is caught below, and no quantity
                            // dialog opens; the user is told.
                            JSONObject dolumnts = discountList.getJSONObject(0);
                            String type = dolumnts.getString("type");
                            System.out.println("-- : " + type);

                            // For example, a first entry {"type":"non-stock","discount":"5"} sets
                            // discount to 5.0, and the dialog keeps it because it does not load
                            // the bean's discount for that type.
                            if (type.equals("non-stock")) {
                                discount = StringUtl.checkNullForDouble(dolumnts.getString("discount"));
                            }
                            QuantityDialogWindow(itemBean, jsonPriceList, type);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(AlternativeItemsListActivity.this, "Server busy...", Toast.LENGTH_LONG).show();
                        }
                        // The dialog was already closed at the top of onResponse; this second call
                        // follows the catch path too.
                        Utilities.hideProgressDialog();
                    }
                }

                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.hideProgressDialog();
                try {
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(AlternativeItemsListActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id", "" + itemBean.getId());
                // The id sent as customer_id is the vendor id from preferences, as in
                // getItemList's login_id.
                params.put("customer_id", "" + VENDOR_ID);
                return params;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
    /**
     * Builds a quantity dialog that cannot be cancelled with Back or an outside tap, so only Add
     * (on valid input) or Cancel closes it. It keeps a reference in the dialog field for the click
     * handlers.
     */
    private void QuantityDialogWindow(ItemBean itemBean, JSONArray jsonPriceList, String type) {
        dialog = new Dialog(AlternativeItemsListActivity.this, R.style.AppTheme);
        dialog.setContentView(R.layout.dialog_show_ans);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent1);
        // Price starts from zero and is set to the bean's MRP a few lines down, so a rate left
        // over from an earlier dialog is not reused.
        price = 0;

        TextView tvItemName = dialog.findViewById(R.id.tvItemName);
        TextView tvItemCode = dialog.findViewById(R.id.tvItemCode);
        final TextView tvPrice = dialog.findViewById(R.id.tvPrice);
        TextView tvPriceSdp = dialog.findViewById(R.id.tvPriceSdp);
        final TextView tvQtyDiscount = dialog.findViewById(R.id.tvQtyDiscount);
        tvQtyDiscount.setVisibility(View.GONE);

        tvItemName.setText(""+itemBean.getName());
        tvItemCode.setText(""+itemBean.getItemCode());
        tvPrice.setText("MRP: " + "\u20B9 " + itemBean.getMrpPrice());
        tvPriceSdp.setText("SDP: " + "\u20B9 " + itemBean.getNrpPrice());

        TextView tvAdd = dialog.findViewById(R.id.tvAdd);
        TextView tvCancel = dialog.findViewById(R.id.tvCamcel);
        final EditText etQty = dialog.findViewById(R.id.etQty);
        // Prefills the bean's quantity: 1 after parsing, or whatever updateQty last stored.
        etQty.setText("" + itemBean.getQuantity());
        // Puts the cursor after the prefilled number so typing continues from there.
        etQty.setSelection(etQty.getText().length());
        price = itemBean.getMrpPrice();
        // A non-stock item brings its discount from the price lookup; any other starts from
        // the item's own, which a stock tier may replace.
        if (!type.equals("non-stock")) {
            discount = itemBean.getDiscount();
        }

        // Tiered pricing applies only to the "stock" type. For any other type the dialog keeps the
        // bean's MRP as the price, with the discount set above.
        if (type.equals("stock")) {
            // Builds the tier hint text. The first entry with ending_at above 0 becomes the
            // normal-rate line, with its ending_at minus one. Each later entry with a new positive
            // starting_from adds one line, labelled in order Discount, High Discount, then Max
            // High Discount for the third and every later one. Entries before that first one are
            // skipped, and repeated starting_from values add no line.
            int isEndingRate = 0, disLevel = 0;
            String disRate = "";
            int pcs;
            ArrayList<Integer> minQty = new ArrayList<Integer>();
            int length = jsonPriceList.length();
            try {
                for (int i = 0; i < length; i++) {
                    JSONObject object = jsonPriceList.getJSONObject(i);
                    if (isEndingRate == 0) {
                        pcs = object.getInt("ending_at");
                        if (pcs > 0) {
                            pcs = pcs - 1;
                            // Worked example: entries (1 to 10), (10 to 20), (20 to 0) give "    9
                            // QTY Normal Rate ", then "\n< 10 QTY Discount " and "\n< 20 QTY High
                            // Discount ".
                            disRate = disRate + "    " + pcs +" QTY Normal Rate ";
                            isEndingRate = 1;
                        }
                    } else {
                        pcs = object.getInt("starting_from");
                        if (pcs > 0) {
                            if (!minQty.contains(pcs)) {
                                disLevel += 1;
                                if (disLevel == 1) {
                                    disRate = disRate + "\n< " + pcs +" QTY Discount ";
                                } else if (disLevel == 2) {
                                    disRate = disRate + "\n< " + pcs +" QTY High Discount ";
                                } else if (disLevel == 3) {
                                    disRate = disRate + "\n< " + pcs +" QTY Max High Discount";
                                } else {
                                    disRate = disRate + "\n< " + pcs +" QTY Max High Discount";
                                }
                            }
                        }
                        // Every value checked after the normal-rate line is recorded, including
                        // zero or negative ones, so a repeat of it adds no second line.
                        minQty.add(pcs);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The hint shows only when there is more than one tier. If a JSON error stopped the
            // loop, the text built so far is still shown.
            if (length > 1) {
                tvQtyDiscount.setVisibility(View.VISIBLE);
                tvQtyDiscount.setText(disRate);
            }
        }


        tvAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty entry or a literal "0" is rejected. Any other text goes to
                // Integer.parseInt below; the field takes digits only, at most nine.
                if (etQty.getText().toString().trim().length() <= 0 || etQty.getText().toString().trim().equals("0")) {
                    etQty.setError("Invalid Quantity");
                } else {
                    // The stock check counts what this customer already has in the cart for this
                    // vendor: for example, a stock of 10 with 4 saved and 7 entered gives 11, so
                    // the limit alert opens instead.
                    int savedQty = dbHelper.getItemQty(itemBean.getId(), "" + CUSTOMER_ID, "" + VENDOR_ID);
                    int qty = Integer.parseInt(etQty.getText().toString().trim());
                    int totalQty = savedQty + qty;
                    System.out.println("savedQty -- : " + savedQty);
                    System.out.println("totalQty -- : " + totalQty);
                    if (totalQty <= itemBean.getItemQuantity()) {
                        try {
                            // The tier is chosen by the cart total, not by the new entry alone.
                            // With (1 to 10, rate 100), (10 to 20, rate 90) and (20 to 0, rate
                            // 80), a total of 12 stops at rate 90. A total of 25 matches neither
                            // bounded range and takes 80 from the open-ended entry. If nothing
                            // matches, the MRP and starting discount stay.
                            if (type.equals("stock")) {
                                for (int i = 0; i < jsonPriceList.length(); i++) {
                                    JSONObject object = jsonPriceList.getJSONObject(i);
                                    int startRange = object.getInt("starting_from");
                                    int endRange = object.getInt("ending_at");
                                    if (endRange != 0) {
                                        if (totalQty >= startRange && totalQty < endRange) {
                                            price = object.getDouble("rate");
                                            discount = object.getDouble("discount");
                                            break;
                                        }
                                    } else {
                                        price = object.getDouble("rate");
                                        discount = object.getDouble("discount");
                                    }
                                }
                            }
                            System.out.println("-- qty " + qty);
                            System.out.println("-- qty " +  qty);
                            System.out.println("-- price " + price);
                            System.out.println("-- discount " + discount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The bean and the new cart row get the quantity just entered, not the
                        // cart total used for the stock and tier checks.
                        itemBean.setQuantity(qty);
                        double mrp = itemBean.getMrpPrice(), ownDiscount = itemBean.getDiscount();
                        itemBean.setDiscount(discount);
                        itemBean.setMrpPrice(price);
                        updateCart(itemBean);
                        // Only the cart row takes the chosen rate; the item keeps its MRP and
                        // discount for the next add.
                        itemBean.setMrpPrice(mrp);
                        itemBean.setDiscount(ownDiscount);

                        // The keyboard is hidden before the dialog closes so it does not stay open
                        // over the list.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(etQty.getWindowToken(), 0);
                        dialog.dismiss();
                    } else {
                        showErrorAlert(itemBean.getItemQuantity(),  itemBean.getItemCode());
                    }
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        try {
            // A failure while showing the dialog is only logged, and the screen carries on.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancellable alert with a fixed message and one Ok button that only closes it.
     */
    private void showErrorAlert(int itemQty, String itemCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AlternativeItemsListActivity.this);
        // Add the buttons
        builder.setMessage("Please enquire office, How many pcs you can place order.!").setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setTitle("Limited item quantity..!");
        dialog.show();
    }

    @Override
    public void updateQty(Object item, int quantity, int position) {
        System.out.println("-- qty " + quantity);
        ((ItemBean)item).setQuantity(quantity);
        // The admin-salesman list (_3) has no non-admin adapter and refreshes itself.
        if (itemListRecycleViewAdapter != null) {
            itemListRecycleViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void callAlternativeItem(Object item, int position) {

    }
}
