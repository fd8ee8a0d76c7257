/*
 * Shows the vendor's accepted orders in a one-column list and fetches them again from the server
 * whenever the fragment resumes or a date range is set. onCreateView reads the customer id from
 * shared preferences and wires the adapter and its tap handler. getOrders then posts that id, the
 * fixed status "accepted" and the current FROM_DATE and TO_DATE, and its response listener
 * rebuilds orderList from the returned JSON. Because CUSTOMER_ID and ordersListAdapter are set in
 * onCreateView, getOrders and filterByDate need the view to have been created first. Tapping a row
 * opens OrderDetailActivity for that order.
 */
package com.draritia.vendorcart.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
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
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart.activity.OrderDetailActivity;
import com.draritia.vendorcart.adpter.HomeOrdersAdapter;
import com.draritia.vendorcart.app.AppController;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.app.Utilities;
import com.draritia.vendorcart.bean.OrderBean;
import com.draritia.vendorcart.db.AppSharedPrefDb;
import com.draritia.vendorcart.utility.StringUtl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the accepted orders, optionally filtered by a date range.
 */
public class FragmentAcceptedOrder extends Fragment {

    /**
     * Bundle key under which newInstance stores the section index and onCreate reads it back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    RecyclerView rvOrder;
    HomeOrdersAdapter ordersListAdapter;

    ArrayList<OrderBean> orderList=new ArrayList<>();
    /**
     * Read in onCreateView from the "customer_id" preference, which gives 0 when no id is stored;
     * getOrders sends it as user_id.
     */
    long CUSTOMER_ID;
    SharedPreferences sharedPreferences;
    /**
     * Both dates start empty, so requests made before filterByDate is called send empty from_date
     * and to_date values.
     */
    String FROM_DATE="",TO_DATE="";
    private PageViewModel pageViewModel;

