/*
 * Shows one catalogue item with its details, an image gallery, a zoomable full-screen image view
 * and a quantity dialog that adds the item to the local cart. onCreate takes the item and a
 * starting image list from the launching intent and the user identity from shared preferences,
 * then getItemImages posts to the server and fills the item bean, the views, the image list and
 * the tier price list from the reply. The gallery adapter reads the activity's image list
 * directly, so that list must be changed before the adapter is notified. Tapping a gallery image
 * calls back through IpagerViewImage into pagerDialogWindow, and the add button opens
 * QuantityDialogWindow, which picks a rate and calls updateCart to insert an order row and refresh
 * the cart badge.
 */
package com.draritia.vendorcart.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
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
import com.draritia.vendorcart.app.DrawableBgResource;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.app.Utilities;
import com.draritia.vendorcart.bean.ItemBean;
import com.draritia.vendorcart.bean.OrderBean;
import com.draritia.vendorcart.db.AppSharedPrefDb;
import com.draritia.vendorcart.db.DbHelper;
import com.draritia.vendorcart.utility.StringUtl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemDetailsActivity extends AppCompatActivity implements IpagerViewImage {
    public static final String TAG = "ItemDetailsActivity";

    /**
     * Intent extra keys: EXTRA_IMG must hold a serializable ArrayList of image URL strings and
     * DATA a parcelable ItemBean. onCreate casts both without checks, and the list is later
     * cleared, so neither may be missing.
     */
    public static final String EXTRA_IMG = "images";
    public static final String DATA = "data";

    ViewPager _pager;
    GalleryPagerAdapter _adapter;
    private ArrayList<String> _images;
    ItemBean itemBean;
    ImageButton _closeButton;
    LinearLayout layoutMrp, layoutSdp;

    ImageView iv_cartItem;
    Button iv_itemAdd;
    TextView tv_itemName, itemName_;
    TextView tvAltItem, tvItemDesc_, tvItemCode, tvItemMrp, tvSdp, tvAvailable;

    private String description;
    /**
     * Rate chosen in the quantity dialog: reset to the item's MRP each time the dialog opens and
     * replaced by a tier rate when Add finds a matching tier.
     */
    double price;
    TextView cart_badge, tvDiscount, tvQtyDiscount, tvOffer;
    RelativeLayout badge_layout;
    DbHelper dbHelper;
    long CUSTOMER_ID;
    int VENDOR_ID, ADMIN_SALES_MAN;
    /**
     * Cart row count from the last displayCartCount call; the badge opens the cart only while it
     * is above zero.
     */
    int COUNT = 0;
    Dialog dialog, dialogPageImage;
    TextView tvItemPrice, tvItemDesc;
    SharedPreferences sharedPreferences;
    Drawable[] bgArray;
    /**
     * type stays empty until a server reply sets it, so an add before the reply skips stock tier
     * pricing and uses the MRP.
     */
    String USER_TYPE = "", type = "";
    String qtyDiscountMsg = "";
    /**
     * Static, so the flag is shared by every instance of this activity: 1 while the zoom dialog is
     * showing, 0 otherwise, read by onBackPressed.
     */
    static int IMAGE_OPEN;
    double discount = 0.0;
    /**
     * Tier rows from the server reply; null until getItemImages succeeds.
     */
    JSONArray jsonPriceList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);
        getSupportActionBar().hide(); // hide the title bar
        bgArray = DrawableBgResource.getDrawableBgResource(this);

        _pager = (ViewPager) findViewById(R.id.pager);
        _closeButton = (ImageButton) findViewById(R.id.btn_close);
        layoutMrp = (LinearLayout) findViewById(R.id.layoutMrp);
        layoutSdp = (LinearLayout) findViewById(R.id.layoutSdp);
        tvItemMrp = (TextView) findViewById(R.id.tvItemMrp);
        layoutMrp.setVisibility(View.GONE);
        tv_itemName = (TextView) findViewById(R.id.tvItemName);
        tvSdp = (TextView) findViewById(R.id.tvSdp);
        tvItemCode = (TextView) findViewById(R.id.tvItemCode);
        tvItemDesc_ = (TextView) findViewById(R.id.tvItemDesc_);
        itemName_ = (TextView) findViewById(R.id.itemName_);
        iv_itemAdd = (Button) findViewById(R.id.iv_itemAdd);
        badge_layout = (RelativeLayout) findViewById(R.id.badge_layout);
        cart_badge = (TextView) findViewById(R.id.cart_badge);
        tvItemPrice = (TextView) findViewById(R.id.tvItemPrice);
        tvItemDesc = (TextView) findViewById(R.id.tvItemDesc);
        tvDiscount = (TextView) findViewById(R.id.tvDiscount);
        tvOffer = (TextView) findViewById(R.id.tvOffer);
        tvQtyDiscount = (TextView) findViewById(R.id.tvQtyDiscount);
        tvAvailable = (TextView) findViewById(R.id.tvAvailable);
        tvAltItem = (TextView) findViewById(R.id.tvAltItem);
        tvDiscount.setVisibility(View.GONE);
        tvQtyDiscount.setVisibility(View.GONE);
        tvOffer.setVisibility(View.GONE);        
        // Missing keys fall back to 0 or an empty string, so a user with no stored type never
        // matches the admin checks.
        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, this.MODE_PRIVATE);
        CUSTOMER_ID = sharedPreferences.getLong("customer_id", 0);
        VENDOR_ID = sharedPreferences.getInt("VENDOR_ID", 0);
        ADMIN_SALES_MAN = sharedPreferences.getInt("ADMIN_SALES_MAN", 0);
        USER_TYPE = sharedPreferences.getString("USER_TYPE", "");
        dbHelper = new DbHelper(ItemDetailsActivity.this);

        // The intent's images fill the gallery only until the server reply replaces them.
        _images = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_IMG);
        itemBean = getIntent().getParcelableExtra(DATA);

        _closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Close clicked");
                onBackPressed();
            }
        });

        // The index is already below the array length, so the modulo leaves it unchanged;
        // Random.nextInt throws if the background array is empty.
        Random generator = new Random();
        int i = generator.nextInt(bgArray.length);
        itemName_.setBackground(bgArray[i %= bgArray.length]);

        // The adapter is attached before the reply arrives and shows the intent's images until
        // then.
        _adapter = new GalleryPagerAdapter(this);
        _pager.setAdapter(_adapter);
        _pager.setOffscreenPageLimit(6);
        displayCartCount();
        badge_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (COUNT > 0) {
                    Intent i;
                    // An admin acting as salesman gets the admin cart screen; every other user
                    // gets the normal one.
                    if (USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN == 1) {
                        i = new Intent(ItemDetailsActivity.this, CartDetailActivityForAdmin.class);
                    } else {
                        i = new Intent(ItemDetailsActivity.this, CartDetailActivity.class);
                    }
                    startActivity(i);
                }
            }
        });

        iv_itemAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-admins use the server tier list; an admin salesman gets an empty list, so
                // the Add loop runs zero times and the price stays the MRP. An admin without the
                // salesman flag gets no dialog at all.
                if (!USER_TYPE.equalsIgnoreCase("admin")) {
                    itemBean.setQuantity(1);
                    QuantityDialogWindow(itemBean, jsonPriceList, type);
                } else if (USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN == 1) {
                    itemBean.setQuantity(1);
                    JSONArray listPrice = new JSONArray();
                    QuantityDialogWindow(itemBean, listPrice, type);
                }
            }
        });

        tvAltItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ItemDetailsActivity.this, AlternativeItemsListActivity.class);
                i.putExtra("ITEM_BEAN", itemBean);
                startActivity(i);
            }
        });

        // Loads the details and images for the item passed in through DATA.
        getItemImages(itemBean.getId());

    }

    /**
     * Posts the item id, then fills the bean and views on success. The progress dialog is hidden
     * on success, on a parse error and on a network error.
     */
    private void getItemImages(final int id) {
        System.out.println("-- ITEM ID " +id);
        Utilities.setApplicationContext(ItemDetailsActivity.this);
        Utilities.showProgressDialog("", "Loading....", false);
        StringRequest myReq = new StringRequest(Request.Method.POST,
                UrlConfig.GET_ITEM_DETAILS_IMG_LIST,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        System.out.println("///////////////////////RESPONSE  s >>. ///// " + s);
                        Utilities.hideProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray imgArray = jsonObject.getJSONArray("img_list");
                            JSONArray detArray = jsonObject.getJSONArray("discount");
                            int OFFER_STATUS = jsonObject.getInt("offer_status");
                            // The intent's images are dropped; the server list replaces them and
                            // the item's main image, if any, goes last.
                            _images.clear();
                            jsonPriceList = jsonObject.getJSONArray("price_list");
                            if (imgArray.length() > 0) {
                                for (int i = 0; i < imgArray.length(); i++) {
                                    JSONObject jsonObject1 = imgArray.getJSONObject(i);
                                    // Server links are relative and get the image base URL in
                                    // front.
                                    _images.add(UrlConfig.IMAGE_URL + jsonObject1.getString("image_link"));
                                }

                            }
                            // Only the first entry of "discount" is read. An empty array throws,
                            // and the catch below skips all the view updates that follow and
                            // tells the user.
                            JSONObject valuesBean = detArray.getJSONObject(0);
                            // The type picks the tier price in the quantity dialog, as on the list
                            // screens.
                            type = valuesBean.getString("type");
                            itemBean.setDescreption(StringUtl.checkNull(valuesBean.getString("description")));
                            itemBean.setItemCode(valuesBean.getString("item_code"));
                            itemBean.setItemQuantity(valuesBean.getInt("quantity"));
                            itemBean.setIsAlternateItemAvailable(valuesBean.getString("alternative_item_id"));
                            // The MRP comes from the "price" field and the selling rate shown in
                            // tvItemPrice from "item_nrp".
                            itemBean.setMrpPrice(StringUtl.checkNullForDouble(valuesBean.getString("price")));
                            itemBean.setNrpPrice(StringUtl.checkNullForDouble(valuesBean.getString("item_nrp")));
                            itemBean.setGst(StringUtl.checkNullForDouble(valuesBean.getString("tax_percent")));
                            itemBean.setDiscount(StringUtl.checkNullForDouble(valuesBean.getString("discount")));
                            // org.json returns the text "null" for a JSON null, so both that text
                            // and an empty string mean the item has no main image.
                            if (valuesBean.getString("image").equalsIgnoreCase("null") || valuesBean.getString("image").length() == 0) {

                            } else {
                                itemBean.setImageLink(UrlConfig.IMAGE_URL + valuesBean.getString("image"));
                                _images.add(itemBean.getImageLink());
                            }
                            tvItemCode.setText(itemBean.getItemCode() + "");
                            tv_itemName.setText(itemBean.getName() + "");
                            itemName_.setText(itemBean.getName() + "");
                            // The rupee sign follows the number, as in "120.0₹".
                            tvItemPrice.setText(itemBean.getNrpPrice() + "\u20B9");
                            tvItemMrp.setText(itemBean.getMrpPrice() + "\u20B9");
                            tvItemDesc.setText(itemBean.getDescreption() + "");
                            tvAvailable.setText("Available");
                            tvAvailable.setTextColor(getResources().getColor(R.color.tvGreen));
                            // Zero or negative stock marks the item not available and restyles the
                            // alternative item button.
                            if (valuesBean.getInt("quantity") <= 0) {
                                tvAvailable.setText("Not Available");
                                tvAvailable.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }
                            if (itemBean.getDescreption().length() == 0) {
                                tvItemDesc_.setVisibility(View.GONE);
                            }
                            if (valuesBean.getInt("quantity") <= 0) {
                                tvAltItem.setBackground(getResources().getDrawable(R.drawable.button_style_alt_2));
                            }
                            // The text "null" means no alternative item exists, so its button is
                            // hidden.
                            if (itemBean.getIsAlternateItemAvailable().equalsIgnoreCase("null")) {
                                tvAltItem.setVisibility(View.GONE);
                            }
                            // The pager is told the image list changed, even when it is now empty.
                            // Setting the adapter again makes it rebuild its pages. The name
                            // banner is hidden only when at least one image exists.
                            _adapter.notifyDataSetChanged();
                            if (_images.size() > 0) {
                                _pager.setAdapter(_adapter);
                                _pager.setOffscreenPageLimit(6);
                                itemName_.setVisibility(View.GONE);
                            }
                            // Admins and items with offer status 1 show both the MRP and SDP rows;
                            // everyone else sees the MRP row only. The MRP row stays hidden from
                            // onCreate until this point.
                            if (OFFER_STATUS == 1 || USER_TYPE.equalsIgnoreCase("admin")) {
                                layoutMrp.setVisibility(View.VISIBLE);
                                layoutSdp.setVisibility(View.VISIBLE);
                            } else {
                                layoutSdp.setVisibility(View.GONE);
                                layoutMrp.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // The images may have changed before the error; the pager is told.
                            _adapter.notifyDataSetChanged();
                            Toast.makeText(ItemDetailsActivity.this, "Server busy...", Toast.LENGTH_LONG).show();
                        }
                        Utilities.hideProgressDialog();
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                try {
                    // Only a timeout gets a toast; every other network error just closes the
                    // progress dialog.
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(ItemDetailsActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The server gets the item id and, under the key customer_id, the stored
                // VENDOR_ID.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id", id + "");
                params.put("customer_id", VENDOR_ID + "");
                return params;
            }
        };

        // Timeout and retry count come from UrlConfig, with Volley's default backoff.
        myReq.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(myReq);

    }

    /**
     * isViewFromObject and destroyItem cast each page to LinearLayout, so the page layout's root
     * must be a LinearLayout.
     */
    class GalleryPagerAdapter extends PagerAdapter {
        Context _context;
        LayoutInflater _inflater;
        IpagerViewImage ipagerViewImage;

        public GalleryPagerAdapter(Context context) {
            _context = context;
            _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
            // The context must implement IpagerViewImage or this cast throws ClassCastException;
            // the activity passes itself.
            ipagerViewImage = (IpagerViewImage) context;
        }

        @Override
        public int getCount() {
            // The count is read live from the activity's list, so notifyDataSetChanged must follow
            // any change to it.
            return _images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = _inflater.inflate(R.layout.pager_item_details, container, false);

            container.addView(itemView);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
            Glide.with(_context).load(_images.get(position)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed when the page is built; the tap passes that image's
                    // URL to viewImage.
                    GalleryPagerAdapter.this.ipagerViewImage.viewImage(_images.get(position), position);
                }
            });

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

    }


    /**
     * Counts cart rows stored for the current customer and vendor pair; at zero the badge is
     * hidden rather than showing 0.
     */
    public void displayCartCount() {
        COUNT=0;
        COUNT = dbHelper.displayCartCount(CUSTOMER_ID + "", VENDOR_ID + "");
        System.out.println(" **********  COUNT " + COUNT);
        System.out.println(" **********  CUSTOMER_ID " + CUSTOMER_ID);
        if (COUNT == 0) {
            cart_badge.setVisibility(View.GONE);
        } else {
            cart_badge.setText(COUNT + "");
            cart_badge.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void viewImage(Object image, int position) {
        String path = (String) image;
        System.out.println(" ****** path ******* " + path);
        pagerDialogWindow(path);
    }

    /**
     * Opens a full-screen dialog in the app theme. Glide decodes the image as a bitmap and hands
     * it to SubsamplingScaleImageView for pinch zoom.
     */
    private void pagerDialogWindow(String path) {
        IMAGE_OPEN = 1;
        dialogPageImage = new Dialog(ItemDetailsActivity.this, R.style.AppTheme);
        dialogPageImage.setContentView(R.layout.dialog_show_image);
        dialogPageImage.getWindow().setBackgroundDrawableResource(
                R.color.colorTransparent1);

        // However the dialog closes, the back key goes to the activity again.
        dialogPageImage.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                IMAGE_OPEN = 0;
            }
        });

        ImageButton backBtn = (ImageButton) dialogPageImage.findViewById(R.id.backBtn);
        final SubsamplingScaleImageView imageView = dialogPageImage.findViewById(R.id.ivImage);
        Glide.with(this)
                .asBitmap()
                .load(path)
                .into(new CustomTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        // The load was set up with asBitmap, so the resource is a Bitmap.
                        Bitmap finalBitmap = (Bitmap) resource;
                        imageView.setImage(ImageSource.bitmap(finalBitmap));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogPageImage.dismiss();
                // The dismiss listener also clears the flag; both leave it at 0.
                IMAGE_OPEN = 0;
            }
        });

        // Any exception from show is printed and the dialog is not shown, but IMAGE_OPEN stays 1.
        try {
            dialogPageImage.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a centred snackbar, then builds an order row from the item's current fields and stores
     * it. The caller has already set the bean's MRP and discount to the chosen tier values. The
     * layout params cast assumes the snackbar's parent gives it FrameLayout params.
     */
    private void updateCart(ItemBean itemBean) {
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), "Item added to cart. ", Snackbar.LENGTH_SHORT)
                .setAction("Go to cart", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An admin acting as salesman gets the admin cart, as from the badge.
                        Intent i = new Intent(ItemDetailsActivity.this, USER_TYPE.equalsIgnoreCase("admin") && ADMIN_SALES_MAN == 1
                                ? CartDetailActivityForAdmin.class : CartDetailActivity.class);
                        startActivity(i);
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        sbView.setLayoutParams(params);
        snackbar.show();
        OrderBean rowList = new OrderBean();
        rowList.setCustomer_id(CUSTOMER_ID);
        rowList.setVendorId(VENDOR_ID + "");
        rowList.setItemName(itemBean.getName());
        rowList.setItemCode(itemBean.getItemCode());
        rowList.setFk_item_id(itemBean.getId() + "");
        // The unit price is the chosen rate, not always the MRP, because QuantityDialogWindow sets
        // it before calling.
        rowList.setUnitPrice(itemBean.getMrpPrice() + "");
        rowList.setNrpUnitPrice(itemBean.getNrpPrice() + "");
        rowList.setQuantity(itemBean.getQuantity());
        rowList.setImageUrl(itemBean.getImageLink());
        rowList.setDiscount(itemBean.getDiscount());
        rowList.setGst_percent(((itemBean.getGst())));
        dbHelper.insertOrder(rowList);
        // The badge is refreshed right after the insert so it shows the new row count.
        displayCartCount();
    }

    @Override
    public void onBackPressed() {
        // With the zoom dialog open, back closes only that dialog; the next back leaves the
        // activity.
        if (IMAGE_OPEN == 1) {
            dialogPageImage.dismiss();
            IMAGE_OPEN = 0;
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The dialog cannot be cancelled, so only Add or Cancel closes it. For stock items it also
     * builds a label listing the quantity tiers.
     */
    private void QuantityDialogWindow(final ItemBean itemBean, final JSONArray jsonPriceList, String type) {
        final EditText etQty;
        final TextView tvCamcel, tvAdd, tvItemName, tvPrice, tvQtyDiscount;

        dialog = new Dialog(this, R.style.AppTheme);
        dialog.setContentView(R.layout.dialog_show_ans);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(
                R.color.colorTransparent1);
        price = 0.0;

        tvItemName = (TextView) dialog.findViewById(R.id.tvItemName);
        tvPrice = (TextView) dialog.findViewById(R.id.tvPrice);
        tvQtyDiscount = (TextView) dialog.findViewById(R.id.tvQtyDiscount);
        tvQtyDiscount.setVisibility(View.GONE);
        String qtyDiscount = "";
        tvItemName.setText(itemBean.getName() + "");
        tvPrice.setText("Price : \u20B9 " + itemBean.getMrpPrice());
        tvAdd = (TextView) dialog.findViewById(R.id.tvAdd);
        tvCamcel = (TextView) dialog.findViewById(R.id.tvCamcel);
        etQty = (EditText) dialog.findViewById(R.id.etQty);
        etQty.setSelection(etQty.getText().length());
        price = itemBean.getMrpPrice();
        // The item's own discount, which getItemImages read with the type; a stock tier may
        // replace it.
        discount = itemBean.getDiscount();
        // First entry with ending_at above 0 gives the normal-rate line, later entries list
        // distinct starting_from values. Example: tiers (1 to 10), (10 to 50) and (50, ending 0)
        // give "    9 QTY Normal Rate ", then "< 10 QTY Discount", then "< 50 QTY High Discount ".
        // Entries before the first positive ending_at add nothing, and a JSON error keeps the text
        // built so far.
        if (type.equals("stock")) {
            int len = jsonPriceList.length();
            List<Integer> stpQty = new ArrayList();
            int nrpDays = 0;
            int dscDays = 0;
            try {
                for (int x = 0; x < len; x++) {
                    JSONObject jsonObject = jsonPriceList.getJSONObject(x);
                    if (nrpDays == 0) {
                        int ending_at = jsonObject.getInt("ending_at");
                        if (ending_at > 0) {
                            ending_at = ending_at - 1;
                            qtyDiscount = qtyDiscount + "    " + ending_at + " QTY Normal Rate ";
                            nrpDays = 1;
                        }
                    } else {
                        int startingAt = jsonObject.getInt("starting_from");
                        if (startingAt > 0) {
                            if (!stpQty.contains(startingAt)) {
                                dscDays++;
                                if (dscDays == 1) {
                                    qtyDiscount = qtyDiscount + "\n< " + startingAt + " QTY Discount";
                                } else if (dscDays == 2) {
                                    qtyDiscount = qtyDiscount + "\n< " + startingAt + " QTY High Discount ";
                                } else if (dscDays == 3) {
                                    qtyDiscount = qtyDiscount + "\n< " + startingAt + " QTY Max High Discount";
                                } else {
                                    qtyDiscount = qtyDiscount + "\n< " + startingAt + " QTY Max High Discount";
                                }


                            }
                        }

                        // Each starting value is recorded, even zero, so a repeated one adds no
                        // second line.
                        stpQty.add(startingAt);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The label is shown only when more than one tier row exists.
            if (len > 1) {
                tvQtyDiscount.setVisibility(View.VISIBLE);
                tvQtyDiscount.setText(qtyDiscount);
            }
        }

        tvAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Empty input and a literal "0" are rejected here. The field takes digits only, at
                // most nine, so parseInt always reads the rest.
                if (etQty.getText().toString().trim().length() > 0 && !etQty.getText().toString().trim().equals("0")) {
                    // Stock is checked against the quantity already in the cart plus the new
                    // entry: with 3 saved and 5 typed, a stock of 8 passes and 7 fails.
                    int savedQty = dbHelper.getItemQty(itemBean.getId(), CUSTOMER_ID + "", VENDOR_ID + "");
                    int qty = Integer.parseInt(etQty.getText().toString().trim());
                    int totalQty = savedQty + qty;
                    System.out.println("savedQty -- : " + savedQty);
                    System.out.println("totalQty -- : " + totalQty);
                    if (totalQty <= itemBean.getItemQuantity()) {
                        try {
                            // Takes the first bounded tier with starting_from at most the total
                            // and the total below ending_at, then stops. Open tiers (ending_at 0)
                            // set the rate without stopping, so a later bounded match still wins.
                            // With the tiers above, a total of 25 takes the second tier and 60 the
                            // third. With no match the price stays the MRP.
                            if (type.equals("stock")) {
                                for (int x = 0; x < jsonPriceList.length(); x++) {
                                    JSONObject jsonObject = jsonPriceList.getJSONObject(x);
                                    int starting_from = jsonObject.getInt("starting_from");
                                    int ending_at = jsonObject.getInt("ending_at");
                                    if (ending_at != 0) {

                                        if (totalQty >= starting_from && totalQty < ending_at) {
                                            price = jsonObject.getDouble("rate");
                                            discount = jsonObject.getDouble("discount");
                                            break;
                                        }
                                    } else {
                                        price = jsonObject.getDouble("rate");
                                        discount = jsonObject.getDouble("discount");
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
                        // The row stores only the newly typed quantity, though the rate was chosen
                        // on the cart total.
                        itemBean.setQuantity(qty);
                        double mrp = itemBean.getMrpPrice(), ownDiscount = itemBean.getDiscount();
                        itemBean.setDiscount(discount);
                        itemBean.setMrpPrice(price);
                        updateCart(itemBean);
                        // Only the cart row takes the chosen rate; the item keeps its MRP and
                        // discount for the next add.
                        itemBean.setMrpPrice(mrp);
                        itemBean.setDiscount(ownDiscount);

                        dialog.dismiss();
                    } else {
                        // The quantity dialog stays open, so the user can enter a smaller amount.
                        showErrorAlert(itemBean.getItemQuantity(),itemBean.getItemCode());
                    }
                } else {
                    etQty.setError("Invalid Quantity");
                }

            }
        });

        tvCamcel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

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
     * Not cancelable; only the Ok button closes the alert.
     */
    private void showErrorAlert(int avaQty, String itemCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ItemDetailsActivity.this);
        builder.setMessage("Please enquire office, How many pcs you can place order.!")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Limited item quantity..!");
        alert.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        displayCartCount();
    }
}
