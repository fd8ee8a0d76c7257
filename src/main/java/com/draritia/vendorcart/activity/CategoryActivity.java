/*
 * Shows the product categories that belong to one parent category passed in the starting Intent,
 * and opens the item list for the one the user taps. onCreate reads the customer, vendor and role
 * from shared preferences and builds the views. It then loads the child categories with a Volley
 * POST and draws them in a three-column grid. A debounced search box sends a second POST and shows
 * the matches in an overlay list. The static SEARCH flag links the debounce checker, the search
 * request, clearSearch and the back button. GPS updates are registered once location permission is
 * granted, and the cart badge is refreshed from the local database on each resume.
 */
package com.draritia.vendorcart.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.AdapterLoadCompletedListener;
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart.adpter.CategoryListAdapter;
import com.draritia.vendorcart.adpter.SearchICatAdapter;
import com.draritia.vendorcart.app.AppController;
import com.draritia.vendorcart.app.DrawableBgResource;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.app.Utilities;
import com.draritia.vendorcart.bean.CategoryBean;
import com.draritia.vendorcart.db.AppSharedPrefDb;
import com.draritia.vendorcart.db.DbHelper;
import com.draritia.vendorcart.network.ConnectionDetector;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements LocationListener so getLocation can register the screen itself for GPS updates.
 * Implements AdapterLoadCompletedListener so the grid adapter can close the progress dialog that
 * getItemList opens.
 */
public class CategoryActivity extends AppCompatActivity implements LocationListener, AdapterLoadCompletedListener {

    ImageButton backBtn;
    TextView titleTv;
    Drawable[] bgArray;
    ImageView ivOrders;
    RecyclerView lvCenterList;
    TextView textCartItemCount;
    RelativeLayout cartLayout;

    /**
     * Both IDs come from shared preferences and fall back to 0 when absent. They are turned into
     * strings to look up the cart count in the local database.
     */
    long CUSTOMER_ID;
    int VENDOR_ID;
    DbHelper dbHelper;
    SharedPreferences sharedPreferences;
    String USER_TYPE = "";

    /**
     * This request code ties the permission requests made here to the result handled in
     * onRequestPermissionsResult.
     */
    private static int locationPermissionCode = 2;

    // Search
    long delay = 1000;
    /**
     * Time in milliseconds of the latest non-empty edit, set in afterTextChanged and read by
     * input_finish_checker to decide whether typing has paused.
     */
    long last_text_edit;
    Handler handler = new Handler();
    EditText etSearch;
    ListView lvSearch;
    SearchICatAdapter searchListAdapter;
    ArrayList<CategoryBean> SearchedItemList = new ArrayList<CategoryBean>();
    TextView tvNoResult;
    ImageView ivClear;
    /**
     * Set to 1 while a search has been sent and back to 0 by any new edit or by clearSearch.
     * Because the field is static, its value is shared by every instance of this activity.
     */
    static int SEARCH = 0;
    String VENDOR_NAME;

