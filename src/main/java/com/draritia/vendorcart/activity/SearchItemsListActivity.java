/*
 * Lets a user type an item search, waits for a pause in typing, posts the text to the item-search
 * endpoint and shows the parsed items in a one-column RecyclerView. Each keystroke stores the text
 * in SEARCH_TEXT and restarts an 800 ms timer on the shared static handler, so only the text
 * present after the pause reaches getResults. Tapping an item opens its details screen. Adding to
 * the cart either fetches a price list first or opens the quantity dialog directly; the dialog
 * checks the chosen quantity against stock, prices it from the matching slab and writes it to the
 * local cart database. The cart badge is recomputed from that database on every resume and after
 * each add.
 */
package com.draritia.vendorcart.activity;

import android.Manifest;
import android.app.Activity;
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
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.draritia.vendorcart.adpter.CategoryListAdapter;
import com.draritia.vendorcart.adpter.ItemListRecycleViewAdapter_2;
import com.draritia.vendorcart.adpter.SearchItemAdapter;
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
 * Implements LocationListener to receive GPS updates, ItemListener so add, quantity,
 * alternative-item and quantity-change actions can be routed back here, and
 * AdapterLoadCompletedListener so a finished adapter load closes the progress dialog.
 */
public class SearchItemsListActivity extends AppCompatActivity implements LocationListener, ItemListener, AdapterLoadCompletedListener {


    ImageButton backBtn;
    /**
     * One RecyclerView whose layout manager and adapter are swapped: a three-column grid over
     * categories in displayCategoryList, or a one-column list over search results in displayList.
     */
    RecyclerView lvCenterList;

    /**
     * Created anew on every displayList call, so it stays null until the first results are shown;
     * clearSearch checks for null before notifying it.
     */
    ItemListRecycleViewAdapter_2 itemListRecycleViewAdapter;
    SearchItemAdapter searchListAdapter;
    CategoryListAdapter categoryListAdapter;

    TextView titleTv,textCartItemCount,tvNoResult;
    RelativeLayout topBar,cartLayout;

    EditText etSearch;
    ListView lvSearch;
    ImageView ivClear;
    Drawable[] bgArray;
    /**
     * When this equals 1, onBackPressed clears the search instead of leaving the screen; being
     * static, its value is shared by every instance of this activity.
     */
    static int SEARCH;
    /**
     * Working price and discount for the quantity dialog. QuantityDialogWindow resets price to the
     * item's MRP and discount to the item's own, unless getItemPriceList has just set a non-stock
     * one; the Add handler may overwrite both from a price slab before the cart row takes them.
     */
    double price,discount;
    String USER_TYPE="";
    long delay = 1000;
    long last_text_edit = 0;
    /**
     * Pause in milliseconds after the last keystroke before the search runs; each new keystroke
     * pushes the deadline out again.
     */
    private static final int TIME_TO_WAIT = 800;
    /**
     * Static, so one message queue serves every instance of this activity; restart and stop add
     * and remove myRunnable on it.
     */
    public static Handler myHandler = new Handler();
    Handler handler = new Handler();
    /**
     * Backs the drop-down lvSearch list; an entry whose id is 0 clears the search when tapped
     * instead of opening details.
     */
    ArrayList<ItemBean> SearchedItemList = new ArrayList<>();
    /**
     * Source list for the category grid built by displayCategoryList.
     */
    ArrayList<CategoryBean> categoryList = new ArrayList<>();
    /**
     * Latest text from etSearch, written by afterTextChanged and read only when the timer fires,
     * so the request always carries the newest text rather than the text at the time of an earlier
     * keystroke.
     */
    String SEARCH_TEXT="";
    /**
     * Holds the most recent quantity dialog so its Add and Cancel handlers can dismiss it; each
     * QuantityDialogWindow call replaces it.
     */
    Dialog dialog;