    /**
     * The index goes into the arguments Bundle, not a constructor, so it survives when the system
     * recreates the fragment with its no-argument constructor.
     */
    public static FragmentAcceptedOrder newInstance(int index) {
        FragmentAcceptedOrder fragment = new FragmentAcceptedOrder();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to this fragment; the index stays 1
        // when no arguments were set.
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel.class);
        int index = 1;
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        pageViewModel.setIndex(index);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_accepted_order, container, false);

        // The preferences and the list are set up here, before onResume, so CUSTOMER_ID and
        // ordersListAdapter are in place when the first getOrders runs.
        sharedPreferences = getActivity().getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, Context.MODE_PRIVATE);
        CUSTOMER_ID = sharedPreferences.getLong("customer_id", 0);

        rvOrder=(RecyclerView) root.findViewById(R.id.rvOrder);
        // One span, orientation 1 (vertical) and no reverse layout make this a plain single-column
        // list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1,1,false);
        // The adapter is given orderList, which the response handler clears and refills before
        // calling notifyDataSetChanged to redraw.
        ordersListAdapter = new HomeOrdersAdapter(getActivity(), orderList);
        rvOrder.setLayoutManager(mLayoutManager);
        rvOrder.setAdapter(ordersListAdapter);

        ordersListAdapter.setOnTapListener(new OnClickListener() {
            @Override
            public void onClick(int position, Object object) {
                // The cast assumes the adapter passes the tapped row's OrderBean as the object.
                final OrderBean orderBean=(OrderBean)object;

                Intent intent=new Intent(getActivity(), OrderDetailActivity.class);
                // putExtra accepts the whole bean only because OrderBean is Serializable or
                // Parcelable; the status and id also travel as separate extras, and FROM is fixed
                // at 1.
                intent.putExtra("FROM",1);
                intent.putExtra("STATUS",orderBean.getStatus());
                intent.putExtra("ORDER_BEAN",orderBean);
                intent.putExtra("ORDER_ID",orderBean.getId());
                startActivity(intent);
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        // Fetches the list each time the page resumes, including on return from the detail screen,
        // and reuses any dates stored by filterByDate.
        getOrders();
        super.onResume();

    }
    private void getOrders()
    {
        Utilities.setApplicationContext(getActivity());
        // The dialog opened here is closed by hideProgressDialog in both the success and the error
        // listener.
        Utilities.showProgressDialog("", "Loading....", false);

        StringRequest request=new StringRequest(Request.Method.POST, UrlConfig.URL_GET_ORDER_LIST_2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("///////////////////////RESPONSE  s >>. ///// " + s);
                        Utilities.hideProgressDialog();
                        try {
                            JSONObject object = null;
                            // Malformed JSON or a missing "order_list" key throws before
                            // orderList.clear(), so the previous list stays on screen.
                            object = new JSONObject(s);
                            JSONArray order_listArray=object.getJSONArray("order_list");

                            orderList.clear();

                            // Both branches call notifyDataSetChanged; with an empty array,
                            // orderList is already empty after the clear, so the list shows blank.
                            if (order_listArray.length()>0){

                                for (int i = 0; i < order_listArray.length(); i++) {
                                    JSONObject o_object=order_listArray.getJSONObject(i);

                                    OrderBean orderBean=new OrderBean();
                                    orderBean.setId(o_object.getInt("id"));
                                    // ground_total arrives as a string and is parsed, e.g.
                                    // "250.50" becomes 250.5; a non-numeric value throws
                                    // NumberFormatException, which ends the loop in the catch
                                    // below.
                                    orderBean.setGrand_total(Double.parseDouble(o_object.getString("ground_total")));
                                    orderBean.setOrderNumber(o_object.getString("order_number"));
                                    orderBean.setDate_time(o_object.getString("date_time1"));
                                    orderBean.setPaymentStatus(o_object.getString("payment_status"));
                                    orderBean.setVendorName(o_object.getString("v_name"));
                                    // Each getString or getInt throws JSONException when its key
                                    // is missing, so a row without, for example, v_phone stops the
                                    // loop at that row.
                                    orderBean.setAddress(StringUtl.checkNull(o_object.getString("v_address")));
                                    orderBean.setPhone(o_object.getString("v_phone"));
                                    orderBean.setStatus(o_object.getString("status"));
                                    orderBean.setOrderBy(o_object.getString("o_name"));

                                    // An order with fk_vendor_id 0 has the name read from v_name
                                    // replaced with "Self".
                                    if (o_object.getInt("fk_vendor_id")==0){
                                        orderBean.setVendorName("Self");
                                    }

                                    orderList.add(orderBean);
                                }
                                ordersListAdapter.notifyDataSetChanged();

                            }

                            else{
                                ordersListAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // The rows read before the error are shown, and the list stays in step.
                            ordersListAdapter.notifyDataSetChanged();
                        }

                        Utilities.hideProgressDialog();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Utilities.hideProgressDialog();
                        try {

                            // getClass().equals matches TimeoutError exactly, so its subclasses
                            // and every other error skip the toast and only reach the log line
                            // below.
                            if(volleyError.getClass().equals(TimeoutError.class))
                            {
                                Toast.makeText(getActivity(), "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();

                            }
                            System.out.println(" ?????????? "+ String.valueOf(volleyError.getClass()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map holds no null values, so FROM_DATE and TO_DATE must not be set to null
                // through filterByDate.
                Map map = new Hashtable();
                // CUSTOMER_ID is sent as decimal text, e.g. 42 becomes "42", or "0" when no id was
                // stored.
                map.put("user_id", CUSTOMER_ID+"");
                // This fixed status selects accepted orders; the URL and the other fields are the
                // same as in the pending list's request.
                map.put("order_status", "accepted");
                map.put("from_date", FROM_DATE);
                map.put("to_date", TO_DATE);
                return map;
            }
        };

        // A backoff multiplier of 1 doubles the timeout before each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);

    }


    /**
     * Stores the range and fetches at once; the stored strings are also sent by every later load
     * from onResume, unchanged, so the server decides their format.
     */
    public void filterByDate(String fromDate, String toDate) {
        System.out.println("fromDate -- "+fromDate);
        System.out.println("toDate -- "+toDate);

        FROM_DATE=fromDate ;
        TO_DATE= toDate;
        getOrders();
    }

}
