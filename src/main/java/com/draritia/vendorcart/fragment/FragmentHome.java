/*
 * Shows the vendor's pending orders in a one-column list, fetching them from the server on every
 * resume and whenever a date range is set. onCreateView loads the customer id from shared
 * preferences and sets up the adapter and the tap handler that opens OrderDetailActivity.
 * getOrders posts the id, the status "pending" and the stored dates, and its response listener
 * replaces the contents of orderList with the parsed rows. The response listener uses the adapter
 * created in onCreateView, so loads should only start once the view exists.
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
 * Lists the pending orders, optionally filtered by a date range.
 */
public class FragmentHome extends Fragment {

    /**
     * Key shared by newInstance, which writes the section index, and onCreate, which reads it.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    RecyclerView rvOrder;
    HomeOrdersAdapter ordersListAdapter;

    ArrayList<OrderBean> orderList=new ArrayList<>();
    /**
     * Comes from the "customer_id" preference, 0 when absent, and is posted as user_id.
     */
    long CUSTOMER_ID;
    SharedPreferences sharedPreferences;
    /**
     * Both dates start empty, so a load made before filterByDate sends empty from_date and to_date.
     */
    String FROM_DATE="",TO_DATE="";
    private PageViewModel pageViewModel;

    /**
     * Keeping the index in the arguments Bundle lets it be restored when the system recreates the
     * fragment.
     */
    public static FragmentHome newInstance(int index) {
        FragmentHome fragment = new FragmentHome();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment; with no arguments the index passed to it is
        // 1.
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
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // Setting these up in onCreateView, which runs before onResume, means CUSTOMER_ID and
        // ordersListAdapter exist for the first getOrders.
        sharedPreferences = getActivity().getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, Context.MODE_PRIVATE);
        CUSTOMER_ID = sharedPreferences.getLong("customer_id", 0);

        rvOrder=(RecyclerView) root.findViewById(R.id.rvOrder);
        // Span count 1, vertical orientation (1) and no reversal give a single-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1,1,false);
        // The adapter receives orderList; each response refills that field and then calls
        // notifyDataSetChanged.
        ordersListAdapter = new HomeOrdersAdapter(getActivity(), orderList);
        rvOrder.setLayoutManager(mLayoutManager);
        rvOrder.setAdapter(ordersListAdapter);

        ordersListAdapter.setOnTapListener(new OnClickListener() {
            @Override
            public void onClick(int position, Object object) {
                // Relies on the adapter handing back the tapped row's OrderBean as the object.
                final OrderBean orderBean=(OrderBean)object;

                Intent intent=new Intent(getActivity(), OrderDetailActivity.class);
                // The bean can be put as an extra only because OrderBean is Serializable or
                // Parcelable; its status and id are added as separate extras as well.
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
        // Runs on each resume, so the list is fetched again when the page becomes current or the
        // user comes back from the detail screen.
        getOrders();
        super.onResume();

    }
    private void getOrders()
    {
        Utilities.setApplicationContext(getActivity());
        // Closed again by hideProgressDialog in whichever listener Volley calls.
        Utilities.showProgressDialog("", "Loading....", false);

        StringRequest request=new StringRequest(Request.Method.POST, UrlConfig.URL_GET_ORDER_LIST_2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("///////////////////////RESPONSE  s >>. ///// " + s);
                        Utilities.hideProgressDialog();
                        try {
                            JSONObject object = null;
                            // If parsing fails here or "order_list" is missing, the exception
                            // comes before orderList.clear(), leaving the earlier rows in place.
                            object = new JSONObject(s);
                            JSONArray order_listArray=object.getJSONArray("order_list");

                            orderList.clear();

                            // An empty array leaves orderList cleared, and the adapter is still
                            // notified, so the list shows blank.
                            if (order_listArray.length()>0){

                                for (int i = 0; i < order_listArray.length(); i++) {
                                    JSONObject o_object=order_listArray.getJSONObject(i);

                                    OrderBean orderBean=new OrderBean();
                                    orderBean.setId(o_object.getInt("id"));
                                    // The total is a string in the JSON, e.g. "99.00" parses to
                                    // 99.0; a non-numeric value throws and stops the loop through
                                    // the catch.
                                    orderBean.setGrand_total(Double.parseDouble(o_object.getString("ground_total")));
                                    orderBean.setOrderNumber(o_object.getString("order_number"));
                                    orderBean.setDate_time(o_object.getString("date_time1"));
                                    orderBean.setPaymentStatus(o_object.getString("payment_status"));
                                    orderBean.setVendorName(o_object.getString("v_name"));
                                    // A missing key in any row makes getString throw, so rows
                                    // after it are not read.
                                    orderBean.setAddress(StringUtl.checkNull(o_object.getString("v_address")));
                                    orderBean.setPhone(o_object.getString("v_phone"));
                                    orderBean.setStatus(o_object.getString("status"));
                                    orderBean.setOrderBy(o_object.getString("o_name"));

                                    // Rows with fk_vendor_id 0 get "Self " as the vendor name
                                    // instead of v_name.
                                    if (o_object.getInt("fk_vendor_id")==0){
                                        orderBean.setVendorName("Self ");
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

                            // The exact class match means only a plain TimeoutError shows the
                            // toast; other failures are only printed.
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
                // Hashtable throws NullPointerException on a null value, so FROM_DATE and TO_DATE
                // must never be null when this runs.
                Map map = new Hashtable();
                // The id is sent as text, e.g. 42 as "42", or "0" when the preference was missing.
                map.put("user_id", CUSTOMER_ID+"");
                // Only this status value differs from the accepted list's request.
                map.put("order_status", "pending");
                map.put("from_date", FROM_DATE);
                map.put("to_date", TO_DATE);
                return map;
            }
        };

        // The multiplier of 1 doubles the timeout before each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);

    }


    /**
     * Saves the range and fetches straight away; the same values are reused by every later resume
     * until this is called again.
     */
    public void filterByDate(String fromDate, String toDate) {
        System.out.println("fromDate -- "+fromDate);
        System.out.println("toDate -- "+toDate);

        FROM_DATE=fromDate ;
        TO_DATE= toDate;
        getOrders();
    }

}
