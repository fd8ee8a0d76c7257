/*
 * Shows the contents of one category, passed in as the parcelable "CAT_BEAN" extra, and lets the
 * user add its items to a local cart. On creation it reads session values from shared preferences
 * and posts the category id to the server. The reply either fills a three-column grid of
 * sub-categories, where each tap opens another instance of this activity, or a one-column item
 * list whose adapter depends on the user type. Item adapters call back through the ItemListener
 * methods. For stock items the quantity dialog picks a tiered rate from a price list fetched from
 * the server, checks the total against stock, writes an order row through DbHelper and refreshes
 * the cart badge. The USER_TYPE and ADMIN_SALES_MAN pair is shared state that chooses the URL, the
 * adapter and the cart screen throughout.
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
import com.draritia.vendorcart.adpter.ItemListRecycleViewAdapter_3;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationListener so it can receive GPS fixes itself, ItemListener so item row
 * adapters can report add, alternative, quantity and update actions, and
 * AdapterLoadCompletedListener so an adapter can close the progress dialog once it has loaded.
 */
public class ItemsListActivity extends AppCompatActivity implements LocationListener, ItemListener, AdapterLoadCompletedListener {

    RelativeLayout topBar, cartLayout;
    ImageButton backBtn;
    TextView titleTv, tvNoResult;
    /**
     * The request code used by both permission requests and matched again in
     * onRequestPermissionsResult. Because it is static, every instance of this activity uses the
     * same code.
     */
    private static int locationPermissionCode = 2;

    DbHelper dbHelper;
    Dialog dialog;
    ItemListRecycleViewAdapter_2 itemListRecycleViewAdapter;
    ItemListRecycleViewAdapter_3 itemListRecycleViewAdapter_3;
    RecyclerView lvCenterList;
    SharedPreferences sharedPreferences;
    /**
     * These are filled from shared preferences in onCreate, with 0 or the empty string when a key
     * is missing. CUSTOMER_ID and VENDOR_ID together identify the cart rows in DbHelper.
     */
    long CUSTOMER_ID;
    int VENDOR_ID, ADMIN_SALES_MAN;
    String USER_TYPE = "";
    TextView textCartItemCount, tvDiscount;
    /**
     * The discount banner's visibility as the category sets it in onCreate; clearSearch restores
     * it.
     */
    int discountVisibility;
    EditText etSearch;
    ImageView ivClear;
    ListView lvSearch;
    SearchItemAdapter searchListAdapter;
    /**
     * Debounce interval in milliseconds. It is used both as the postDelayed delay and inside the
     * elapsed-time test of input_finish_checker.
     */
    long delay = 1000; // 1 seconds after user stops typing
    /**
     * Time in milliseconds of the most recent non-empty edit of the search box, compared against
     * the current time by input_finish_checker.
     */
    long last_text_edit = 0;
    /**
     * Set to 1 as soon as a search request is sent and back to 0 by new typing or clearSearch.
     * While it is 1, pending checkers send no further request and back press clears the search.
     * Being static, the flag is shared by every instance of this activity on the back stack.
     */
    static int SEARCH;
    /**
     * Created during field initialisation with the no-argument constructor, so it posts to the
     * looper of the thread that builds the activity, the main thread.
     */
    Handler handler = new Handler();
    /**
     * Backing list of searchListAdapter. It is cleared and refilled in place so the adapter keeps
     * seeing the same list object.
     */
    ArrayList<ItemBean> SearchedItemList = new ArrayList<>();
    /**
     * Sub-categories parsed from the server reply, handed to CategoryListAdapter by reference.
     */
    ArrayList<CategoryBean> categoryList = new ArrayList<>();
    int ID = 0;

