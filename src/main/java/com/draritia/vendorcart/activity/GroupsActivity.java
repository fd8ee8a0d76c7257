/*
 * Shows the app's home grid of product groups, an auto-cycling image slider and a cart badge, and
 * opens a category screen when a group is tapped. onCreate reads the user's ids and role from
 * shared preferences and wires the header buttons. If the network is up, it fires two Volley
 * requests at the same time, one for slider images and one for groups, whose callbacks fill lists
 * already bound to adapters. onResume refreshes the cart count from the local database. GPS
 * updates start once location permission is granted; they are logged and stopped in onDestroy.
 */
package com.draritia.vendorcart.activity;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.AdapterLoadCompletedListener;
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart.adpter.CategoryListAdapter;
import com.draritia.vendorcart.adpter.SearchICatAdapter;
import com.draritia.vendorcart.adpter.SliderAdapter;
import com.draritia.vendorcart.app.AppController;
import com.draritia.vendorcart.app.DrawableBgResource;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.app.Utilities;
import com.draritia.vendorcart.bean.CategoryBean;
import com.draritia.vendorcart.bean.NotificationBean;
import com.draritia.vendorcart.db.AppSharedPrefDb;
import com.draritia.vendorcart.db.DbHelper;
import com.draritia.vendorcart.network.ConnectionDetector;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also receives GPS fixes as a LocationListener and adapter load callbacks as an
 * AdapterLoadCompletedListener; both are registered with this instance.
 */
public class GroupsActivity extends AppCompatActivity implements LocationListener, AdapterLoadCompletedListener {

    RecyclerView lvCenterList;