    /**
     * Runs delay ms after each edit. Example: with edits at 0 ms and 700 ms, the check posted
     * first runs at 1000 ms and skips, because 1000 is not greater than 700 + 1000 - 500 = 1200.
     * The check posted second runs at 1700 ms, passes and searches.
     */
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                // DO SEARCH STUFF HERE
                System.out.println(" ********** etSearch " + etSearch.getText() );
                // Queries shorter than two characters after trimming are ignored, so a single
                // letter never reaches the server.
                if (etSearch.getText().toString().trim().length() > 1) {
                    System.out.println(" ********** Search " + etSearch.getText() );
                    // A pending check from an earlier edit can pass after another check has
                    // already sent a search. SEARCH is then 1, so no duplicate request is made for
                    // the same text.
                    if ( SEARCH == 0 )
                        getSearchedCategoryList(etSearch.getText().toString().trim());
                }
                else {
                    System.out.println(" ********** No Search " + etSearch.getText() );
                }
            }
        }
    };

    int ID = 0;
    /**
     * Filled once by getItemList and shared by reference with the grid adapter in displayList.
     */
    ArrayList<CategoryBean> categoryList = new ArrayList<>();
    CategoryListAdapter categoryListAdapter;
    /**
     * Cart item count from the last displayCartCount call. Both cart entry points open the cart
     * only when this is above zero.
     */
    int COUNT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        bgArray = DrawableBgResource.getDrawableBgResource(this);
        getSupportActionBar().hide();

        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, Context.MODE_PRIVATE);
        // Missing keys give 0 for the IDs and an empty string for the user type, so the admin
        // checks below fail for a user who is not signed in.
        CUSTOMER_ID = sharedPreferences.getLong("customer_id",0);
        VENDOR_ID = sharedPreferences.getInt("VENDOR_ID",0);
        USER_TYPE = sharedPreferences.getString("USER_TYPE","");
        int ADMIN_SALES_MAN = sharedPreferences.getInt("ADMIN_SALES_MAN", 0);
        String vendorName = sharedPreferences.getString("VENDOR_NAME","");

        TextView tvCustomer = (TextView)findViewById(R.id.tvCustomer);
        // The customer label is shown only for an admin acting as a salesman (ADMIN_SALES_MAN of
        // 1). It displays the stored vendor name.
        if ( USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN == 1 ) {
            tvCustomer.setVisibility(View.VISIBLE);
            tvCustomer.setText("" + vendorName);
        }

        dbHelper = new DbHelper(this);

        Intent in = getIntent();
        // The caller must pass a parcelable CategoryBean under "CAT_BEAN". Its name is used for
        // the title and its id for the request, so a missing extra fails here.
        CategoryBean categoryBean = in.getParcelableExtra("CAT_BEAN");

        backBtn = (ImageButton) findViewById(R.id.backBtn);
        titleTv = (TextView) findViewById(R.id.titleTv);
        ivOrders = (ImageView)findViewById(R.id.ivOrders);
        ivOrders.setVisibility(View.GONE);
        if ( USER_TYPE.equalsIgnoreCase("admin"))
            ivOrders.setVisibility(View.GONE);

        titleTv.setText("Category");

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Replaces the "Category" text set above with the parent category's name.
        titleTv.setText(" " + categoryBean.getName());

        cartLayout = (RelativeLayout)findViewById(R.id.cartLayout);
        cartLayout.setVisibility(View.VISIBLE);
        textCartItemCount = (TextView) findViewById(R.id.cart_notification);
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens with an empty cart. An admin salesman gets the admin cart screen
                // and every other user gets the regular one.
                if ( COUNT > 0 ) {
                    Intent intent;
                    if ( USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN == 1 )
                        intent = new Intent(CategoryActivity.this, CartDetailActivityForAdmin.class);
                    else
                        intent = new Intent(CategoryActivity.this, CartDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
        ivOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentOrders = new Intent(CategoryActivity.this, SalesManOrdersListActivity.class);
                intentOrders.putExtra("VENDOR_ID", VENDOR_ID);
                intentOrders.putExtra("STATUS", "");
                startActivity(intentOrders);
            }
        });


        // Search
        etSearch = (EditText)findViewById(R.id.etSearch);
        ivClear = (ImageView)findViewById(R.id.ivClear);
        lvSearch = (ListView)findViewById(R.id.lvSearch);
        tvNoResult = (TextView)findViewById(R.id.tvNoResult);
        tvNoResult.setVisibility(View.GONE);



        searchListAdapter = new SearchICatAdapter(this, SearchedItemList);
        lvSearch.setAdapter(searchListAdapter);
        lvSearch.setVisibility(View.GONE);

        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // A result with id 0 is treated as a placeholder row: tapping it only closes the
                // search instead of opening a category.
                if ( SearchedItemList.get(position).getId() != 0 )
                    callItemActivity(SearchedItemList.get(position));
                else
                    clearSearch();
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSearch();
            }
        });

        etSearch.setHint("Search ");
        // A tap on the search field opens the separate item search screen. Text typed directly
        // into the field still goes through the watcher below.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CategoryActivity.this, SearchItemsListActivity.class);
                startActivity(intent);
            }
        });
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty edit stamps the time, resets SEARCH so a new search may go out, and
                // schedules a check. Emptying the field closes the search overlay at once.
                if (editable.length() > 0) {
                    last_text_edit = System.currentTimeMillis();
                    SEARCH = 0;
                    // Earlier checks are not cancelled, so each keystroke leaves its own pending
                    // Runnable. The timestamp test in input_finish_checker lets only checks that
                    // run after a pause go on.
                    handler.postDelayed(input_finish_checker, delay);
                } else {
                    // No need to start delayed requests for empty text
                    clearSearch();
                }
            }
        });
        lvCenterList = (RecyclerView) findViewById(R.id.recyclerView);
        lvCenterList.setHasFixedSize(true);

        // Without permission, the request is shown and getLocation runs later from
        // onRequestPermissionsResult once it is granted.
        if (ContextCompat.checkSelfPermission(CategoryActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CategoryActivity.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionCode);

        }else{
            getLocation();
        }


        // Offline, the grid is never loaded and only the alert is shown. This screen makes no
        // later attempt.
        if (ConnectionDetector.isNetworkAvailable(CategoryActivity.this)) {
            System.out.println("/////////////////////// isNetworkAvailable  s>>. ///// ");
            getItemList(categoryBean);
        } else {
            ConnectionDetector.showAlertDialog(CategoryActivity.this, "No Internet Connection", "Please enable the Internet.", false);
        }

    }

    /**
     * Posts the parent category id to GET_CATEGORY, parses "category_list" into categoryList and
     * calls displayList. The progress dialog opened here is closed in the response and error
     * listeners, and also by loadCompleted.
     */
    private void getItemList(final CategoryBean categoryBean) {
        System.out.println("/////////////////////// getItemList  s>>. ///// ");
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);

        System.out.println("-- category id " + categoryBean.getId() );

        StringRequest strReq = new StringRequest(Request.Method.POST,
                UrlConfig.GET_CATEGORY, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // A response without "category_list", or an entry missing id, name, image,
                    // discount or type, throws into the catch. The grid is then not drawn, though
                    // entries parsed before the failure stay in categoryList.
                    JSONArray jsonArray = jsonObject.getJSONArray("category_list");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i <jsonArray.length() ; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            int id = object.getInt("id");
                            // Background drawables are assigned round-robin by position. For
                            // example, with five drawables the eighth entry (i = 7) gets
                            // bgArray[2].
                            int bgPos = i % bgArray.length;
                            CategoryBean cat = new CategoryBean();
                            cat.setId(id);
                            cat.setName(object.getString("name"));
                            cat.setImageLink(object.getString("image"));
                            cat.setDiscount(object.getString("discount"));
                            cat.setType(object.getString("type"));
                            cat.setBgColor_2(bgArray[bgPos]);
                            categoryList.add(cat);
                        }
                        // The grid is built only when the server returned at least one entry. An
                        // empty list leaves the RecyclerView without an adapter.
                        if (categoryList.size() >0){
                            displayList();

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Runs after the try block, so the dialog closes whether parsing succeeded or
                // failed.
                Utilities.hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                try {

                    // Only an exact TimeoutError shows a toast. Any other Volley error is just
                    // logged and leaves the grid empty.
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(CategoryActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                    System.out.println(" ?????????? " + volleyError.getClass());
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new Hashtable<String, String>();
                // The server receives the parent category id in the "group_id" form field, sent as
                // a decimal string.
                params.put("group_id", ""+categoryBean.getId());
                return params;
            }
        };
        // The backoff multiplier is 1, so each retry waits twice as long as the attempt before.
        strReq.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Attaches a three-column vertical grid and the adapter to the RecyclerView, then routes taps
     * on a grid cell to callItemActivity.
     */
    private void displayList(){
        // Up to 100 off-screen cells are kept ready, so scrolling back does not rebind them.
        lvCenterList.setItemViewCacheSize(100);

        // The new thread does nothing but post back to the UI thread, so all view work below runs
        // on the main thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Set Category List to View
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(CategoryActivity.this, 3, GridLayoutManager.VERTICAL, false);
                            categoryListAdapter = new CategoryListAdapter(CategoryActivity.this, categoryList);
                            lvCenterList.setLayoutManager(gridLayoutManager);
                            lvCenterList.setAdapter(categoryListAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Nested scrolling is turned off on the grid, so it does not pass scroll
                        // gestures to a scrolling parent.
                        ViewCompat.setNestedScrollingEnabled(lvCenterList, false);

                        // The adapter's click callback passes the tapped CategoryBean as an
                        // Object, which is cast back before opening its items.
                        categoryListAdapter.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(int viewTypeId, Object data) {
                                CategoryBean catBean = (CategoryBean)data;
                                callItemActivity(catBean);
                            }
                        });
                    }
                });
            }
        };
        thread.start();


    }

    /**
     * Called by the grid adapter when it finishes loading. It closes the dialog left open by
     * getItemList.
     */
    @Override
    public void loadCompleted(int i) {
        Utilities.hideProgressDialog();
    }

    /**
     * Passes the chosen category under the same "CAT_BEAN" key this screen reads, so
     * ItemsListActivity receives it the same way.
     */
    private void callItemActivity(CategoryBean bean){
        System.out.println("******** onTapViewCenter ********** = " + bean.getName());
        Intent itemListIntent = new Intent(CategoryActivity.this, ItemsListActivity.class);
        itemListIntent.putExtra("CAT_BEAN", bean);
        startActivity(itemListIntent);
    }

    @Override
    public void onBackPressed() {
        // While a search is active, back closes the overlay and clears the text instead of leaving
        // the screen.
        if ( SEARCH == 1 )
            clearSearch();
        else
            super.onBackPressed();
    }

    /**
     * Empties the results, hides the result list and the no-result label, and resets SEARCH so
     * typing can trigger a new search.
     */
    private void clearSearch(){
        SearchedItemList.clear();
        // setText("") fires afterTextChanged with empty text, which calls clearSearch again. This
        // length check stops that nested call from setting the text a second time.
        if (etSearch.getText().toString().length() >0){
            etSearch.setText("");
        }
        lvSearch.setVisibility(View.GONE);
        tvNoResult.setVisibility(View.GONE);
        SEARCH = 0;
    }

    /**
     * Reads the item count for this customer and vendor from the local database. It shows the
     * count on the badge, or hides the badge when the count is zero or less.
     */
    private void displayCartCount() {
        COUNT = 0;
        COUNT = dbHelper.displayCartCount(""+ CUSTOMER_ID, ""+VENDOR_ID);
        System.out.println(" **********  COUNT " + COUNT );
        System.out.println(" **********  CUSTOMER_ID " + CUSTOMER_ID);
        if ( COUNT > 0 ) {
            textCartItemCount.setText("" + (COUNT));
            textCartItemCount.setVisibility(View.VISIBLE);
        } else {
            textCartItemCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume keeps the badge right after items are added or removed on
        // other screens.
        displayCartCount();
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
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.action_cart) {
            System.out.println("****************  action_cart  *********** ");
            // Unlike the cart layout click, this path always opens the regular cart screen,
            // whatever the user type.
            if ( COUNT > 0 ) {
                Intent intent = new Intent(CategoryActivity.this, CartDetailActivity.class);
                startActivity(intent);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLocationChanged(Location location) {
        String locationString;
        locationString = "Latitude: " + location.getLatitude() + " , Longitude: " + location.getLongitude();
        System.out.println("***************  LOC : " + locationString);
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
     * Registers this activity for GPS fixes at most every 5 seconds and only after a move of at
     * least 5 units. The listener stays registered until onDestroy.
     */
    private void getLocation(){

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        long minTime = 5000;// Minimum time interval for updates in milliseconds, i.e. 5 seconds.
        // The minimum distance for requestLocationUpdates is given in meters, so a fix is
        // delivered only after a move of 5 m or more.
        long minDistance = 5;

        if (ContextCompat.checkSelfPermission(CategoryActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CategoryActivity.this,
                    new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, locationPermissionCode);
        }

        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                minTime,
                minDistance,
                this
        );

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
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults)
    {
        // Results for other request codes are ignored.
        if (requestCode == locationPermissionCode) {
            // The result array is empty when the permission dialog is cancelled, and that case is
            // handled as a denial.
            if (grantResults.length != 0
                    && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(CategoryActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                getLocation();
            }
            else {
                Toast.makeText(CategoryActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Search
    private void getSearchedCategoryList(final String search) {
        // Set before the request goes out, so checks that are still pending see 1 and skip. Back
        // also closes the overlay from this point.
        SEARCH = 1;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                UrlConfig.GET_SEARCHED_CAT_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("///////////////////////RESPONSE  s >>. ///// " + s);
                Utilities.hideProgressDialog();
                // An answer to older text, arriving after the query was extended, is dropped.
                if (!search.equals(etSearch.getText().toString().trim())) {
                    return;
                }
                try {
                    JSONObject jObj = new JSONObject(s);


                    // The shared list is cleared before refilling, so results from earlier queries
                    // do not mix into the list the adapter shows.
                    SearchedItemList.clear();
                    JSONArray jsonArray = jObj.getJSONArray("group_list");
                    // An empty "group_list" refreshes the now-empty adapter and shows the
                    // no-result label instead of the list.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            CategoryBean catList = new CategoryBean();
                            catList.setId(object.getInt("id"));
                            catList.setName(object.getString("name"));
                            catList.setDiscount(object.getString("discount"));
                            catList.setType(object.getString("type"));
                            SearchedItemList.add(catList);
                        }
                        System.out.println(" ********** Size : " + SearchedItemList.size() );
                        // The results list becomes visible only when at least one match was
                        // parsed, and the no-result label is hidden.
                        if (SearchedItemList.size() > 0) {
                            lvSearch.setVisibility(View.VISIBLE);
                            searchListAdapter.notifyDataSetChanged();
                            tvNoResult.setVisibility(View.GONE);
                        }
                    } else {
                        searchListAdapter.notifyDataSetChanged();
                        tvNoResult.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                try {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(CategoryActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();

                    }
                    System.out.println(" ?????????? " + volleyError.getClass());
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new Hashtable<>();
                // The trimmed query is sent in the "search" form field. It is the same string
                // compared against the field when the response arrives.
                params.put("search", search);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(strReq);
    }
}
