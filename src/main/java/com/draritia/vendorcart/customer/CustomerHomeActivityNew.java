/*
 * Runs the customer home screen. On creation it reads the session from shared preferences and
 * starts two chained POST requests: the slider reply fills the image carousel and then triggers
 * the groups request, whose reply fills a two-column category grid. One loading dialog covers both
 * requests and is closed by the last step that runs. Each resume refreshes the cart badge from the
 * local database and may show a password-change prompt. A navigation drawer opens profile, orders
 * and outstanding screens or logs out, and GPS fixes, once permission is granted, are only logged.
 */
package com.draritia.vendorcart.customer;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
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
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.AdapterLoadCompletedListener;
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart.activity.CartDetailActivity;
import com.draritia.vendorcart.activity.CategoryActivity;
import com.draritia.vendorcart.activity.LoginActivity;
import com.draritia.vendorcart.activity.ProfileActivity;
import com.draritia.vendorcart.activity.SalesManOrdersListActivity;
import com.draritia.vendorcart.activity.SearchItemsListActivity;
import com.draritia.vendorcart.adpter.CategoryListAdapter;
import com.draritia.vendorcart.adpter.SearchICatAdapter;
import com.draritia.vendorcart.adpter.SliderAdapter;
import com.draritia.vendorcart.app.AppController;
import com.draritia.vendorcart.app.DrawableBgResource;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.app.Utilities;
import com.draritia.vendorcart.bean.CategoryBean;
import com.draritia.vendorcart.db.AppSharedPrefDb;
import com.draritia.vendorcart.db.DbHelper;
import com.draritia.vendorcart.network.ConnectionDetector;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationListener so getLocation can register the activity itself for GPS updates, and
 * AdapterLoadCompletedListener so that loadCompleted can close the loading dialog that getSlider
 * opened.
 */
public class CustomerHomeActivityNew extends AppCompatActivity implements LocationListener, AdapterLoadCompletedListener {
    /**
     * Read from preferences with a default of 0. It is passed to the orders screen and, as a
     * string, to the cart count query.
     */
    int VENDOR_ID;
    SliderView sliderView;
    SharedPreferences sharedPreferences;
    /**
     * Read from the "customer_id" preference with a default of 0, which is also the value
     * callLogout writes back. It is sent as "user_id" on logout, and is the customer key for the
     * cart count.
     */
    long USER_ID;
    /**
     * Only an exact "admin" match, ignoring case, skips the password prompt in onResume. The
     * default empty string counts as a non-admin.
     */
    String USER_TYPE = "";
    /**
     * Filled by getItemList and handed by reference to CategoryListAdapter, so the grid shows
     * whatever this list holds. Entries are only appended, never cleared here.
     */
    ArrayList<CategoryBean> categoryList = new ArrayList<>();
    ArrayList<CategoryBean> SearchedItemList = new ArrayList<>();
    RecyclerView lvCenterList;
    CategoryListAdapter categoryListAdapter;
    SearchICatAdapter searchListAdapter;
    ListView lvSearch;
    EditText etSearch;
    /**
     * Full image URLs for the carousel. The same list object is given to SliderAdapter in
     * onCreate, so adding to it and calling notifyDataSetChanged is enough to show new slides.
     */
    ArrayList<String> sliderDataArrayList1 = new ArrayList<>();
    SliderAdapter sliderAdapter;
    /**
     * Full length of the last groups array, which can be larger than the number of tiles built. It
     * is only logged.
     */
    int JSON_LENGTH=0;
    DbHelper dbHelper;
    ArrayList<CategoryBean> categoryList_ = new ArrayList<>();
    TextView cart_notification;
    ImageView ivSearch;
    /**
     * Cart item count from the last displayCartCount call. The toolbar cart action opens the cart
     * only when this is above 0.
     */
    int COUNT = 0;
    /**
     * Static, so the value is shared by every instance of this activity. It is 1 while a category
     * search has been sent and 0 after clearSearch.
     */
    static int SEARCH;
    ImageView ivClear;
    TextView tvNoResult;
    /**
     * The password-change prompt. It is kept in a field so that onResume and onDestroy can dismiss
     * it.
     */
    Dialog dialog;
    /**
     * Preference flag where 0 means the prompt is still due. Skip writes 1, and callLogout resets
     * it to 0.
     */
    int FIRST_TIME_LOGIN_UPDATE_PWD_STATUS;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the location permission
     * reply.
     */
    private static int locationPermissionCode = 2;
    DrawerLayout drawer;
    FloatingActionButton fabMsg;
    RelativeLayout cartLayout;
    /**
     * Background drawables for the category tiles, indexed by position modulo the array length.
     */
    Drawable[] bgArray;
    NavigationView navigationView;

