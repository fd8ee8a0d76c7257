/*
 * Shows one catalogue item full screen: name, price and description come from the launching
 * intent, and a swipeable pager shows its images, first from the intent's list and then from the
 * list a POST to the image endpoint returns. Tapping a page opens a zoomable full-image dialog
 * through the IpagerViewImage callback that the activity itself implements. A tap on the add
 * button puts one unit in the local cart database, while a long press asks for a quantity first.
 * After each insert the badge is recounted through DbHelper for the stored customer and vendor
 * ids. The pager adapter reads the activity's _images list directly, so the pager shows new images
 * only when that list is refilled and the adapter is set again.
 */
package com.draritia.vendorcart.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.snackbar.Snackbar;
import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.IpagerViewImage;
import com.draritia.vendorcart.app.AppController;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.app.Utilities;
import com.draritia.vendorcart.bean.ItemBean;
import com.draritia.vendorcart.bean.OrderBean;
import com.draritia.vendorcart.db.AppSharedPrefDb;
import com.draritia.vendorcart.db.DbHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageSliderActivity extends AppCompatActivity implements IpagerViewImage {

    ViewPager _pager;
    public static final String EXTRA_IMG = "images";
    public static final String TAG = "GalleryActivity";
    public static final String DATA = "data";

    /**
     * Image URLs shared with the pager adapter, which reads the size and entries on every call.
     * The list starts as the intent's list and is refilled in place from the server response.
     */
    private ArrayList<String> _images;
    GalleryPagerAdapter _adapter;

    ImageButton _closeButton;
    TextView tv_itemName;


    private String description;
    TextView tvItemPrice, tvItemDesc;
    Button iv_itemAdd;
    RelativeLayout badge_layout;
    TextView cart_badge;
    /**
     * Cart row count for the current customer and vendor, refreshed by displayCartCount. The badge
     * tap reads it to decide whether the cart screen may open.
     */
    int COUNT = 0;
    DbHelper dbHelper;
    Dialog dialog;
    Dialog dialogPageImage;
    /**
     * The item on display. Both add actions set its quantity before copying it into an order row,
     * so it keeps the last quantity chosen.
     */
    ItemBean itemBean;
    ImageView iv_cartItem;

    /**
     * Both ids are read once in onCreate and fall back to 0 when the preference is missing.
     */
    long CUSTOMER_ID;

    SharedPreferences sharedPreferences;
    int VENDOR_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        getSupportActionBar().hide();
        _pager = (ViewPager) findViewById(R.id.pager);

        _closeButton = (ImageButton) findViewById(R.id.btn_close);
        tv_itemName = (TextView) findViewById(R.id.tvItemName);
        iv_itemAdd = (Button) findViewById(R.id.iv_itemAdd);
        badge_layout = (RelativeLayout) findViewById(R.id.badge_layout);
        cart_badge = (TextView) findViewById(R.id.cart_badge);
        tvItemPrice = (TextView) findViewById(R.id.tvItemPrice);
        tvItemDesc = (TextView) findViewById(R.id.tvItemDesc);
        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, Context.MODE_PRIVATE);
        CUSTOMER_ID = sharedPreferences.getLong("customer_id", 0);
        VENDOR_ID = sharedPreferences.getInt("VENDOR_ID", 0);
        dbHelper = new DbHelper(this);
        //Get ArrayList from intent

        _images = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_IMG);
        // The intent must carry both the image list and the item: the adapter calls
        // _images.size(), and every ItemBean getter below is called without a null check.
        itemBean = (ItemBean) getIntent().getParcelableExtra(DATA);
        tv_itemName.setText("" + itemBean.getName());
        tvItemPrice.setText(itemBean.getMrpPrice() + "₹");
        tvItemDesc.setText("" + itemBean.getDescreption());

        _closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Close clicked");
                onBackPressed();
            }
        });

        // Setting the adapter now shows the intent's images at once, and getItemImages may replace
        // them later.
        _adapter = new GalleryPagerAdapter(this);
        _pager.setAdapter(_adapter);
        // ViewPager keeps the current page and up to six on each side alive, so swiping back and
        // forth in a short gallery does not rebuild those pages.
        _pager.setOffscreenPageLimit(6);

        displayCartCount();

        badge_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty cart the badge tap does nothing. Otherwise this screen finishes,
                // so going back from the cart does not return here.
                if (COUNT > 0) {
                    Intent intent = new Intent(ImageSliderActivity.this, CartDetailActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        iv_itemAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain tap always adds exactly one unit and overwrites any quantity a previous
                // dialog left on itemBean.
                itemBean.setQuantity(1);
                updateCart(itemBean);
            }
        });

        iv_itemAdd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                System.out.println("Long Press ");
                QuantityDialogWindow(itemBean);
                // Returning true consumes the long press, so the click listener does not also add
                // one unit.
                return true;
            }
        });


        getItemImages(itemBean.getId());
    }

    /**
     * Posts the item id to the image-list endpoint. Each image_link is appended to
     * UrlConfig.IMAGE_URL, so a link "a.jpg" becomes IMAGE_URL followed by "a.jpg". Only a
     * TimeoutError produces a message; other failures just hide the progress dialog.
     */
    private void getItemImages(int id) {
        // Utilities receives this activity before the progress dialog is shown, and both the
        // response and the error path hide it again.
        Utilities.setApplicationContext(ImageSliderActivity.this);
        Utilities.showProgressDialog("", "Loading....", false);
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, UrlConfig.GET_ITEM_DETAILS_IMG_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("///////////////////////RESPONSE  s >>. ///// " + s);
                Utilities.hideProgressDialog();
                try {
                    JSONObject resultObject = new JSONObject(s);
                    JSONArray jsonArray = resultObject.getJSONArray("img_list");
                    // Clearing happens only inside this check, so an empty img_list keeps the
                    // intent's images instead of blanking the pager.
                    if (jsonArray.length() > 0) {
                        _images.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            int id = jsonObject2.getInt("id");
                            String img_link = UrlConfig.IMAGE_URL + jsonObject2.getString("image_link");
                            _images.add(img_link);
                        }
                        if (_images.size() > 0) {
                            // Setting the adapter again makes the pager drop its old pages and
                            // rebuild them from the refilled list, since the adapter holds no copy
                            // of its own.
                            _pager.setAdapter(_adapter);
                            _pager.setOffscreenPageLimit(6);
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
                    // The classes are compared exactly, so only a plain TimeoutError shows the
                    // toast and every other error is silent.
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(ImageSliderActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes these entries as the POST body. Hashtable rejects nulls, but
                // both values here are built by string concatenation and so are never null.
                Map<String, String> params = new Hashtable<String, String>();

                params.put("id", "" + id);
                params.put("customer_id", "" + VENDOR_ID);

                return params;
            }

        };
        int socketTimeout = UrlConfig.SOCKET_TIME_OUT;
        // A backoff multiplier of 1 doubles the socket timeout before each retry.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        mStringRequest.setRetryPolicy(retryPolicy);
        AppController.getInstance().addToRequestQueue(mStringRequest);
    }

    /**
     * The count comes from DbHelper, with both ids passed as strings. A count of 0 hides the badge
     * rather than showing "0".
     */
    public void displayCartCount() {
        COUNT = 0;
        COUNT = dbHelper.displayCartCount("" + CUSTOMER_ID, "" + VENDOR_ID);
        System.out.println(" **********  COUNT " + COUNT);
        System.out.println(" **********  CUSTOMER_ID " + CUSTOMER_ID);

        if (COUNT == 0) {
            cart_badge.setVisibility(View.GONE);
        } else {
            cart_badge.setText("" + COUNT);
            cart_badge.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void viewImage(Object item, int position) {
        // The adapter passes the URL string held at that page's index, so this cast holds for its
        // calls.
        String url1 = (String) item;
        System.out.println(" ****** path ******* " + url1);
        pagerDialogWindow(url1);

    }

    private void pagerDialogWindow(final String url1) {
        // The dialog is not cancelable, so the back key does not close it and backBtn is the only
        // way out.
        dialogPageImage = new Dialog(ImageSliderActivity.this, R.style.AppTheme);
        dialogPageImage.setContentView(R.layout.dialog_show_image);
        dialogPageImage.setCancelable(false);
        dialogPageImage.getWindow().setBackgroundDrawableResource(R.color.colorTransparent1);
        ImageButton backBtn = (ImageButton) dialogPageImage.findViewById(R.id.backBtn);
        final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) dialogPageImage.findViewById(R.id.ivImage);

        // SubsamplingScaleImageView takes an ImageSource rather than a URL. Glide therefore
        // decodes the URL to a Bitmap, and the target hands it to the view once ready.
        Glide.with(ImageSliderActivity.this)
                .asBitmap()
                .load(url1)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImage(ImageSource.bitmap(resource));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPageImage.dismiss();

            }
        });

        // An exception from show is printed and the dialog stays hidden, while the activity
        // carries on.
        try {
            dialogPageImage.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the confirmation snackbar, then writes an OrderBean copied from itemBean's current
     * fields, quantity included, through DbHelper.insertOrder, then recounts the badge. The price
     * is stored as the text of getMrpPrice, the customer id as a long and the vendor id as a
     * string.
     */
    private void updateCart(ItemBean itemBean) {
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), "Item added to cart. ", Snackbar.LENGTH_SHORT)
                .setAction("Go to cart", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ImageSliderActivity.this, CartDetailActivity.class);
                        startActivity(intent);

                    }
                });

        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        // The cast holds only while the snackbar view sits under a FrameLayout. CENTER gravity
        // then moves it from the bottom to the middle of the screen.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        sbView.setLayoutParams(params);
        snackbar.show();

        OrderBean orderBean = new OrderBean();
        orderBean.setCustomer_id(CUSTOMER_ID);
        orderBean.setVendorId("" + VENDOR_ID);
        orderBean.setItemName(itemBean.getName());
        orderBean.setFk_item_id("" + itemBean.getId());
        orderBean.setUnitPrice("" + itemBean.getMrpPrice());
        orderBean.setQuantity(itemBean.getQuantity());
        orderBean.setImageUrl(itemBean.getImageLink());
        orderBean.setDiscount(itemBean.getDiscount());
        orderBean.setGst_percent(itemBean.getGst());
        dbHelper.insertOrder(orderBean);

        // Recounting after the insert lets the badge reflect the new row.
        displayCartCount();

    }

    /**
     * The adapter keeps no list of its own: its count and URLs come from the enclosing activity's
     * _images at the moment of each call.
     */
    class GalleryPagerAdapter extends PagerAdapter {

        LayoutInflater _inflater;
        IpagerViewImage ipagerViewImage;
        Context _context;

        public GalleryPagerAdapter(Context context) {
            _context = context;
            _inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
            // The cast requires the context to implement IpagerViewImage, and this activity passes
            // itself.
            ipagerViewImage = (IpagerViewImage) context;
        }

        @Override
        public int getCount() {
            return _images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity with the view returned from instantiateItem. The cast
            // requires pager_item_details to have a LinearLayout root, otherwise it throws a
            // ClassCastException.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = _inflater.inflate(R.layout.pager_item_details, container, false);
            // The page is added to the container here, as PagerAdapter requires, and the same view
            // is returned as the page's key.
            container.addView(itemView);
            ImageView imgDisplay = (ImageView) itemView.findViewById(R.id.image);

            Glide.with(_context).load(_images.get(position)).into(imgDisplay);

            imgDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is looked up in _images at tap time, using the position this page
                    // was built for.
                    ipagerViewImage.viewImage(_images.get(position), position);
                }
            });

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same root view that instantiateItem added and returned.
            container.removeView((LinearLayout) object);
        }
    }

    @Override
    public void onBackPressed() {

        // Finishes directly, skipping the default back handling.
        finish();
    }


    /**
     * A tap on Add with non-blank text parses the quantity, stores it on the shared itemBean,
     * inserts it through updateCart and closes the dialog. Blank input shows an error and keeps
     * the dialog open, while Cancel closes it with no change.
     */
    private void QuantityDialogWindow(final ItemBean itemBean) {

        dialog = new Dialog(ImageSliderActivity.this, R.style.AppTheme);
        dialog.setContentView(R.layout.dialog_show_ans);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent1);

        TextView tvItemName = (TextView) dialog.findViewById(R.id.tvItemName);
        TextView tvPrice = (TextView) dialog.findViewById(R.id.tvPrice);
        tvItemName.setText("" + itemBean.getName());
        tvPrice.setText("Price : ₹ " + itemBean.getMrpPrice());

        TextView tvAdd = (TextView) dialog.findViewById(R.id.tvAdd);
        TextView tvCamcel = (TextView) dialog.findViewById(R.id.tvCamcel);

        final EditText etQty = (EditText) dialog.findViewById(R.id.etQty);
        // Moves the cursor to the end of any text the layout pre-fills, so typing appends to it.
        etQty.setSelection(etQty.getText().length());

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input made only of spaces counts as empty and gets the
                // error.
                if (etQty.getText().toString().trim().length() > 0) {
                    // The field takes digits only, at most nine, so parseInt always reads it.
                    itemBean.setQuantity(Integer.parseInt(etQty.getText().toString().trim()));
                    updateCart(itemBean);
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

        // As with the image dialog, an exception from show is only printed.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