    // Runs the search for the text typed last, once typing has paused
    Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing the field still restarts the timer, but a zero-length text sends no
            // request.
            if(SEARCH_TEXT.length()>0)
            {
                getResults(SEARCH_TEXT);
            }
        }
    };

    /**
     * Schedules one search TIME_TO_WAIT ms from now without cancelling a pending one; the text
     * watcher uses restart instead.
     */
    public void start() {
        myHandler.postDelayed(myRunnable,TIME_TO_WAIT);
    }
    /**
     * Cancels a pending search; a request already handed to Volley is not affected.
     */
    public void stop() {
        myHandler.removeCallbacks(myRunnable);
    }
    /**
     * Removing before posting keeps at most one pending search, so typing "abc" quickly yields one
     * request for "abc" 800 ms after the last key instead of three requests.
     */
    public void restart()
    {
        if(myHandler!=null)
        {
            myHandler.removeCallbacks(myRunnable);
            myHandler.postDelayed(myRunnable, TIME_TO_WAIT);
        }
    }

    SharedPreferences sharedPreferences;
    DbHelper dbHelper;
    int ID = 0;
    /**
     * Read once in onCreate from the app's private preferences. VENDOR_ID and USER_TYPE go into
     * the requests, and ADMIN_SALES_MAN equal to 1 lets an admin add items and routes the cart
     * icon to the admin cart screen.
     */
    int VENDOR_ID,ADMIN_SALES_MAN;
    /**
     * Key, together with VENDOR_ID, for reading and writing cart rows through DbHelper; defaults
     * to 0 when nothing is stored.
     */
    long CUSTOMER_ID;
    /**
     * Results of the latest search; getResults clears and refills it, and each results adapter is
     * built over this same list object.
     */
    ArrayList<ItemBean> itemList = new ArrayList<>();
    TextView tvDiscount;
    /**
     * Cart row count from the last displayCartCount; the cart icon and the menu item open the cart
     * only when it is above zero.
     */
    int COUNT = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_item);
        bgArray = DrawableBgResource.getDrawableBgResource(this);
        // The built-in action bar is hidden; topBar from the layout serves as the header instead.
        getSupportActionBar().hide();
        topBar = findViewById(R.id.topBar);
        topBar.setElevation(0);
        backBtn = findViewById(R.id.backBtn);
        titleTv = findViewById(R.id.titleTv);
        titleTv.setText("Items ");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Starts at zero; each quantity dialog sets it before an item is added.
        discount = 0.0;

        cartLayout = findViewById(R.id.cartLayout);
        cartLayout.setVisibility(View.VISIBLE);
        textCartItemCount = findViewById(R.id.cart_notification);
        etSearch = findViewById(R.id.etSearch);
        ivClear = findViewById(R.id.ivClear);
        lvSearch = findViewById(R.id.lvSearch);
        tvNoResult = findViewById(R.id.tvNoResult);
        tvNoResult.setVisibility(View.GONE);
        // The drop-down adapter wraps SearchedItemList itself, so changes to that list show once
        // the adapter is notified.
        searchListAdapter = new SearchItemAdapter(SearchItemsListActivity.this, SearchedItemList);
        lvSearch.setAdapter(searchListAdapter);
        lvSearch.setVisibility(View.GONE);

        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // An id of 0 marks an entry that is not a real item, so tapping it resets the
                // search instead of opening details.
                if(SearchedItemList.get(pos).getId() != 0)
                {
                    callItemDetailsActivity(SearchedItemList.get(pos));
                }
                else
                {
                    clearSearch();
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSearch();
            }
        });

        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only the text is stored here; the request waits for the timer so fast typing
                // does not send one request per character.
                SEARCH_TEXT = editable.toString();
                restart();
            }
        });
        dbHelper = new DbHelper(SearchItemsListActivity.this);
        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, MODE_PRIVATE);
        // Missing preferences fall back to 0 or an empty user type, which the later checks treat
        // as a non-admin user.
        CUSTOMER_ID = sharedPreferences.getLong("customer_id", 0);
        VENDOR_ID = sharedPreferences.getInt("VENDOR_ID", 0);
        ADMIN_SALES_MAN = sharedPreferences.getInt("ADMIN_SALES_MAN",0);
        USER_TYPE = sharedPreferences.getString("USER_TYPE","");
        titleTv.setText("Search");

        lvCenterList = findViewById(R.id.recyclerView);
        // Fixed size lets the RecyclerView skip re-measuring itself when its adapter contents
        // change.
        lvCenterList.setHasFixedSize(true);


        // Without permission the prompt is shown and its answer arrives in
        // onRequestPermissionsResult, which then calls getLocation; with permission, updates are
        // registered at once.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    locationPermissionCode);
        } else {
            getLocation();
        }

        // Without a connection the screen still loads; the dialog only warns the user.
        if (ConnectionDetector.isNetworkAvailable(SearchItemsListActivity.this)) {
            System.out.println("/////////////////////// isNetworkAvailable  s>>. ///// ");
        } else {
            ConnectionDetector.showAlertDialog(SearchItemsListActivity.this, "No Internet Connection",
                    "Please enable the Internet.", false);
        }

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart keeps the user on this screen.
                if(COUNT>0)
                {
                    Intent intent;
                    // Only an admin flagged as salesman gets the admin cart; every other user,
                    // including other admins, gets the normal cart.
                    if(USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN ==1)
                    {
                        intent = new Intent(SearchItemsListActivity.this, CartDetailActivityForAdmin.class);
                    }
                    else
                    {
                        intent = new Intent(SearchItemsListActivity.this, CartDetailActivity.class);
                    }

                    startActivity(intent);
                }

            }
        });


    }



    /**
     * Posts the filter text with the vendor id and user type, parses item_list into ItemBean rows
     * in itemList and shows them. Volley delivers both listeners on the main thread, so views are
     * touched directly.
     */
    private void getResults(final String search) {
        System.out.println(" -- searchString  -- " + search);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                UrlConfig.URL_ITEM_SEARCH,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(" -- RESPONSE  -- " + response);
                        // An answer to older text, arriving after a newer search, is dropped.
                        if (!search.equals(SEARCH_TEXT)) {
                            return;
                        }
                        try {

                            JSONObject status_jsonobject = new JSONObject(
                                    response);

                            // Cleared before parsing so results never mix with the previous
                            // search; a parse error partway leaves the items read so far.
                            itemList.clear();
                            JSONArray daysOfficeJarray = status_jsonobject.getJSONArray("item_list");
                            // An empty item_list shows the no-result text.
                            if(daysOfficeJarray.length()>0)
                            {
                                for (int i = 0; i < daysOfficeJarray.length(); i++) {

                                    JSONObject item = daysOfficeJarray.getJSONObject(i);
                                    ItemBean bean = new ItemBean();
                                    bean.setId(item.getInt("id"));
                                    bean.setName(item.getString("item_name"));
                                    bean.setType(item.getString("type"));
                                    bean.setItemCode(item.getString("item_code"));
                                    // Numeric fields are read as strings and converted by
                                    // StringUtl.checkNullForDouble rather than read with
                                    // getDouble.
                                    bean.setMrpPrice(StringUtl.checkNullForDouble(item.getString("price")));
                                    bean.setNrpPrice(StringUtl.checkNullForDouble(item.getString("item_nrp")));
                                    bean.setGst(StringUtl.checkNullForDouble(item.getString("tax_percent")));
                                    bean.setDiscount(StringUtl.checkNullForDouble(item.getString("discount")));
                                    bean.setItemQuantity(item.getInt("quantity"));
                                    bean.setImageLink(item.getString("image"));
                                    // The cart quantity starts at 1, while itemQuantity holds the
                                    // stock on hand from the server's quantity field; Add compares
                                    // against the latter.
                                    bean.setQuantity(1);
                                    bean.setIsAlternateItemAvailable(item.getString("alternative_item_id"));
                                    // The word null, but not those letters inside a longer word,
                                    // becomes a space, so a description that is just null becomes
                                    // a single space.
                                    bean.setDescreption(item.getString("description").replaceAll("\\bnull\\b", " "));
                                    bean.setStockStatus("Available");
                                    bean.setStatusColor("#4CAF50");

                                    // Zero or negative stock overrides the default status; for
                                    // example, quantity 0 gives Not Available.
                                    if(item.getInt("quantity")<=0)
                                    {
                                        bean.setStockStatus("Not Available");
                                        bean.setStatusColor("#FF4344");
                                    }
                                    itemList.add(bean);

                                    // Runs inside the loop, so the list is redisplayed after each
                                    // item is added; the size is at least 1 at this point, so the
                                    // no-result text is hidden.
                                    if (itemList.size() > 0) {
                                        tvNoResult.setVisibility(View.GONE);
                                        displayList();
                                    }
                                    else{
                                        tvNoResult.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                            else
                            {
                                tvNoResult.setVisibility(View.VISIBLE);
                                // The rows of the previous search go, as in clearSearch.
                                if (itemListRecycleViewAdapter != null) {
                                    itemListRecycleViewAdapter.notifyDataSetChanged();
                                }
                            }

                        } catch (Exception e) {
                            // A missing key or malformed response is printed, and the list shows
                            // whatever was parsed before the error.
                            e.printStackTrace();
                            if (itemListRecycleViewAdapter != null) {
                                itemListRecycleViewAdapter.notifyDataSetChanged();
                            }
                        }

                        Utilities.hideProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utilities.hideProgressDialog();
                        try {
                            // Only a timeout produces a message for the user; other Volley errors
                            // are only printed.
                            if (error.getClass().equals(TimeoutError.class)) {
                                // Show timeout error message
                                Toast.makeText(SearchItemsListActivity.this,
                                        "Network Problem Occurs, Please try after some time",
                                        Toast.LENGTH_LONG).show();
                            }
                            System.out.println(" ?????????? " + String.valueOf(error.getClass()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null values, but every value here is built by string
                // concatenation, so a null field becomes the text null instead of throwing.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("filter","" + search);
                params.put("login_id", ""+ VENDOR_ID);
                params.put("user_type", ""+USER_TYPE);
                return params;
            }

        };
        {
            // Timeout and retry count come from UrlConfig; the default backoff multiplier
            // lengthens the timeout on each retry.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    UrlConfig.SOCKET_TIME_OUT,
                    UrlConfig.RETRY,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        // Queued on the app-wide Volley queue; the response arrives later, so getResults returns
        // before itemList changes.
        AppController.getInstance().addToRequestQueue(postRequest);

    }


    /**
     * Builds a three-column grid over categoryList. The new thread only posts to runOnUiThread, so
     * the adapter and layout work itself runs on the main thread.
     */
    private void displayCategoryList() {
        lvCenterList.setItemViewCacheSize(100);
        Thread thread = new Thread() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchItemsListActivity.this, 3, GridLayoutManager.VERTICAL, false);

                            categoryListAdapter = new CategoryListAdapter(SearchItemsListActivity.this, categoryList);

                            lvCenterList.setLayoutManager(gridLayoutManager);
                            lvCenterList.setAdapter(categoryListAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ViewCompat.setNestedScrollingEnabled(lvCenterList, false);
                        // Tapping a category starts another instance of this screen, carrying the
                        // category under CAT_BEAN.
                        categoryListAdapter.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(int position, Object object) {
                                CategoryBean bean = (CategoryBean) object;
                                callItemActivity(bean);
                            }
                        });

                    }
                });
            }
        }; // Start the Thread
        thread.start();

    }

    private void callItemActivity(CategoryBean bean) {
        System.out.println ("******** onTapViewCenter ********** = " + bean.getName());
        Intent intent = new Intent(SearchItemsListActivity.this, SearchItemsListActivity.class);
        intent.putExtra("CAT_BEAN", bean);
        startActivity(intent);

    }

    /**
     * Called when an adapter finishes loading; closes the shared progress dialog.
     */
    @Override
    public void loadCompleted(int size) {
        Utilities.hideProgressDialog();
    }

    /**
     * Replaces the adapter with a new one-column list over itemList each time, posting the work to
     * the UI thread; caching 100 off-screen views keeps scrolling back cheap.
     */
    private void displayList() {
        lvCenterList.setItemViewCacheSize(100);
        Thread thread = new Thread() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchItemsListActivity.this, 1, GridLayoutManager.VERTICAL, false);

                            itemListRecycleViewAdapter = new ItemListRecycleViewAdapter_2(SearchItemsListActivity.this, itemList);

                            lvCenterList.setLayoutManager(gridLayoutManager);
                            lvCenterList.setAdapter(itemListRecycleViewAdapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ViewCompat.setNestedScrollingEnabled(lvCenterList, false);
                        // Tapping a result row opens that item's details screen.
                        itemListRecycleViewAdapter.setOnClickListener(new OnClickListenerWithView() {
                            @Override
                            public void onClick(int position, Object object, View view) {
                                ItemBean bean = (ItemBean) object;
                                callItemDetailsActivity(bean);

                            }
                        });

                    }
                });
            }
        }; // Start the Thread
        thread.start();

    }

    /**
     * The item's single image link is added twice to form the images list; ItemDetailsActivity
     * receives the item under data and the list under images.
     */
    private void callItemDetailsActivity(ItemBean bean) {
        ArrayList<String> strList = new ArrayList<>();
        strList.add(bean.getImageLink());
        strList.add(bean.getImageLink());

        Intent intent = new Intent(SearchItemsListActivity.this, ItemDetailsActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("images", strList);
        startActivity(intent);
    }

    /**
     * Shows a confirmation, then copies the item's name, code, id, prices, quantity, image,
     * discount and tax into an OrderBean, inserts it into the local cart for this customer and
     * vendor, and refreshes the badge. Ids and prices are stored as strings.
     */
    private void updateCart(ItemBean bean) {

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Item added to cart. ", Snackbar.LENGTH_SHORT)
                .setAction("Go to cart", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An admin acting as salesman gets the admin cart, as from the cart icon.
                        Intent intent = new Intent(SearchItemsListActivity.this, USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN == 1
                                ? CartDetailActivityForAdmin.class : CartDetailActivity.class);
                        startActivity(intent);

                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
        // The cast requires FrameLayout params on the snackbar view; NO_GRAVITY overrides its
        // default placement.
        params.gravity = Gravity.NO_GRAVITY;
        sbView.setLayoutParams(params);
        snackbar.show();

        OrderBean orderBean = new OrderBean();
        orderBean.setCustomer_id(CUSTOMER_ID);
        orderBean.setVendorId(""+VENDOR_ID);
        orderBean.setItemName(bean.getName());
        orderBean.setItemCode(bean.getItemCode());
        orderBean.setFk_item_id("" + bean.getId());
        // The price is whatever QuantityDialogWindow left on the item, a slab rate for stock
        // items, and the quantity is only the amount just entered, not the running cart total.
        orderBean.setUnitPrice("" + bean.getMrpPrice());
        orderBean.setNrpUnitPrice("" + bean.getNrpPrice());
        orderBean.setQuantity(bean.getQuantity());
        orderBean.setImageUrl(bean.getImageLink());
        orderBean.setDiscount(bean.getDiscount());
        orderBean.setGst_percent(bean.getGst());

        dbHelper.insertOrder(orderBean);
        displayCartCount();
    }

    /**
     * Asks the database for this customer and vendor's cart count; for example, 3 shows 3 on the
     * badge, while 0 hides the badge.
     */
    private void displayCartCount() {
        COUNT = 0;
        COUNT = dbHelper.displayCartCount(""+CUSTOMER_ID,""+VENDOR_ID);
        System.out.println(" **********  COUNT " + COUNT);
        System.out.println(" **********  CUSTOMER_ID " + CUSTOMER_ID);
        if(COUNT>0)
        {
            textCartItemCount.setText(""+COUNT);
            textCartItemCount.setVisibility(View.VISIBLE);

        }
        else
        {
            textCartItemCount.setVisibility(View.GONE);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on resume so cart changes made on the details or cart screens show when the
        // user returns.
        displayCartCount();
    }

    @Override
    public void onBackPressed() {
        if(SEARCH == 1)
        {
            clearSearch();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Empties the results and notifies the adapter if one exists. Setting the text fires
     * afterTextChanged, which restarts the timer, but the empty text sends no request.
     */
    private void clearSearch() {
        itemList.clear();
        if(itemListRecycleViewAdapter != null)
        {
            itemListRecycleViewAdapter.notifyDataSetChanged();
        }

        etSearch.setText("");
        tvNoResult.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        menu.findItem(R.id.action_cart);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_cart) {
            System.out.println("****************  action_cart  *********** ");
            // The menu cart always opens the normal cart, whatever the user type, and only when
            // the badge count is above zero.
            if(COUNT>0)
            {
                startActivity(new Intent(SearchItemsListActivity.this, CartDetailActivity.class));
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Handle Location Manager settings
    private static int locationPermissionCode = 2;

    /**
     * Registers for GPS updates no more often than every 5000 ms and 5 m of movement, delivered to
     * onLocationChanged.
     */
    private void getLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    locationPermissionCode);
        }

        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, this);
    }

    /**
     * Stops the GPS updates that getLocation started, so the closed screen is not kept.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled. An empty result array, as when the prompt is
        // cancelled, counts as denied; on grant, getLocation registers for updates.
        if (requestCode == locationPermissionCode) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                getLocation();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates are only printed; the location is not stored or sent with any request.
        String latLong = "Latitude: " + location.getLatitude()
                + " , Longitude: " + location.getLongitude();
        System.out.println("***************  LOC : " + latLong);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }


    /**
     * Non-admins and admins flagged as salesman get the quantity dialog with an empty price list
     * and type "type", so no slab pricing applies and the item's MRP is used. Other admins get no
     * dialog.
     */
    @Override
    public void addItem(Object object, int value) {

        if(!USER_TYPE.equalsIgnoreCase("admin"))
        {
            QuantityDialogWindow((ItemBean) object, new JSONArray(),"type");
        }
        else
        if(USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN == 1)
        {
            QuantityDialogWindow((ItemBean) object, new JSONArray(),"type");
        }


    }

    /**
     * Opens the alternatives screen for the tapped item, passed under ITEM_BEAN.
     */
    @Override
    public void callAlternativeItem(Object object, int value) {

        ItemBean bean = (ItemBean) object;
        Intent intent = new Intent(SearchItemsListActivity.this, AlternativeItemsListActivity.class);
        intent.putExtra("ITEM_BEAN",bean);
        startActivity(intent);


    }

    @Override
    public void openQuantityDialog(Object object, int value) {
        ItemBean bean = (ItemBean) object;
        // Only non-admins reach the price-list request; for admins this does nothing.
        if(!USER_TYPE.equalsIgnoreCase("admin"))
        {
            getItemPriceList(bean);
        }


    }



    /**
     * Shows a progress dialog and posts the item id with VENDOR_ID as customer_id. On success it
     * opens the quantity dialog with the returned price_list and the type taken from the first
     * discount entry.
     */
    private void getItemPriceList(final ItemBean itemBean) {
        Utilities.setApplicationContext(SearchItemsListActivity.this);
        Utilities.showProgressDialog("","Loading....",false);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                UrlConfig.GET_ITEM_DETAILS_IMG_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("-- RESPONSE  s >>  " + response);
                        Utilities.hideProgressDialog();
                        try {

                            JSONObject status_jsonobject = new JSONObject(response);

                            JSONArray innerJarray = status_jsonobject.getJSONArray("price_list");

                            // The first discount entry decides the type; an empty array throws
                            // here, so the quantity dialog is not shown and only the progress
                            // dialog is hidden.
                            JSONArray type_dicount = status_jsonobject.getJSONArray("discount");
                            JSONObject obj = type_dicount.getJSONObject(0);
                            String type = obj.getString("type");
                            System.out.println("-- : " +type);

                            // A non-stock item takes its flat discount now; stock items get theirs
                            // from the matching slab when Add is pressed.
                            if(type.equals("non-stock"))
                            {
                                discount = StringUtl.checkNullForDouble(obj.getString("discount"));
                            }

                            QuantityDialogWindow(itemBean,innerJarray,type);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SearchItemsListActivity.this, "Server busy...", Toast.LENGTH_LONG).show();
                        }

                        Utilities.hideProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utilities.hideProgressDialog();
                        try {
                            if (error.getClass().equals(TimeoutError.class)) {
                                // Show timeout error message
                                Toast.makeText(SearchItemsListActivity.this,
                                        "Network Problem Occurs, Please try after some time",
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id",""+itemBean.getId());
                params.put("customer_id",""+VENDOR_ID);
                return params;
            }

        };
        {
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    UrlConfig.SOCKET_TIME_OUT,
                    UrlConfig.RETRY,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        AppController.getInstance().addToRequestQueue(postRequest);

    }


    /**
     * Builds a non-cancelable dialog showing name, code and MRP with the item's current quantity
     * prefilled. For stock items it also lists the quantity slabs. Add checks the entry against
     * stock, picks the slab price for the new total and hands the item to updateCart.
     */
    private void QuantityDialogWindow(final ItemBean itemBean, final JSONArray innJarray, String type) {

        dialog = new Dialog(SearchItemsListActivity.this, R.style.AppTheme);
        dialog.setContentView(R.layout.dialog_show_ans);
        // Not cancelable, so only Add or Cancel closes it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent1);
        price = 0;


        TextView tvItemName = dialog.findViewById(R.id.tvItemName);
        TextView tvItemCode = dialog.findViewById(R.id.tvItemCode);
        TextView tvPrice = dialog.findViewById(R.id.tvPrice);
        TextView tvQtyDiscount = dialog.findViewById(R.id.tvQtyDiscount);

        tvQtyDiscount.setVisibility(View.GONE);
        tvItemName.setText("" + itemBean.getName());
        tvItemCode.setText("" + itemBean.getItemCode());
        tvPrice.setText("₹ " + itemBean.getMrpPrice());


        TextView tvAdd = dialog.findViewById(R.id.tvAdd);
        TextView tvCancel = dialog.findViewById(R.id.tvCamcel);

        final EditText etQty = dialog.findViewById(R.id.etQty);
        etQty.setText(""+itemBean.getQuantity());
        // Places the cursor after the prefilled quantity.
        etQty.setSelection(etQty.getText().length());
        // The MRP is the default price; for stock items Add may replace it from a slab.
        price = itemBean.getMrpPrice();
        // A non-stock item brings its discount from the price lookup; any other starts from
        // the item's own, which a stock tier may replace.
        if (!type.equals("non-stock")) {
            discount = itemBean.getDiscount();
        }

        if(type.equals("stock"))
        {
            // Build the quantity slab description from the price list
            StringBuilder content = new StringBuilder();
            // qty counts distinct discount slabs after the normal-rate line and chooses the
            // wording for each one.
            int qty =0;
            int innJarray_size = innJarray.length();
            boolean normalQty = false;
            ArrayList<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < innJarray_size; i++)
            {
                try
                {
                    JSONObject object = innJarray.getJSONObject(i);

                    // The first entry with a positive ending_at becomes the normal-rate line,
                    // shown as one below its end; for example, ending_at 10 gives 9 QTY Normal
                    // Rate. Earlier entries with ending_at 0 add nothing.
                    if(!normalQty)
                    {
                        int ending_qty = object.getInt("ending_at");

                        if(ending_qty>0)
                        {
                            ending_qty--;
                            content.append("    "+ending_qty+" QTY Normal Rate ");
                            normalQty = true;
                        }

                    }
                    else
                    {
                        int starting_qty = object.getInt("starting_from");

                        // Each new positive starting_from adds a line, and repeats are skipped;
                        // for example, starts 10, 20, 20, 50 give Discount at 10, High Discount at
                        // 20 and Max High Discount at 50. A fourth or later slab reuses the Max
                        // High wording.
                        if(starting_qty>0 && !list.contains(starting_qty))
                        {
                            qty = qty +1;
                            if(qty==1)
                            {
                                content.append("\n< "+starting_qty+" QTY Discount ");
                            }
                            else
                            if(qty==2)
                            {
                                content.append("\n< "+starting_qty+" QTY High Discount ");
                            }
                            else
                            if(qty==3)
                            {
                                content.append("\n< "+starting_qty+" QTY Max High Discount");
                            }
                            else
                            {
                                content.append("\n< "+starting_qty+" QTY Max High Discount");
                            }

                        }
                        // Recorded even when zero or a repeat, so the check above compares against
                        // every start seen.
                        list.add(starting_qty);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // A bad entry stops the loop, keeping the lines built so far.
                    break;
                }
            }

            // With one entry there is only the normal rate, so the slab text appears only with two
            // or more entries.
            if(innJarray_size>1)
            {
                tvQtyDiscount.setVisibility(View.VISIBLE);
                tvQtyDiscount.setText(content);
            }

        }



        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty text and the exact text 0 are rejected with an error on the field, and the
                // dialog stays open.
                if (etQty.getText().toString().trim().length() > 0 && !etQty.getText().toString().trim().equals("0")) {

                    // The stock check covers what is already in the cart plus the new amount; for
                    // example, 3 saved plus 4 entered gives 7, allowed only if stock is at least
                    // 7.
                    int savedQty = dbHelper.getItemQty(itemBean.getId(),""+CUSTOMER_ID,""+VENDOR_ID);
                    int currentQty = Integer.parseInt(etQty.getText().toString().trim());
                    int totalQty = savedQty + currentQty;

                    System.out.println("savedQty -- : "+savedQty);
                    System.out.println("totalQty -- : "+totalQty);


                    if (totalQty <= itemBean.getItemQuantity())
                    {
                        if(type.equals("stock"))
                        {
                            try {

                                // Finds the slab holding the total, with starting_from inclusive
                                // and ending_at exclusive. A slab with ending_at 0 is open-ended:
                                // it sets the price without stopping. For example, with slabs 1–10
                                // at 100 and 10–0 at 90, a total of 7 takes 100 and stops, while
                                // 12 matches no bounded slab and takes 90.
                                for (int i = 0; i < innJarray.length(); i++)
                                {
                                    JSONObject object = innJarray.getJSONObject(i);
                                    int starting_qty = object.getInt("starting_from");
                                    int ending_qty = object.getInt("ending_at");

                                    if(ending_qty != 0)
                                    {
                                        if(totalQty >= starting_qty && totalQty < ending_qty)
                                        {
                                            price = object.getDouble("rate");
                                            discount =  object.getDouble("discount");
                                            break;
                                        }
                                    }
                                    else
                                    {
                                        price = object.getDouble("rate");
                                        discount =  object.getDouble("discount");
                                    }
                                }

                            } catch (JSONException e) {
                                // A malformed slab stops the search and leaves whatever price was
                                // set before it.
                                e.printStackTrace();
                            }
                        }

                        System.out.println("-- qty " + currentQty);
                        System.out.println("-- qty " + currentQty);
                        System.out.println("-- price " + price);
                        System.out.println("-- discount " + discount);


                        // The item now carries the entered quantity and the chosen price and
                        // discount, which updateCart copies into the cart row.
                        itemBean.setQuantity(currentQty);
                        double mrp = itemBean.getMrpPrice(), ownDiscount = itemBean.getDiscount();
                        itemBean.setDiscount(discount);
                        itemBean.setMrpPrice(price);
                        updateCart(itemBean);
                        // Only the cart row takes the chosen rate; the item keeps its MRP and
                        // discount for the next add.
                        itemBean.setMrpPrice(mrp);
                        itemBean.setDiscount(ownDiscount);

                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // Hides the keyboard through the quantity field's window before the dialog
                        // goes away.
                        imm.hideSoftInputFromWindow(etQty.getWindowToken(), 0);
                        dialog.dismiss();


                    } else {

                        // When the running total would exceed stock, this shows the item's stock
                        // count, and the quantity dialog stays open.
                        showErrorAlert(itemBean.getItemQuantity(),itemBean.getItemCode());
                    }
                } else {
                    etQty.setError("Invalid Quantity");
                }
            }
        });


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        try
        {
            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Blocking alert whose single Ok button only closes it; the message names the item code and
     * its stock quantity.
     */
    private void showErrorAlert(int qty, String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("The item code "+code +" having the quantity "+qty)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Limited item quantity..!");
        alert.show();
    }

    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view it does nothing.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();

        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    public void updateQty(Object object, int value,int type) {

        System.out.println("-- qty "+value);
        ItemBean bean = (ItemBean) object;
        bean.setQuantity(value);
        itemListRecycleViewAdapter.notifyDataSetChanged();
    }
}