    /**
     * Views and preferences are set up before any request starts, because the response handlers
     * write into sliderAdapter, bgArray and lvCenterList.
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_customer_home);
        this.dbHelper = new DbHelper(this);
        this.bgArray = DrawableBgResource.getDrawableBgResource(CustomerHomeActivityNew.this);
        this.sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, Context.MODE_PRIVATE);
        // Session values are read once here. Only the password flag is re-read on each resume.
        this.USER_ID = this.sharedPreferences.getLong("customer_id", 0);
        this.USER_TYPE = this.sharedPreferences.getString("USER_TYPE", "");
        this.VENDOR_ID = this.sharedPreferences.getInt("VENDOR_ID", 0);
        this.cart_notification = (TextView) findViewById(R.id.cart_notification);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        cartLayout = (RelativeLayout)findViewById(R.id.cartLayout);
        navigationView = (NavigationView)findViewById(R.id.nav_view);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toy = new Intent(CustomerHomeActivityNew.this, SearchItemsListActivity.class);
                startActivity(toy);
            }
        });
        this.sliderView = (SliderView) findViewById(R.id.slider);
        // The adapter is bound to the still-empty URL list, so the carousel starts blank and fills
        // when the slider reply arrives.
        this.sliderAdapter = new SliderAdapter(CustomerHomeActivityNew.this, sliderDataArrayList1);
        this.sliderView.setAutoCycleDirection(0);
        this.sliderView.setSliderAdapter(sliderAdapter);
        // Advances the carousel every 3 seconds once auto-cycling is switched on.
        this.sliderView.setScrollTimeInSec(3);
        this.sliderView.setAutoCycle(true);
        this.sliderView.startAutoCycle();
        this.lvCenterList = (RecyclerView) findViewById(R.id.rvVendor);
        // Without the permission, this asks for it and leaves getLocation to
        // onRequestPermissionsResult. With the permission already granted, updates start at once.
        if (ContextCompat.checkSelfPermission(CustomerHomeActivityNew.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CustomerHomeActivityNew.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionCode);
        } else {
            getLocation();
        }
        // All server data loads from this one call, because getSlider chains into getItemList.
        // With no network only the alert is shown, and the screen stays empty until it is created
        // again.
        if (ConnectionDetector.isNetworkAvailable(CustomerHomeActivityNew.this)) {
            System.out.println("/////////////////////// isNetworkAvailable  s>>. ///// ");
            getSlider();
        } else {
            ConnectionDetector.showAlertDialog(CustomerHomeActivityNew.this, "No Internet Connection", "Please enable the Internet.", false);
        }

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        final ImageButton btn = findViewById(R.id.menuBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        // Returning false at the end tells NavigationView not to mark the tapped item as selected.
        // The drawer is left open after a tap.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int id = item.getItemId();

                 if (id == R.id.nav_logout) {
                    logout();
                } else if (id == R.id.nav_profile) {
                    Intent intent = new Intent(CustomerHomeActivityNew.this, ProfileActivity.class);
                    // Tells ProfileActivity which caller opened it. The value is the literal
                    // "VENDOR".
                    intent.putExtra("FROM", "VENDOR");
                    startActivity(intent);
                }
                 else if (id == R.id.nav_slideshow) {


                } else if (id == R.id.nav_orders) {
                    // The customer's stored VENDOR_ID is passed with an empty STATUS extra.
                    Intent intent = new Intent(CustomerHomeActivityNew.this, SalesManOrdersListActivity.class);
                    intent.putExtra("VENDOR_ID", VENDOR_ID);
                    intent.putExtra("STATUS", "");
                    startActivity(intent);

                } else if (id == R.id.nav_outstanding) {

                    // Unlike the orders entry, this passes the literal 0 as VENDOR_ID, not the
                    // stored field.
                    Intent intent = new Intent(CustomerHomeActivityNew.this, CustomerOutstandingActivity.class);
                    intent.putExtra("VENDOR_ID", 0);
                    startActivity(intent);
                 }

                return false;
            }
        });
    }
    /**
     * Resets the search state. It empties the result list, clears the text only when something was
     * typed, hides the result list and the no-result label, and sets SEARCH back to 0.
     */
    private void clearSearch() {
        SearchedItemList.clear();
        if (etSearch.getText().toString().length() > 0) {
            etSearch.setText("");
        }
        lvSearch.setVisibility(View.GONE);
        tvNoResult.setVisibility(View.GONE);
        SEARCH = 0;

    }
    /**
     * When the drawer is open, Back only closes it. Otherwise the default handling finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }
    /**
     * Loads the slider images first, then always goes on to getItemList, even when "s_list" is
     * empty or the reply does not parse. The categories are therefore loaded only after the slider
     * reply arrives; a network failure of the slider leaves the grid empty.
     */
    private void getSlider() {
        // Utilities is given this activity as its context before showProgressDialog, which relies
        // on it. The dialog opened here stays up across both chained requests.
        Utilities.setApplicationContext(CustomerHomeActivityNew.this);
        Utilities.showProgressDialog("", "Loading....", false);
        // The request is a POST with an empty parameter map. A reply must be a JSON object with an
        // "s_list" array of objects holding "id" and "image".
        StringRequest request = new StringRequest(Request.Method.POST, UrlConfig.GET_SLIDER_LIST, new Response.Listener<String>() {
            public void onResponse(String response) {
                System.out.println("-- slider RESPONSE  s >>.  " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("s_list");
                    // An empty array adds no slides and skips the adapter refresh. The category
                    // request is still sent afterwards.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject imageSlider = jsonArray.getJSONObject(i);
                            // The id is read but not kept. A missing "id" still throws
                            // JSONException, which skips the rest of this reply.
                            imageSlider.getInt("id");
                            String temp = imageSlider.getString("image");
                            // Each slide URL is the configured IMAGE_URL prefix with the "image"
                            // value appended. For example, an "image" of "a.jpg" becomes IMAGE_URL
                            // + "a.jpg".
                            sliderDataArrayList1.add(UrlConfig.IMAGE_URL + temp);
                        }
                        sliderAdapter.notifyDataSetChanged();

                    }   getItemList();
                } catch (Exception e) {
                    // A parse failure keeps any slides added before the failing entry and still
                    // moves on to the categories.
                    e.printStackTrace();
                    getItemList();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The slider error path closes the dialog itself, since getItemList is never
                // reached from here.
                Utilities.hideProgressDialog();
                try {
                    // Only a timeout is shown to the user. Every other Volley error is printed to
                    // the log and nothing more.
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(CustomerHomeActivityNew.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                    System.out.println(" ?????????? " + error.getClass());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new Hashtable<String, String>();
                return param;

            }
        };
        // DefaultRetryPolicy takes the initial timeout in milliseconds, the retry count and a
        // backoff multiplier. After each retry the timeout grows by itself times the multiplier.
        int socketTimeout = UrlConfig.SOCKET_TIME_OUT;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches the category groups and builds the grid from them. This runs only from getSlider's
     * success path, after the slider reply.
     */
    private void getItemList() {
        StringRequest request = new StringRequest(Request.Method.POST, UrlConfig.GET_GROUPS, new Response.Listener<String>() {
            public void onResponse(String response) {
                System.out.println("///////////////////////RESPONSE  s >>. ///// " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must hold a "groups_list" array whose entries have "id", "name"
                    // and "image". A missing key throws and lands in the catch below.
                    JSONArray jsonArray = jsonObject.getJSONArray("groups_list");
                    if (jsonArray.length() > 0) {
                        JSON_LENGTH = jsonArray.length();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // background drawables are cycled over the categories
                            int arrIndex = i % bgArray.length;
                            System.out.println("index -- "+arrIndex);
                            int id = jsonObject1.getInt("id");
                            CategoryBean categoryBean = new CategoryBean();
                            categoryBean.setId(id);
                            categoryBean.setName(jsonObject1.getString("name"));
                            categoryBean.setImageLink(jsonObject1.getString("image"));
                            categoryBean.setBgColor_2(bgArray[arrIndex]);
                            System.out.println("index -- "+arrIndex);
                            System.out.println("index -- "+bgArray[arrIndex]);
                            categoryList.add(categoryBean);
                            // Stops after index 89, so at most 90 tiles are built. For example,
                            // 120 groups give 90 tiles while JSON_LENGTH records 120.
                            if (i==89) {
                                break;
                            }
                        }   displayList(jsonArray);
                    } else {
                        // No grid is built, so loadCompleted will not close the dialog.
                        Utilities.hideProgressDialog();
                    }
                } catch (Exception e) {
                    // Entries parsed before the failure stay in categoryList, but no grid is built
                    // for them.
                    e.printStackTrace();
                    Utilities.hideProgressDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.hideProgressDialog();
                try {
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(CustomerHomeActivityNew.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                    System.out.println(" ?????????? " + error.getClass());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                 Map<String, String> param = new Hashtable<String, String>();
                return param;

            }
        };
        int socketTimeout = UrlConfig.SOCKET_TIME_OUT;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Sets up the grid over categoryList. The JSON array passed in is not read here.
     */
    private void displayList(JSONArray jsonArray) {
        // Keeps up to 100 off-screen item views. That is more than the 90-tile cap, so tiles
        // scrolled back into view can reuse their views without being bound again.
        lvCenterList.setItemViewCacheSize(100);
        // Two columns, scrolling vertically, in normal (not reversed) order.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(CustomerHomeActivityNew.this, 2, GridLayoutManager.VERTICAL, false);
        lvCenterList.setLayoutManager(gridLayoutManager);

        categoryListAdapter = new CategoryListAdapter(CustomerHomeActivityNew.this, categoryList);
        lvCenterList.setAdapter(categoryListAdapter);
        System.out.println("--- "+categoryList.size());
        // Turns off nested scrolling on the grid, so the RecyclerView does not take part in nested
        // scroll events from the parent layout.
        ViewCompat.setNestedScrollingEnabled(lvCenterList, false);
        categoryListAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int result, Object obj__) {
                // The cast assumes the adapter passes the tapped CategoryBean as the object. Any
                // other type would throw ClassCastException here.
                CategoryBean cat_bean = (CategoryBean) obj__;
                callItemActivity(cat_bean);
                System.out.println("******** onTapViewCenter ********** = " + cat_bean.getName());
            }
        });
    }
    /**
     * Closes the loading dialog each time it is called. pos and JSON_LENGTH are only logged.
     */
    @Override
    public void loadCompleted(int pos) {
        System.out.println("  --  loadCompleted --- "+JSON_LENGTH);
        System.out.println("  --  pos --- "+pos);

        Utilities.hideProgressDialog();

    }

    /**
     * Putting the bean in the Intent compiles only because CategoryBean is Serializable or
     * Parcelable, and the next screen reads it under the key "CAT_BEAN".
     */
    private void callItemActivity(CategoryBean bean) {
        Intent intent = new Intent(CustomerHomeActivityNew.this, CategoryActivity.class);
        intent.putExtra("CAT_BEAN", bean);
        startActivity(intent);

    }

    /**
     * Asks DbHelper for the cart count with both ids turned into strings. For example, USER_ID 42
     * and VENDOR_ID 7 become "42" and "7".
     */
    private void displayCartCount() {
        COUNT = 0;
        COUNT = dbHelper.displayCartCount("" + this.USER_ID,"" + this.VENDOR_ID);
        System.out.println(" **********  COUNT " + COUNT);
        System.out.println(" **********  CUSTOMER_ID " + this.USER_ID);
        // The badge and the tap handler that opens the cart are set only when the count is
        // positive. A count of 0 just hides the badge.
        if (COUNT > 0) {
            cart_notification.setText("" + COUNT);
            cart_notification.setVisibility(View.VISIBLE);
            cartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent lt = new Intent(CustomerHomeActivityNew.this,CartDetailActivity.class);
                    startActivity(lt);
                }
            });


        } else {
            cart_notification.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every return to the screen, so the badge follows changes made in the cart. The
     * password flag is re-read so a Skip saved earlier is respected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        displayCartCount();
        // Keeps the soft keyboard hidden whenever the screen comes back into view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        FIRST_TIME_LOGIN_UPDATE_PWD_STATUS = sharedPreferences.getInt("FIRST_TIME_LOGIN_UPDATE_PWD_STATUS", 0);
        System.out.println(" --- "+FIRST_TIME_LOGIN_UPDATE_PWD_STATUS);
        // Any earlier prompt is dismissed before a new one may be built, so a prompt left open
        // while the change-password screen ran is not stacked under a new one.
        if (dialog != null) {
            dialog.dismiss();
        }


        // Non-admin users get the prompt on every resume until the flag turns non-zero.
        if (!USER_TYPE.equalsIgnoreCase("admin")) {
            if (FIRST_TIME_LOGIN_UPDATE_PWD_STATUS == 0) {
                DialogWindowPassword();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(R.menu.main, paramMenu);
        paramMenu.findItem(R.id.action_cart);
        // Refreshes the badge when the menu is created, as well as on each resume.
        displayCartCount();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        int i = paramMenuItem.getItemId();
        // The cart action is consumed (returns true) even when the cart is empty and no screen
        // opens.
        if (i == R.id.action_cart) {
            System.out.println("****************  action_cart  *********** ");
            if (COUNT > 0) {
                Intent intent = new Intent(CustomerHomeActivityNew.this, CartDetailActivity.class);
                startActivity(intent);
            }
            return true;
        }
        return super.onOptionsItemSelected(paramMenuItem);
    }

    /**
     * Registers this activity for GPS updates at most every 5000 ms and 5 metres. onDestroy
     * removes the registration.
     */
    private void getLocation() {
        LocationManager locationManager;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Asks for the permission again if it is still missing at this point. The updates are
        // still requested on the next line either way.
        if (ContextCompat.checkSelfPermission(CustomerHomeActivityNew.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CustomerHomeActivityNew.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionCode);
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationPermissionCode) {
            // Only the first result is checked, since a single permission is requested. An empty
            // results array, as Android gives for an interrupted request, counts as denied.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(CustomerHomeActivityNew.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                getLocation();
            } else {
                Toast.makeText(CustomerHomeActivityNew.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        String latitude = "Latitude: " + location.getLatitude() + " , Longitude: " + location.getLongitude();
        System.out.println("***************  LOC : " + latitude);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
    /**
     * Sends the typed text as the "search" POST parameter and shows the matching category names.
     * SEARCH is set to 1 before the reply arrives.
     */
    private void getSearchedCategoryList(final String search) {
        SEARCH = 1;
        StringRequest request = new StringRequest(Request.Method.POST, UrlConfig.GET_SEARCHED_CAT_LIST, new Response.Listener<String>() {
            public void onResponse(String response) {
                System.out.println("///////////////////////RESPONSE  s >>. ///// " + response);
                Utilities.hideProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The old results are cleared before parsing, so a reply that then fails to
                    // parse leaves an empty list behind.
                    SearchedItemList.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("group_list");
                    // A non-empty "group_list" shows the list and hides the no-result label. An
                    // empty one refreshes the adapter over the cleared list and shows the label,
                    // leaving the list's visibility as it was.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            CategoryBean itemBean = new CategoryBean();
                                // Only id and name are set on each search result, with no image or
                                // background.
                                itemBean.setId(jsonObject1.getInt("id"));
                                itemBean.setName(jsonObject1.getString("name"));
                                SearchedItemList.add(itemBean);
                        }

                        System.out.println(" ********** Size : " + SearchedItemList.size());
                        if (SearchedItemList.size() > 0) {
                            lvSearch.setVisibility(View.VISIBLE);
                            searchListAdapter.notifyDataSetChanged();
                            tvNoResult.setVisibility(View.GONE);


                        }
                    } else {
                        searchListAdapter.notifyDataSetChanged();
                        tvNoResult.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.hideProgressDialog();
                try {
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(CustomerHomeActivityNew.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                    System.out.println(" ?????????? " + error.getClass());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("search", search);

                return params;

            }
        };
        int socketTimeout = UrlConfig.SOCKET_TIME_OUT;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * Ends the local session: it zeroes the customer id and login status, resets the password flag
     * so the prompt returns at the next login, and blanks the unixTime value. It then opens the
     * login screen and finishes this one.
     */
    private void callLogout() {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putLong("customer_id", 0);
        editor.putInt("login_status", 0);
        editor.putInt("FIRST_TIME_LOGIN_UPDATE_PWD_STATUS", 0);
        editor.putString("unixTime", "");
        // commit writes synchronously, so the cleared values are saved before LoginActivity starts
        // and reads them.
        editor.commit();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

    }

    /**
     * Tells the server about the logout, then clears the local session. The local logout happens
     * for any parsed reply whatever its code. On a network error, or a reply that is not JSON, the
     * user stays logged in and is told so.
     */
    public void logout() {
        // The logout request sends the current USER_ID as "user_id".
        System.out.println("/////////// checkLogin");
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_USER_LOGOUT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("/////////// " + response);
                Utilities.hideProgressDialog();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 100) {
                      callLogout();
                    } else {
                        callLogout();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CustomerHomeActivityNew.this, "Server busy...", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("//////volley error " + error);
                try {
                    Utilities.hideProgressDialog();
                    // The timeout and no-connection branches are empty, so every error type gets
                    // the same toast.
                    if (error.getClass().equals(TimeoutError.class)) {
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                    }
                    Toast.makeText(CustomerHomeActivityNew.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("user_id", USER_ID + "");
                return param;
            }
        };
        int socketTimeout = UrlConfig.SOCKET_TIME_OUT;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Builds the password prompt with the full app theme over a transparent background.
     * setCancelable(false) stops Back from closing it, so only Skip, onResume or onDestroy can
     * dismiss it.
     */
    private void DialogWindowPassword() {
        dialog = new Dialog(CustomerHomeActivityNew.this, R.style.AppTheme);
        dialog.setContentView(R.layout.dialog_change_password);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent1);
        final TextView tvPwd = (TextView) dialog.findViewById(R.id.tvPwd);
        final TextView tvSkip = (TextView) dialog.findViewById(R.id.tvSkip);
        // Opens the change-password screen without dismissing the prompt. The prompt is cleared by
        // onResume when the user comes back.
        tvPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CustomerHomeActivityNew.this, CustomerChangePasswordActivity.class);
                startActivity(intent);
            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving 1 stops the prompt from appearing again until callLogout resets the flag.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("FIRST_TIME_LOGIN_UPDATE_PWD_STATUS", 1);
                editor.commit();
                dialog.dismiss();
            }
        });

        // An exception from show is caught and logged, leaving the screen without a prompt.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops the GPS updates that getLocation started and closes a password prompt still showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