    /**
     * Background drawables assigned to categories in rotation, indexed by position modulo the
     * array length.
     */
    Drawable[] bgArray;
    CategoryListAdapter categoryListAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_item);

        // Loaded before any request is made, because getItemList indexes into it while parsing
        // categories.
        bgArray = DrawableBgResource.getDrawableBgResource(this);
        // The system action bar is hidden; the layout's topBar with its own back button and title
        // takes its place.
        getSupportActionBar().hide();

        topBar = (RelativeLayout) findViewById(R.id.topBar);
        topBar.setElevation(0);

        backBtn = (ImageButton) findViewById(R.id.backBtn);
        titleTv = (TextView) findViewById(R.id.titleTv);
        // Placeholder text only; it is replaced with the category name once the extra has been
        // read.
        titleTv.setText("Items ");
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cartLayout = (RelativeLayout) findViewById(R.id.cartLayout);
        // The cart button is always shown here. Its count badge is managed separately by
        // displayCartCount.
        cartLayout.setVisibility(View.VISIBLE);
        textCartItemCount = (TextView) findViewById(R.id.cart_notification);

        etSearch = (EditText) findViewById(R.id.etSearch);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        lvSearch = (ListView) findViewById(R.id.lvSearch);

        tvNoResult = (TextView) findViewById(R.id.tvNoResult);
        tvNoResult.setVisibility(View.GONE);
        // The adapter is given the SearchedItemList reference itself, so later in-place changes
        // only need notifyDataSetChanged.
        searchListAdapter = new SearchItemAdapter(this, SearchedItemList);
        lvSearch.setAdapter(searchListAdapter);
        lvSearch.setVisibility(View.GONE);
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View rowView, final int position, long id) {

                // A result whose id is 0 is not treated as an item. Tapping it clears the search
                // instead of opening item details.
                if ((SearchedItemList.get(position)).getId() != 0) {
                    callItemDetailsActivity(SearchedItemList.get(position));
                } else {
                    clearSearch();
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearch();
            }
        });

        // A tap on the search field opens SearchItemsListActivity. Any text typed here still
        // drives the debounced in-place search below.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemsListActivity.this, SearchItemsListActivity.class);
                startActivity(intent);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text schedules a check, so clearing the box, including the
                // setText("") in clearSearch, never starts a search. Each edit stamps the time,
                // re-arms SEARCH to 0 and posts another checker; the timing test inside the
                // checker decides which of them actually searches.
                if (s.length() > 0) {
                    last_text_edit = System.currentTimeMillis();
                    SEARCH = 0;
                    handler.postDelayed(input_finish_checker, delay);
                }
            }
        });

        dbHelper = new DbHelper(this);

        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, Context.MODE_PRIVATE);
        // These values are read once at creation and are not refreshed if the preferences change
        // while the activity is open.
        CUSTOMER_ID = sharedPreferences.getLong("customer_id", 0);
        VENDOR_ID = sharedPreferences.getInt("VENDOR_ID", 0);
        ADMIN_SALES_MAN = sharedPreferences.getInt("ADMIN_SALES_MAN", 0);
        USER_TYPE = sharedPreferences.getString("USER_TYPE", "");
        final String vendorName = sharedPreferences.getString("VENDOR_NAME", "");

        TextView tvCustomer = (TextView) findViewById(R.id.tvCustomer);
        // Only an admin whose ADMIN_SALES_MAN is 1 sees the vendor name. This same pair also
        // selects the admin URL, ItemListRecycleViewAdapter_3 and CartDetailActivityForAdmin
        // elsewhere in the class.
        if (USER_TYPE.equalsIgnoreCase("admin")) {
            if (ADMIN_SALES_MAN == 1) {
                tvCustomer.setVisibility(View.VISIBLE);
                tvCustomer.setText("" + vendorName);
            }
        }

        Intent intent = getIntent();
        // The activity requires this extra, because catBean is used immediately below for the
        // title, the discount label and the request.
        CategoryBean catBean = intent.getParcelableExtra("CAT_BEAN");

        titleTv.setText("Items of " + catBean.getName());

        tvDiscount = (TextView) findViewById(R.id.tvDiscount);
        // The discount banner appears only for "non-stock" categories. The text is set first and
        // then hidden again when the discount string is the literal "null" or blank. For example,
        // a discount of "10" shows "10% Discount", while "null" hides the banner.
        if (catBean.getType().equals("non-stock")) {
            tvDiscount.setText("" + catBean.getDiscount() + "% Discount");
            if (catBean.getDiscount().equals("null") || catBean.getDiscount().trim().length() == 0) {
                tvDiscount.setVisibility(View.GONE);
            }
        } else {
            tvDiscount.setVisibility(View.GONE);
        }
        discountVisibility = tvDiscount.getVisibility();

        lvCenterList = (RecyclerView) findViewById(R.id.recyclerView);
        // Setting fixed size tells RecyclerView that adapter changes never alter its own
        // dimensions.
        lvCenterList.setHasFixedSize(true);

        // Without the permission a request is made and getLocation is left to
        // onRequestPermissionsResult, which calls it once the user grants access.
        if (ContextCompat.checkSelfPermission(ItemsListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ItemsListActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionCode);
        } else {
            getLocation();
        }


        // Without a connection the alert is shown and no request is sent, so the list stays empty
        // until the activity is opened again.
        if (ConnectionDetector.isNetworkAvailable(ItemsListActivity.this)) {
            System.out.println("/////////////////////// isNetworkAvailable  s>>. ///// ");
            getItemList(catBean);
        } else {
            ConnectionDetector.showAlertDialog(ItemsListActivity.this, "No Internet Connection",
                    "Please enable the Internet.", false);
        }

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // COUNT is refreshed by displayCartCount in onResume and after each add. At 0 the
                // tap does nothing, so an empty cart never opens a cart screen.
                if (COUNT > 0) {
                    Intent intent;
                    System.out.println("--- type " + USER_TYPE);
                    System.out.println("--- SALES_MAN " + ADMIN_SALES_MAN);
                    if (USER_TYPE.equalsIgnoreCase("admin")) {
                        if (ADMIN_SALES_MAN == 1) {
                            intent = new Intent(ItemsListActivity.this, CartDetailActivityForAdmin.class);
                        } else {
                            intent = new Intent(ItemsListActivity.this, CartDetailActivity.class);
                        }
                    } else {
                        intent = new Intent(ItemsListActivity.this, CartDetailActivity.class);
                    }
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Posts cat_id and login_id, where login_id carries VENDOR_ID. An admin sales man gets the
     * admin URL instead of the default one. A non-empty category_list in the reply means
     * sub-categories, which are drawn as a grid. Otherwise item_list is parsed into itemList and
     * drawn as a list. The progress dialog opened here is hidden on success, on parse failure and
     * on network error.
     */
    private void getItemList(final CategoryBean catBean) {
        String url = UrlConfig.GET_ITEM_LIST;
        if (USER_TYPE.equalsIgnoreCase("admin")) {
            if (ADMIN_SALES_MAN == 1) {
                url = UrlConfig.GET_ITEM_LIST_FOR_ADMIN;
            }
        }

        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println(" --- RESPONSE  s >>. -- " + s);

                        try {
                            JSONObject jresponse = new JSONObject(s);
                            // Both lists are emptied before parsing, so a reload replaces the
                            // earlier contents rather than adding to them.
                            categoryList.clear();
                            itemList.clear();

                            // category_list must be present even when it is empty. If it is
                            // missing, getJSONArray throws, the catch below logs the error and
                            // nothing is drawn.
                            JSONArray jCatArray = jresponse.getJSONArray("category_list");
                            if (jCatArray.length() > 0) {
                                // The title is replaced because this screen now shows a further
                                // category level, not items.
                                titleTv.setText("Sub Category ");
                                for (int i = 0; i < jCatArray.length(); i++) {

                                    JSONObject jcat = jCatArray.getJSONObject(i);

                                    // Backgrounds are assigned in rotation. For example, with 5
                                    // drawables the category at i = 7 gets bgArray[2].
                                    int index = i % (bgArray.length);

                                    int id = jcat.getInt("id");
                                    String name = jcat.getString("name");
                                    String image = jcat.getString("image");
                                    String discount = jcat.getString("discount");
                                    String type = jcat.getString("type");

                                    CategoryBean catBean = new CategoryBean();
                                    catBean.setId(id);
                                    catBean.setName(name);
                                    catBean.setImageLink(image);
                                    catBean.setDiscount(discount);
                                    catBean.setType(type);
                                    catBean.setBgColor_2(bgArray[index]);

                                    categoryList.add(catBean);
                                }
                                if (categoryList.size() > 0) {
                                   displayCategoryList();
                                }
                            } else {

                                // offer_status is read only in the item branch, so a reply with
                                // sub-categories never updates the stored OFFER_STATUS.
                                String offerStatus = jresponse.getString("offer_status");
                                saveOfferStatus(offerStatus);

                                JSONArray listArray = jresponse.getJSONArray("item_list");
                                if (listArray.length() > 0) {
                                    for (int i = 0; i < listArray.length(); i++) {

                                        JSONObject jobj = listArray.getJSONObject(i);
                                        int id = jobj.getInt("id");
                                        String name = jobj.getString("item_name");
                                        String type = jobj.getString("type");
                                        String itemCode = jobj.getString("item_code");
                                        // The numeric fields are read as strings and passed
                                        // through StringUtl.checkNullForDouble instead of
                                        // getDouble, so a JSON null does not go straight to number
                                        // parsing here.
                                        double price = StringUtl.checkNullForDouble(jobj.getString("price"));
                                        double itemNrp = StringUtl.checkNullForDouble(jobj.getString("item_nrp"));
                                        double gst = StringUtl.checkNullForDouble(jobj.getString("tax_percent"));
                                        double discount = StringUtl.checkNullForDouble(jobj.getString("discount"));
                                        // Stock on hand. It drives the availability status below
                                        // and the upper limit checked in the quantity dialog.
                                        int itemQuantity = jobj.getInt("quantity");
                                        String image = (jobj.getString("image"));
                                        String alternative_item_id = (jobj.getString("alternative_item_id"));
                                        String descreption = jobj.getString("description");

                                        ItemBean itemBean = new ItemBean();
                                        itemBean.setId(id);
                                        itemBean.setName(name);
                                        itemBean.setType(type);
                                        itemBean.setItemCode(itemCode);
                                        // The server's price becomes the MRP and item_nrp becomes
                                        // the NRP. The dialog shows them as MRP and SDP and later
                                        // overwrites the MRP with the chosen tier rate.
                                        itemBean.setMrpPrice(price);
                                        itemBean.setNrpPrice(itemNrp);
                                        itemBean.setGst(gst);
                                        itemBean.setDiscount(discount);
                                        itemBean.setItemQuantity(itemQuantity);
                                        itemBean.setImageLink(image);
                                        itemBean.setIsAlternateItemAvailable(alternative_item_id);
                                        // Every item starts with an order quantity of 1, which is
                                        // the value pre-filled in the quantity dialog.
                                        itemBean.setQuantity(1);
                                        // The word "null" is replaced with a space, so a
                                        // description sent as JSON null is shown as blank; longer
                                        // words keep those letters.
                                        itemBean.setDescreption(descreption.replaceAll("\\bnull\\b", " "));
                                        itemBean.setBgDrawableForAlt(getResources().getDrawable(R.drawable.button_style_alt));
                                        itemBean.setStockStatus("Available");
                                        itemBean.setStatusColor("#4CAF50");
                                        // A stock quantity of zero or less switches the status to
                                        // "Not Available" in red and uses the second button
                                        // background for the alternative-item button.
                                        if (jobj.getInt("quantity") <= 0) {
                                            itemBean.setStockStatus("Not Available");
                                            itemBean.setStatusColor("#FF4344");
                                            itemBean.setBgDrawableForAlt(getResources().getDrawable(R.drawable.button_style_alt_2));
                                        }

                                        itemList.add(itemBean);
                                    }
                                    
                                    // Only a non-empty item list is drawn. An empty item_list
                                    // leaves the screen as it was, with no message.
                                    if (itemList.size() > 0) {
                                        displayList();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Placed after the try block so the dialog is closed whether parsing
                        // succeeded or failed.
                        Utilities.hideProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {


                        // Only a timeout gets a toast. Every other error class is just printed.
                        Utilities.hideProgressDialog();

                        try {
                            if (volleyError.getClass().equals(TimeoutError.class)) {
                                Toast.makeText(ItemsListActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                            }
                            System.out.println(" ?????????? " + String.valueOf(volleyError.getClass()));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new Hashtable<>();

                parameters.put("cat_id", "" + catBean.getId());
                parameters.put("login_id", "" + VENDOR_ID);

                return parameters;
            }

        };
        // Timeout and retry count come from UrlConfig, with Volley's default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the application-wide request queue. The listeners above run on the main
        // thread, which is why they can touch views.
        AppController.getInstance().addToRequestQueue(request);

    }

    /**
     * commit writes synchronously, so the value is stored before this method returns.
     */
    public void saveOfferStatus(String offerStatus) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("OFFER_STATUS", offerStatus);
        editor.commit();
    }

    /**
     * The new thread only posts a runnable back with runOnUiThread, so all adapter and layout work
     * still happens on the main thread. It builds a three-column grid over categoryList and opens
     * the tapped sub-category in a new instance of this activity. setItemViewCacheSize(100) keeps
     * up to 100 off-screen rows bound instead of rebinding them on scroll.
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

                            GridLayoutManager layoutManager = new GridLayoutManager(ItemsListActivity.this, 3, GridLayoutManager.VERTICAL, false);
                            categoryListAdapter = new CategoryListAdapter(ItemsListActivity.this, categoryList);
                            lvCenterList.setLayoutManager(layoutManager);
                            lvCenterList.setAdapter(categoryListAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Turns off nested scrolling so the RecyclerView does not scroll on its
                        // own inside its scrolling parent.
                        ViewCompat.setNestedScrollingEnabled(lvCenterList, false);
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
        };
        thread.start();
    }

    /**
     * Starts this same activity with the chosen sub-category as CAT_BEAN, so drilling down stacks
     * instances and the back button walks back up one level at a time.
     */
    private void callItemActivity(CategoryBean bean) {

        System.out.println("******** onTapViewCenter ********** = " + bean.getName());
        Intent itemsListActivityIntent = new Intent(this, ItemsListActivity.class);
        itemsListActivityIntent.putExtra("CAT_BEAN", bean);
        startActivity(itemsListActivityIntent);
    }

    /**
     * Any adapter that reports completion closes the shared progress dialog, whatever code it
     * passes.
     */
    @Override
    public void loadCompleted(int code) {
        Utilities.hideProgressDialog();
    }

    /**
     * Filled by getItemList and handed by reference to whichever item adapter displayList creates.
     */
    ArrayList<ItemBean> itemList = new ArrayList<>();

    /**
     * Chooses the adapter from the same user-type rule used elsewhere: an admin sales man gets
     * ItemListRecycleViewAdapter_3, everyone else gets ItemListRecycleViewAdapter_2. Both use a
     * single-column vertical grid, and in both a row tap opens item details. As in
     * displayCategoryList, the thread only hands the work back to the main thread.
     */
    private void displayList() {
        lvCenterList.setItemViewCacheSize(100);
        Thread thread;
        if (USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN == 1) {
            thread = new Thread() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                GridLayoutManager layoutManager = new GridLayoutManager(ItemsListActivity.this, 1, GridLayoutManager.VERTICAL, false);
                                itemListRecycleViewAdapter_3 = new ItemListRecycleViewAdapter_3(ItemsListActivity.this, itemList);
                                lvCenterList.setLayoutManager(layoutManager);
                                lvCenterList.setAdapter(itemListRecycleViewAdapter_3);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ViewCompat.setNestedScrollingEnabled(lvCenterList, false);

                            itemListRecycleViewAdapter_3.setOnClickListener(new OnClickListenerWithView() {
                                @Override
                                public void onClick(int position, Object object, View view) {
                                    ItemBean bean = (ItemBean) object;
                                    callItemDetailsActivity(bean);
                                }
                            });


                        }
                    });

                }
            };
            thread.start();
        } else {
            thread = new Thread() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                GridLayoutManager layoutManager = new GridLayoutManager(ItemsListActivity.this, 1, GridLayoutManager.VERTICAL, false);
                                itemListRecycleViewAdapter = new ItemListRecycleViewAdapter_2(ItemsListActivity.this, itemList);
                                lvCenterList.setLayoutManager(layoutManager);
                                lvCenterList.setAdapter(itemListRecycleViewAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ViewCompat.setNestedScrollingEnabled(lvCenterList, false);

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
            };
            thread.start();
        }

    }

    /**
     * The same image link is added twice, so the details screen always receives a two-entry list.
     * The bean goes under "data" and the list under "images".
     */
    private void callItemDetailsActivity(ItemBean bean) {
        ArrayList<String> images = new ArrayList<>();
        images.add(bean.getImageLink());
        images.add(bean.getImageLink());
        Intent itemDetailsActivityIntent = new Intent(this, ItemDetailsActivity.class);
        itemDetailsActivityIntent.putExtra("data", bean);
        itemDetailsActivityIntent.putExtra("images", images);
        startActivity(itemDetailsActivityIntent);
    }

    /**
     * Shows a "Go to cart" snackbar, copies the item into an OrderBean and inserts it through
     * DbHelper, then refreshes the badge. The quantity, discount and unit price stored are the
     * values the quantity dialog has just set on the bean. The snackbar action routes to the admin
     * or the normal cart screen using the same rule as the cart button.
     */
    private void updateCart(ItemBean itemBean) {

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content)
                , "Item added to cart. "
                , Snackbar.LENGTH_SHORT)
                .setAction("Go to cart", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if (USER_TYPE.equalsIgnoreCase("admin")) {
                            if (ADMIN_SALES_MAN == 1) {
                                intent = new Intent(ItemsListActivity.this, CartDetailActivityForAdmin.class);
                            } else {
                                intent = new Intent(ItemsListActivity.this, CartDetailActivity.class);
                            }
                        } else {
                            intent = new Intent(ItemsListActivity.this, CartDetailActivity.class);
                        }
                        startActivity(intent);
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        // Snackbar's layout params are cast to FrameLayout.LayoutParams here, and setting
        // NO_GRAVITY replaces their default gravity.
        params.gravity = Gravity.NO_GRAVITY;
        snackbarView.setLayoutParams(params);

        snackbar.show();

        OrderBean orderBean = new OrderBean();
        orderBean.setCustomer_id(CUSTOMER_ID);
        orderBean.setVendorId("" + VENDOR_ID);
        orderBean.setItemName(itemBean.getName());
        orderBean.setItemCode(itemBean.getItemCode());
        orderBean.setFk_item_id("" + itemBean.getId());
        // getMrpPrice here holds the rate chosen by the dialog, which is the MRP unless a price
        // tier matched.
        orderBean.setUnitPrice("" + itemBean.getMrpPrice());
        orderBean.setNrpUnitPrice("" + itemBean.getNrpPrice());
        orderBean.setQuantity(itemBean.getQuantity());
        orderBean.setImageUrl(itemBean.getImageLink());
        orderBean.setDiscount(itemBean.getDiscount());
        orderBean.setGst_percent(itemBean.getGst());
        // The badge is updated only after the insert, so the count it reads already includes this
        // row.
        dbHelper.insertOrder(orderBean);

        displayCartCount();

    }

    /**
     * Cached cart row count for the current customer and vendor. The cart button and the cart menu
     * item read it to decide whether to open the cart.
     */
    int COUNT = 0;

    private void displayCartCount() {

        COUNT = 0;
        // The count is read fresh from DbHelper on every call, keyed by the customer and vendor
        // ids converted to strings.
        COUNT = dbHelper.displayCartCount("" + CUSTOMER_ID, "" + VENDOR_ID);
        System.out.println(" *** ---  COUNT " + COUNT);
        System.out.println(" *** ---  CUSTOMER_ID " + CUSTOMER_ID);

        // At 0 the badge is hidden rather than showing "0".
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
        // Refreshing here means the badge is current after returning from the cart or from an item
        // details screen.
        displayCartCount();
    }

    @Override
    public void onBackPressed() {
        // While a search is active, the back press and the top-bar back button first clear the
        // search, and only a second press leaves the activity.
        if (SEARCH == 1) {
            clearSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Empties the results, hides the results list and the no-result label, and re-arms SEARCH.
     * Setting the text to "" triggers afterTextChanged with length 0, so no new search is
     * scheduled.
     */
    private void clearSearch() {
        SearchedItemList.clear();
        etSearch.setText("");
        // The discount label comes back only where the category shows it.
        tvDiscount.setVisibility(discountVisibility);
        lvSearch.setVisibility(View.GONE);
        tvNoResult.setVisibility(View.GONE);
        SEARCH = 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is still inflated even though the action bar is hidden in onCreate.
        getMenuInflater().inflate(R.menu.main, menu);

        menu.findItem(R.id.action_cart);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Routes to the cart using the same rule as the cart button, and only when COUNT is above
        // 0. The event is consumed either way.
        if (id == R.id.action_cart) {
            System.out.println("****************  action_cart  *********** ");
            if (COUNT > 0) {
                Intent intent;
                if (USER_TYPE.equalsIgnoreCase("admin")) {
                    if (ADMIN_SALES_MAN == 1) {
                        intent = new Intent(this, CartDetailActivityForAdmin.class);
                    } else {
                        intent = new Intent(this, CartDetailActivity.class);
                    }
                } else {
                    intent = new Intent(this, CartDetailActivity.class);
                }
                startActivity(intent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLocationChanged(Location location) {
        String string = "Latitude: " + location.getLatitude()
                + " , Longitude: " + location.getLongitude();

        System.out.println("***************  LOC : " + string);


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
     * Registers this activity for GPS updates no more often than every 5000 ms and only after a
     * move of at least 5 metres. The permission request inside is asynchronous, so
     * requestLocationUpdates runs straight after it.
     */
    private void getLocation() {
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(ItemsListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ItemsListActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionCode);
        }
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, this);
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
        if (requestCode == locationPermissionCode) {
            // An empty grantResults array, as when the request is interrupted, is treated the same
            // as a denial.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(ItemsListActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();

                getLocation();

            } else {
                Toast.makeText(ItemsListActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void addItem(Object object, int position) {

        // Non-admins and admin sales men get the dialog with an empty price list and the type
        // "type", so no tier pricing applies and the price stays at the item's MRP. For an admin
        // whose ADMIN_SALES_MAN is not 1, nothing happens.
        if (!USER_TYPE.equalsIgnoreCase("admin")) {
            QuantityDialogWindow((ItemBean) object, new JSONArray(), "type");

        } else {
            if (USER_TYPE.equalsIgnoreCase("admin")) {
                if (ADMIN_SALES_MAN == 1) {
                    QuantityDialogWindow((ItemBean) object, new JSONArray(), "type");
                }
            }
        }


    }

    @Override
    public void callAlternativeItem(Object object, int position) {
        // Passes the item as ITEM_BEAN to AlternativeItemsListActivity.
        ItemBean bean = (ItemBean) object;
        Intent intent = new Intent(this, AlternativeItemsListActivity.class);
        intent.putExtra("ITEM_BEAN", bean);
        startActivity(intent);
    }

    @Override
    public void openQuantityDialog(Object object, int position) {
        ItemBean bean = (ItemBean) object;
        // Only non-admins reach the price-list request. For admins this callback does nothing.
        if (!USER_TYPE.equalsIgnoreCase("admin")) {
            getItemPriceList(bean);
        }
    }

    /**
     * Fetches the item's price tiers and discount type, then opens the quantity dialog with them.
     * customer_id is filled with VENDOR_ID. For a "non-stock" type the discount field is set from
     * the reply before the dialog opens, and that discount is the one later written to the cart.
     */
    private void getItemPriceList(final ItemBean itemBean) {
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);
        StringRequest request = new StringRequest(Request.Method.POST, UrlConfig.GET_ITEM_DETAILS_IMG_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("-- RESPONSE  s >>  " + s);

                        Utilities.hideProgressDialog();

                        try {
                            JSONObject jobject = new JSONObject(s);

                            JSONArray jPriceList = jobject.getJSONArray("price_list");

                            // Only the first entry of the discount array is read. An empty array
                            // throws, the catch logs it and no dialog is opened.
                            JSONObject jType = jobject.getJSONArray("discount").getJSONObject(0);
                            String type = jType.getString("type");
                            System.out.println("-- : " + type);

                            if (type.equals("non-stock")) {
                                discount = StringUtl.checkNullForDouble(jType.getString("discount"));
                            }

                            QuantityDialogWindow(itemBean, jPriceList, type);


                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ItemsListActivity.this, "Server busy...", Toast.LENGTH_LONG).show();
                        }

                        // The dialog is hidden both before parsing and here, so it is closed
                        // whether or not parsing succeeds.
                        Utilities.hideProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Utilities.hideProgressDialog();
                        try {
                            if (volleyError.getClass().equals(TimeoutError.class)) {
                                Toast.makeText(ItemsListActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new Hashtable<>();
                parameters.put("id", "" + itemBean.getId());
                // The customer_id parameter carries VENDOR_ID, the same id this class uses as
                // login_id for the item list request.
                parameters.put("customer_id", "" + VENDOR_ID);

                return parameters;
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Working price for the open quantity dialog. It starts at the item's MRP and is replaced by a
     * tier rate when one matches.
     */
    double price = 0;
    /**
     * A dialog sets it to the item's own discount, except for a non-stock type, whose value
     * getItemPriceList has just written; a matched tier replaces it.
     */
    double discount = 0;

    /**
     * Builds a full-screen, non-cancelable dialog, so only Add or Cancel closes it. It shows the
     * name, code, MRP and SDP and pre-fills the bean's current quantity. For the "stock" type it
     * summarises the price tiers and, on Add, picks a rate from them before writing the cart row.
     */
    private void QuantityDialogWindow(final ItemBean itemBean, final JSONArray jPriceList, final String type) {

        //show Quantity to customer and add to cart according quantity
        dialog = new Dialog(this, R.style.AppTheme);
        dialog.setContentView(R.layout.dialog_show_ans);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent1);

        price = 0;

        TextView tvItemName = (TextView) dialog.findViewById(R.id.tvItemName);
        TextView tvItemCode = (TextView) dialog.findViewById(R.id.tvItemCode);
        TextView tvPrice = (TextView) dialog.findViewById(R.id.tvPrice);
        TextView tvPriceSdp = (TextView) dialog.findViewById(R.id.tvPriceSdp);
        TextView tvQtyDiscount = (TextView) dialog.findViewById(R.id.tvQtyDiscount);
        tvQtyDiscount.setVisibility(View.GONE);

        tvItemName.setText("" + itemBean.getName());
        tvItemCode.setText("" + itemBean.getItemCode());
        tvPrice.setText("MRP :" + "\u20B9" + " " + itemBean.getMrpPrice());
        tvPriceSdp.setText("SDP :" + "\u20B9" + " " + itemBean.getNrpPrice());

        final TextView tvAdd = (TextView) dialog.findViewById(R.id.tvAdd);
        final TextView tvCamcel = (TextView) dialog.findViewById(R.id.tvCamcel);
        final EditText etQty = (EditText) dialog.findViewById(R.id.etQty);

        etQty.setText("" + itemBean.getQuantity());
        // Places the cursor after the pre-filled quantity so typing appends to it.
        etQty.setSelection(etQty.getText().length());

        price = itemBean.getMrpPrice();
        // A non-stock item brings its discount from the price lookup; any other starts from
        // the item's own, which a stock tier may replace.
        if (!type.equals("non-stock")) {
            discount = itemBean.getDiscount();
        }

        // The first row with ending_at above 0 produces the normal-rate line up to ending_at minus
        // 1. Each later row with a new, positive starting_from adds a threshold line, labelled by
        // its rank. For example, rows (0,10), (10,50), (50,0) give "9 QTY Normal Rate", then "< 10
        // QTY Discount", then "< 50 QTY High Discount".
        if (type.equals("stock")) {
            String quantityTxt = "";
            List<Integer> qtyArray = new ArrayList<>();
            boolean isHasNormalRates = false;
            int QTY = 0;
            int length = jPriceList.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = jPriceList.getJSONObject(i);

                    if (!isHasNormalRates) {

                        int ending_at = jsonObject.getInt("ending_at");

                        // A first row ending at 0 produces no line, so the search for the
                        // normal-rate row continues with the next row.
                        if (ending_at > 0) {
                            quantityTxt += "    " + (ending_at - 1) + " " + "QTY Normal Rate ";
                            isHasNormalRates = true;
                        }

                    } else {
                        int starting_from = jsonObject.getInt("starting_from");

                        if (starting_from > 0 && !qtyArray.contains(starting_from)) {
                            QTY++;
                            if (QTY == 1) {
                                quantityTxt += "\n< " + starting_from + " " + "QTY Discount ";
                            } else if (QTY == 2) {
                                quantityTxt += "\n< " + starting_from + " " + "QTY High Discount ";
                            } else if (QTY == 3) {
                                quantityTxt += "\n< " + starting_from + " " + "QTY Max High Discount";
                            } else {
                                quantityTxt += "\n< " + starting_from + " " + "QTY Max High Discount";
                            }
                        }
                        // Every starting_from is recorded, including zero and repeats, so only the
                        // first occurrence of a threshold gets a line.
                        qtyArray.add(starting_from);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }

            }

            // The tier summary is shown only when there is more than one price row.
            if (length > 1) {
                tvQtyDiscount.setVisibility(View.VISIBLE);
                tvQtyDiscount.setText(quantityTxt);
            }

        }


        tvAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Rejects an empty quantity or exactly "0" with a field error and keeps the dialog
                // open.
                if (etQty.getText().toString().trim().length() > 0 && !etQty.getText().toString().trim().equals("0")) {
                    int savedQty = dbHelper.getItemQty(itemBean.getId(),
                            "" + CUSTOMER_ID, "" + VENDOR_ID);

                    final int qty = Integer.parseInt(etQty.getText().toString().trim());

                    // The stock check uses the quantity already in the cart plus the new entry.
                    // For example, with stock 20, 15 already in the cart and 6 entered, the total
                    // of 21 exceeds 20 and the limit alert is shown instead of adding.
                    int totalQty = savedQty + qty;
                    System.out.println("savedQty -- : " + savedQty);
                    System.out.println("totalQty -- : " + totalQty);

                    if (totalQty <= itemBean.getItemQuantity()) {
                        try {


                            // The tier is chosen by the combined total, not by the new entry
                            // alone. Rows are half-open ranges from starting_from up to, but not
                            // including, ending_at, and the first match wins. A row with ending_at
                            // 0 is open-ended: it sets the rate without stopping the loop. With
                            // rows (0,10), (10,50), (50,0), a total of 12 takes the second row's
                            // rate and a total of 60 takes the third's.
                            if (type.equals("stock")) {
                                for (int i = 0; i < jPriceList.length(); i++) {

                                    JSONObject jprice = jPriceList.getJSONObject(i);

                                    int fromQty = jprice.getInt("starting_from");
                                    int toQty = jprice.getInt("ending_at");

                                    if (toQty != 0) {
                                        if (totalQty >= fromQty && totalQty < toQty) {
                                            price = jprice.getDouble("rate");
                                            discount = jprice.getDouble("discount");
                                            break;
                                        }
                                    } else {
                                        price = jprice.getDouble("rate");
                                        discount = jprice.getDouble("discount");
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
                        // The bean gets the entered quantity, not the total, together with the
                        // chosen discount and rate. updateCart then writes exactly these values.
                        itemBean.setQuantity(qty);
                        double mrp = itemBean.getMrpPrice(), ownDiscount = itemBean.getDiscount();
                        itemBean.setDiscount(discount);
                        itemBean.setMrpPrice(price);
                        updateCart(itemBean);
                        // Only the cart row takes the chosen rate; the item keeps its MRP and
                        // discount for the next add.
                        itemBean.setMrpPrice(mrp);
                        itemBean.setDiscount(ownDiscount);

                        InputMethodManager imm =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden before the dialog is dismissed, using the token
                        // of the quantity field.
                        imm.hideSoftInputFromWindow(etQty.getWindowToken(), 0);

                        dialog.dismiss();


                    } else {
                        showErrorAlert(itemBean.getItemQuantity(), itemBean.getItemCode());
                    }

                } else {
                    etQty.setError("Invalid Quantity");
                }
            }
        });
        tvCamcel.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Shows a fixed message and title. The quantity and code arguments do not appear in the text.
     */
    private void showErrorAlert(int avaQty, String itemName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please enquire office, How many pcs you can place order.!")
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
     * SEARCH is set to 1 before the request is queued, so checkers that run while it is in flight
     * do not send another. The reply replaces SearchedItemList in place. Unlike the item list, the
     * numbers are read directly with getDouble and the image name is prefixed with
     * UrlConfig.IMAGE_URL.
     */
    private void getSearchedItemList(final String text) {
        SEARCH = 1;

        StringRequest request = new StringRequest(Request.Method.POST, UrlConfig.GET_SEARCHED_ITEM_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("///////////////////////RESPONSE  s >>. ///// " + s);

                        Utilities.hideProgressDialog();
                        try {
                            JSONObject jresponse = new JSONObject(s);

                            // Cleared before parsing, so each search fully replaces the previous
                            // results.
                            SearchedItemList.clear();

                            JSONArray listArray = jresponse.getJSONArray("item_list");
                            if (listArray.length() > 0) {
                                for (int i = 0; i < listArray.length(); i++) {

                                    JSONObject jobj = listArray.getJSONObject(i);
                                    int id = jobj.getInt("id");
                                    String name = jobj.getString("item_name");
                                    String itemCode = jobj.getString("item_code");
                                    double price = jobj.getDouble("item_price");
                                    double gst = jobj.getDouble("tax_percent");
                                    double discount = jobj.getDouble("discount");
                                    String image = (UrlConfig.IMAGE_URL + jobj.getString("image"));
                                    String groupName = (jobj.getString("gname"));
                                    String descreption = jobj.getString("description");

                                    ItemBean itemBean = new ItemBean();
                                    itemBean.setId(id);
                                    itemBean.setName(name);
                                    itemBean.setItemCode(itemCode);
                                    itemBean.setMrpPrice(price);
                                    itemBean.setGst(gst);
                                    itemBean.setDiscount(discount);
                                    itemBean.setImageLink(image);
                                    itemBean.setGroupName(groupName);
                                    itemBean.setDescreption(descreption.replaceAll("\\bnull\\b", " "));
                                    itemBean.setQuantity(1);

                                    SearchedItemList.add(itemBean);
                                }

                                System.out.println(" ********** Size : " + SearchedItemList.size());
                                // When results arrive, the list is shown and the discount banner
                                // is hidden so the results take its place.
                                if (SearchedItemList.size() > 0) {
                                    lvSearch.setVisibility(View.VISIBLE);
                                    searchListAdapter.notifyDataSetChanged();
                                    tvNoResult.setVisibility(View.GONE);
                                    tvDiscount.setVisibility(View.GONE);
                                }

                            } else {
                                // An empty item_list hides the list and shows the no-result label.
                                // The adapter is notified because the backing list was just
                                // cleared.
                                lvSearch.setVisibility(View.GONE);
                                searchListAdapter.notifyDataSetChanged();
                                tvNoResult.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Utilities.hideProgressDialog();
                        try {
                            if (volleyError.getClass().equals(TimeoutError.class)) {
                                Toast.makeText(ItemsListActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                            }
                            System.out.println(" ?????????? " + String.valueOf(volleyError.getClass()));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new Hashtable<String, String>();

                // Only the trimmed search text is sent; the category and user ids are not
                // included.
                parameters.put("search", text);

                return parameters;
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);

    }

    // Runs the search once typing has paused
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            // Runs a search only if at least 500 ms have passed since the last edit. For example,
            // edits at 0 and 300 ms post checkers for 1000 and 1300 ms. At 1000 ms, 1000 is
            // greater than 300 + 1000 − 500 = 800, so the search runs and sets SEARCH to 1. The
            // 1300 ms checker then finds SEARCH at 1 and sends nothing.
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {

                System.out.println(" ********** etSearch " + etSearch.getText());

                // At least two characters after trimming are needed before any request is sent.
                if (etSearch.getText().toString().trim().length() > 1) {

                    System.out.println(" ********** Search " + etSearch.getText());
                    if (SEARCH == 0) {
                        getSearchedItemList(etSearch.getText().toString().trim());
                    }
                } else {
                    System.out.println(" ********** No Search " + etSearch.getText());

                }
            }
        }
    };

    @Override
    public void updateQty(Object object, int qty, int position) {
        System.out.println("-- qty " + qty);
        // Sets the new quantity on the reported bean. The admin-salesman list (_3) has no
        // ItemListRecycleViewAdapter_2 and refreshes itself.
        ItemBean bean = (ItemBean) object;
        bean.setQuantity(qty);
        if (itemListRecycleViewAdapter != null) {
            itemListRecycleViewAdapter.notifyDataSetChanged();
        }
    }


}