    /**
     * Background drawables handed out to groups by index modulo the array length in getItemList,
     * so the colours repeat in a cycle.
     */
    Drawable []bgArray;
    CategoryListAdapter categoryListAdapter;
    /**
     * Read from preferences in onCreate with a default of 0, and passed as strings to
     * dbHelper.displayCartCount to pick the cart rows.
     */
    long CUSTOMER_ID;
    int VENDOR_ID;
    String VENDOR_NAME;
    /**
     * Debounce settings for input_finish_checker: with delay 1000 the search fires once more than
     * 500 ms have passed since last_text_edit.
     */
    long delay=1000;
    /**
     * Timestamp in milliseconds of the last search-box edit; if it was 10,000, the checker
     * searches only when the clock passes 10,500.
     */
    long last_text_edit=0;
    Handler handler=new Handler();
    /**
     * Search mode flag: 1 while an inline search is active, 0 otherwise. It is static, so every
     * instance of this activity shares it; onBackPressed and input_finish_checker both read it.
     */
    static int SEARCH=0;
    String USER_TYPE = "";
    EditText etSearch;
    ImageView ivClear, ivOrders, ivSearch;
    ListView lvSearch;
    SearchICatAdapter searchListAdapter;
    /**
     * The search adapter holds this same list, so it is cleared and refilled in place and then
     * followed by notifyDataSetChanged rather than replaced.
     */
    ArrayList<CategoryBean> SearchedItemList = new ArrayList<CategoryBean>();
    /**
     * Debounced search step: it sends a request only when the trimmed text has at least two
     * characters and no search is already marked active.
     */
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                System.out.println(" ********** etSearch "+etSearch.getText());
                // One trimmed character, or a blank box, just logs and sends nothing.
                if (etSearch.getText().toString().trim().length() > 1) { // call server request

                    System.out.println(" ********** Search "+etSearch.getText());
                    // Blocks a second request while SEARCH is 1; clearSearch resets it.
                    if(SEARCH==0){
                        getSearchedCategoryList(etSearch.getText().toString().trim());
                    }
                }
                else{
                    System.out.println(" ********** No Search "+etSearch.getText());
                }
            }
        }
    };
    ImageButton backBtn;
    RelativeLayout cartLayout;
    SharedPreferences sharedPreferences;
    DbHelper dbHelper;
    TextView cart_notification, tvNoResult, titleTv;
    SliderView sliderView;
    SliderAdapter sliderAdapter;
    /**
     * Full image URLs shared with sliderAdapter; getSlider appends to it and then notifies the
     * adapter.
     */
    ArrayList<String> sliderDataArrayList1 = new ArrayList<>();
    /**
     * ADMIN_SALES_MAN is read from preferences; a value of 1 together with USER_TYPE "admin"
     * switches the screen into admin sales-man mode.
     */
    int ID = 0, ADMIN_SALES_MAN;

    /**
     * Group list given to CategoryListAdapter in displayList; getItemList appends to it without
     * clearing it first.
     */
    ArrayList<CategoryBean> categoryList = new ArrayList<CategoryBean>();
    /**
     * Request code sent with the location permission request and matched in
     * onRequestPermissionsResult.
     */
    private static int locationPermissionCode = 2;
    /**
     * Cart item count last read from the database; the cart click handlers open the cart only when
     * it is above 0.
     */
    int COUNT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_customer_home);
        getSupportActionBar().hide();

        /**get user details from prefs*/
        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, MODE_PRIVATE);
        // Missing preference keys fall back to 0 or an empty string, so a user with no stored role
        // is treated as a normal customer below.
        CUSTOMER_ID = sharedPreferences.getLong("customer_id", 0);
        VENDOR_ID = sharedPreferences.getInt("VENDOR_ID", 0);
        USER_TYPE = sharedPreferences.getString("USER_TYPE", "");
        ADMIN_SALES_MAN = sharedPreferences.getInt("ADMIN_SALES_MAN", 0);
        String vendorName = sharedPreferences.getString("VENDOR_NAME", "");
        dbHelper = new DbHelper(GroupsActivity.this);

        bgArray = DrawableBgResource.getDrawableBgResource(GroupsActivity.this);
        titleTv = (TextView)findViewById(R.id.titleTv);

        ivOrders = (ImageView)findViewById(R.id.ivOrders);
        ivSearch = (ImageView)findViewById(R.id.ivSearch);
        cart_notification=(TextView)findViewById(R.id.cart_notification);

        TextView tvCustomer = (TextView)findViewById(R.id.tvCustomer);

        // In admin sales-man mode the orders icon is hidden and the stored vendor name is shown
        // instead; the empty-string concatenation turns it into text.
        if(USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN==1){
            ivOrders.setVisibility(View.GONE);
            tvCustomer.setVisibility(View.VISIBLE);
            tvCustomer.setText(""+vendorName);
        }
        else{
            ivOrders.setVisibility(View.VISIBLE);
        }

        ImageButton menuBtn = (ImageButton) findViewById(R.id.menuBtn);
        // The menu button gets a back arrow and acts as back navigation, so it goes through the
        // search-aware onBackPressed.
        menuBtn.setImageResource(R.drawable.ic_navigate_back);
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        cartLayout = (RelativeLayout) findViewById(R.id.cartLayout);
        cartLayout.setVisibility(View.VISIBLE);
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**check if cart is empty or not*/
                if(COUNT>0){
                    Intent intent;
                    // Uses the same role test as the header setup, so an admin sales-man gets the
                    // admin cart screen and everyone else the customer one.
                    if(USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN==1)
                        intent = new Intent(GroupsActivity.this, CartDetailActivityForAdmin.class);
                    else
                        intent = new Intent(GroupsActivity.this, CartDetailActivity.class);
                    startActivity(intent);
                }
            }
        });

        ivOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the order list for the stored vendor; an empty STATUS is passed rather
                // than a specific status value.
                Intent intent=new Intent(GroupsActivity.this, SalesManOrdersListActivity.class);
                intent.putExtra("VENDOR_ID", VENDOR_ID);
                intent.putExtra("STATUS", "");
                startActivity(intent);
            }
        });



        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The search icon opens a separate search screen rather than the inline etSearch
                // list.
                Intent intent2=new Intent(GroupsActivity.this, SearchItemsListActivity.class);
                startActivity(intent2);
            }
        });

        //-- Search Code --//
        etSearch = (EditText) findViewById(R.id.etSearch);

        ivClear=(ImageView)findViewById(R.id.ivClear);

        lvSearch = (ListView)findViewById(R.id.lvSearch);
        searchListAdapter = new SearchICatAdapter(GroupsActivity.this, SearchedItemList);

        /**initiate slider view*/
        sliderView = findViewById(R.id.slider);
        sliderAdapter = new SliderAdapter(this, sliderDataArrayList1);
        // The slider starts cycling while its list is still empty; images appear once getSlider's
        // response calls notifyDataSetChanged.
        sliderView.setAutoCycleDirection(SliderView.LAYOUT_DIRECTION_LTR);
        sliderView.setSliderAdapter(sliderAdapter);
        // Each slide stays for 3 seconds before the next one scrolls in.
        sliderView.setScrollTimeInSec(3);
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();

        lvCenterList = (RecyclerView)findViewById(R.id.rvVendor);
        lvCenterList.setHasFixedSize(true);

        // Without location permission the system asks the user, and getLocation then runs from
        // onRequestPermissionsResult once it is granted; with permission, updates start at once.
        if (ContextCompat.checkSelfPermission(GroupsActivity.this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(GroupsActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},locationPermissionCode);
        }
        else
        {
            getLocation();
        }

        // The groups and the slider are requested only when the network is available; otherwise a
        // dialog is shown and the grid stays empty until the activity is created again.
        if (ConnectionDetector.isNetworkAvailable(GroupsActivity.this)) {
            System.out.println("/////////////////////// isNetworkAvailable  s>>. ///// ");
            // Both requests are queued together and run concurrently; both response paths hide the
            // shared progress dialog, so whichever finishes first dismisses it.
            getSlider();
            getItemList();
        }
        else{
            ConnectionDetector.showAlertDialog(GroupsActivity.this, "No Internet Connection",
                    "Please enable the Internet.", false);
        }

        /**get user details from prefs*/
        long CUST_ID = sharedPreferences.getLong("customer_id", 0);
        // These values are only logged here.
        int LOGIN_STATUS = sharedPreferences.getInt("login_status", 0);
        String unixTime = sharedPreferences.getString("unixTime", "");


        System.out.println("-- USER_ID HOME : "+CUST_ID);
        System.out.println("-- LOGIN_STATUS "+LOGIN_STATUS);
        System.out.println("-- unixTime "+unixTime);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Shows a progress dialog, POSTs with no parameters to the groups endpoint and turns each
     * entry of "groups_list" into a CategoryBean with an id, a name, an image link and a cycled
     * background.
     */
    private void getItemList() {
        System.out.println("/////////////////////// getItemList  s>>. ///// ");
        // The static dialog helper needs the current activity as its context before it can show a
        // dialog.
        Utilities.setApplicationContext(GroupsActivity.this);
        Utilities.showProgressDialog("", "Loading....", false);
        StringRequest s = new StringRequest(com.android.volley.Request.Method.POST, UrlConfig.GET_GROUPS, new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        System.out.println(" --- RESPONSE  s >>. -- "+response);
                        Utilities.hideProgressDialog();
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "groups_list" key throws, and the catch below leaves the
                            // grid empty.
                            JSONArray itemListArray = jsonObject.getJSONArray("groups_list");
                            if(itemListArray.length()>0){
                                for(int i=0; i<itemListArray.length(); i++){
                                    JSONObject item_obj = itemListArray.getJSONObject(i);
                                    // With four drawables in bgArray, items 0 to 5 would get
                                    // backgrounds 0, 1, 2, 3, 0 and 1.
                                    int position = i % bgArray.length;
                                    // The name CUST_ID is reused here, but it holds the group's id
                                    // from the response.
                                    int CUST_ID = item_obj.getInt("id");
                                    CategoryBean categoryBean = new CategoryBean();
                                    categoryBean.setId(CUST_ID);
                                    categoryBean.setName(item_obj.getString("name"));
                                    categoryBean.setImageLink(item_obj.getString("image"));
                                    categoryBean.setBgColor_2(bgArray[position]);
                                    categoryList.add(categoryBean);

                                    // The break comes after the add, so at most 101 groups are
                                    // kept (indices 0 through 100).
                                    if(i == 100)
                                        break;
                                }

                                // The grid is built only when at least one group was parsed; an
                                // empty array leaves it blank.
                                if(categoryList.size()>0) {
                                    displayList();
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        Utilities.hideProgressDialog();
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Utilities.hideProgressDialog();
                        try {
                            // Only a timeout gets a toast; any other Volley error is just logged
                            // with its class.
                            if(error.getClass().equals(TimeoutError.class)){
                                Toast.makeText(GroupsActivity.this, "Network Problem Occurs, Please try after some time",
                                        Toast.LENGTH_LONG).show();
                            }
                            System.out.println(" ?????????? "+String.valueOf(error.getClass()));
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // The groups request sends an empty form body.
                Map<String, String>  params = new Hashtable<String, String>();
                return params;
            }
        };
        // A backoff multiplier of 1 doubles the timeout before each retry.
        s.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide Volley queue, so the callbacks run on the main thread and may
        // touch views.
        AppController.getInstance().addToRequestQueue(s);
    }

    /**
     * Binds categoryList to a new adapter in a two-column grid and routes taps to
     * callItemActivity; each call replaces the previous adapter.
     */
    private void displayList() {

        // Keeps up to 20 off-screen item views cached, so scrolling back does not rebind them.
        lvCenterList.setItemViewCacheSize(20);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(GroupsActivity.this, 2, GridLayoutManager.VERTICAL, false);
        categoryListAdapter = new CategoryListAdapter(GroupsActivity.this, categoryList);
        lvCenterList.setLayoutManager(gridLayoutManager);
        lvCenterList.setAdapter(categoryListAdapter);
        // Nested scrolling is off, so the grid scrolls together with its scrolling parent instead
        // of on its own.
        ViewCompat.setNestedScrollingEnabled(lvCenterList, false);

        categoryListAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position, Object object) {
                // The adapter passes the tapped element as an Object, and it is cast back to the
                // bean type of categoryList.
                CategoryBean categoryBean = (CategoryBean) object;
                callItemActivity(categoryBean);
            }
        });
    }

    /**
     * Sends the whole bean as an intent extra, which compiles only because CategoryBean is
     * Serializable or Parcelable.
     */
    private void callItemActivity(CategoryBean catBean) {
        System.out.println("******** onTapViewCenter -- "+catBean.getName());
        Intent intent = new Intent(GroupsActivity.this, CategoryActivity.class);
        intent.putExtra("CAT_BEAN", catBean);
        startActivity(intent);
    }

    /**
     * Called by an adapter once its loading is done; it only dismisses the shared progress dialog.
     */
    @Override
    public void loadCompleted(int position) {
        Utilities.hideProgressDialog();
    }

    @Override
    public void onBackPressed() {
        // While a search is active, back clears it instead of leaving the screen, so two presses
        // are needed to exit from search mode.
        if(SEARCH==1)
        {
            clearSearch();
        }
        else
            super.onBackPressed();
    }

    /**
     * Returns the screen to browse mode by emptying results, the text box and the result views,
     * then resetting the flag.
     */
    private void clearSearch(){
        SearchedItemList.clear();
        // The text is reset only when it is non-empty, which avoids triggering text listeners for
        // no change.
        if (etSearch.getText().toString().length() > 0)
            etSearch.setText("");
        lvSearch.setVisibility(View.GONE);
        tvNoResult.setVisibility(View.GONE);
        SEARCH=0;
    }

    /**
     * Asks the database for this customer's cart count with this vendor and shows it on the badge,
     * hiding the badge at zero.
     */
    private void displayCartCount(){
        COUNT = 0;
        // The ids are passed as strings, e.g. customer 42 and vendor 7 become "42" and "7".
        COUNT = dbHelper.displayCartCount(""+CUSTOMER_ID, ""+VENDOR_ID);
        System.out.println(" **********  COUNT "+COUNT);
        System.out.println(" **********  CUSTOMER_ID "+CUSTOMER_ID);
        if(COUNT>0){
            cart_notification.setText(""+COUNT);
            cart_notification.setVisibility(View.VISIBLE);
        }
        else{
            cart_notification.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the badge and COUNT reflect changes made in the cart
        // screens.
        displayCartCount();
        // Keeps the soft keyboard hidden when the screen returns, so etSearch does not pop it up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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

        // Unlike the cart layout, this menu item always opens the customer cart screen whatever
        // the user's role.
        if (id == R.id.action_cart) {
            System.out.println("****************  action_cart  *********** ");
            /**check if cart is empty or not*/
            if(COUNT>0){
                Intent intent = new Intent(GroupsActivity.this, CartDetailActivity.class);
                startActivity(intent);
            }
            // The event counts as handled even when the cart is empty and nothing opens.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers this activity for GPS fixes through the system location service.
     */
    private void getLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(GroupsActivity.this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(GroupsActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},locationPermissionCode);
        }
        // Fixes arrive in onLocationChanged no more often than every 5000 ms and only after a move
        // of at least 5 metres.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000,5, this);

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
        // Only the location request code is handled; other codes just go to the superclass.
        if (requestCode == locationPermissionCode) {
            // An empty result array, which Android delivers when the request is cancelled, counts
            // as denied.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(GroupsActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                getLocation();
            }
            else {
                Toast.makeText(GroupsActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The coordinates are only logged; nothing else on this screen uses them.
        String message = "Latitude: " + location.getLatitude() + " , Longitude: " + location.getLongitude();
        System.out.println("***************  LOC : " + message);
    }

    /**
     * Posts a notification with the bean's title and description that opens NotificationActivity
     * on top of its declared parent stack.
     */
    private void showNotificationForQuery(Context context, NotificationBean notificationBean, int NOTIFICATION_ID)
    {
        System.out.println("startAlarm showNotificationForQuery  ////  / ");

        String NOTIFICATION_CHANNEL_ID = "my_channel_01";
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older devices go straight to the
        // builder, which still receives the channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            CharSequence name = "my_channel";
            String Description = notificationBean.getDesc();

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            mChannel.setDescription(Description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // The first value is the delay before vibrating, and the rest alternate between
            // vibration and pause durations in milliseconds.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mChannel.setShowBadge(true);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        // Create an explicit intent for an Activity in your app
        Intent intent = new Intent(context, NotificationActivity.class);
        // Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for NotificationActivity in the manifest, so back
        // from it returns through the app rather than leaving it.
        stackBuilder.addParentStack(NotificationActivity.class);
        stackBuilder.addNextIntent(intent);
        // Get the PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(notificationBean.getNotificationTitle())
                .setContentText(notificationBean.getDesc())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationBean.getDesc()))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(resultPendingIntent);

        if (mNotificationManager != null) {
            // Posting again with the same NOTIFICATION_ID replaces the earlier notification
            // instead of adding another one.
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }

    /**
     * POSTs the search text and fills SearchedItemList from "group_list", showing the result list
     * or the no-result text.
     */
    private void getSearchedCategoryList(final String search) {

        // Set before the request goes out, so the debounce checker sends no second search and back
        // press clears this one.
        this.SEARCH=1;
        StringRequest s = new StringRequest(com.android.volley.Request.Method.POST, UrlConfig.GET_SEARCHED_CAT_LIST, new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        System.out.println("///////////////////////RESPONSE  s >>. ///// "+response);
                        Utilities.hideProgressDialog();
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            // Old results are dropped before parsing, so they disappear even if
                            // the parsing below then fails.
                            SearchedItemList.clear();

                            int success = jsonObject.getInt("success");
                            // A "success" of 100 means results follow; any other value shows the
                            // no-result text.
                            if(success==100){
                                JSONArray itemListArray = jsonObject.getJSONArray("group_list");

                                for(int i=0; i<itemListArray.length(); i++){
                                    JSONObject item_obj = itemListArray.getJSONObject(i);
                                    CategoryBean categoryBean = new CategoryBean();
                                    categoryBean.setId(item_obj.getInt("id"));
                                    categoryBean.setName(item_obj.getString("name"));
                                    SearchedItemList.add(categoryBean);
                                }
                                System.out.println(" ********** Size : "+SearchedItemList.size());
                                // A success response with an empty list changes no visibility, so
                                // whatever views were already shown stay as they were.
                                if(SearchedItemList.size()>0) {
                                    lvSearch.setVisibility(View.VISIBLE);
                                    searchListAdapter.notifyDataSetChanged();
                                    tvNoResult.setVisibility(View.GONE);
                                }

                            }
                            else{
                                searchListAdapter.notifyDataSetChanged();
                                tvNoResult.setVisibility(View.VISIBLE);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Utilities.hideProgressDialog();
                        try {
                            if(error.getClass().equals(TimeoutError.class)){
                                Toast.makeText(GroupsActivity.this, "Network Problem Occurs, Please try after some time",
                                        Toast.LENGTH_LONG).show();
                            }
                            System.out.println(" ?????????? "+String.valueOf(error.getClass()));
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String>  params = new Hashtable<String, String>();
                // Hashtable rejects null values; the caller passes trimmed, non-null text.
                params.put("search", search);
                return params;
            }
        };
        s.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(s);
    }

    /**
     * Fetches the slider entries and appends one full image URL per entry to the list the slider
     * adapter shows.
     */
    private void getSlider() {
        StringRequest s = new StringRequest(com.android.volley.Request.Method.POST, UrlConfig.GET_SLIDER_LIST, new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        System.out.println("///////////////////////RESPONSE  s >>. ///// "+response);
                        Utilities.hideProgressDialog();
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray couponListArray = jsonObject.getJSONArray("s_list");

                            if(couponListArray.length()>0){
                                for(int i=0; i<couponListArray.length(); i++){

                                    JSONObject obj = couponListArray.getJSONObject(i);
                                    obj.getInt("id");
                                    // The server sends a relative image path, and
                                    // UrlConfig.IMAGE_URL is prefixed to build the full URL.
                                    sliderDataArrayList1.add(UrlConfig.IMAGE_URL + obj.getString("image"));
                                }
                                // The adapter is notified once, after all entries are appended,
                                // and only when the array was non-empty.
                                sliderAdapter.notifyDataSetChanged();
                            }

                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        Utilities.hideProgressDialog();
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Utilities.hideProgressDialog();
                        try {
                            // As with the other requests, only a timeout is reported to the user;
                            // the slider just stays empty on other errors.
                            if(error.getClass().equals(TimeoutError.class)){
                                Toast.makeText(GroupsActivity.this, "Network Problem Occurs, Please try after some time",
                                        Toast.LENGTH_LONG).show();
                            }

                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String>  params = new Hashtable<String, String>();
                return params;
            }
        };
        s.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(s);
    }

}
