/*
 * Shows a fixed menu of three Tally reports, Day Book, Outstanding and Sales, and starts the
 * matching report activity when one is tapped. onCreateView builds the adapter and its click
 * handler first, then loadProducts creates the entries and hands them over through setProducts, so
 * loadProducts needs the adapter to exist. The click handler picks the activity by comparing the
 * entry's name, so the names set in loadProducts are what link each row to its report.
 */
package com.draritia.vendorcart.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart.adpter.ProfileAdapter;
import com.draritia.vendorcart.bean.VendorBean;
import com.draritia.vendorcart.tallyreport.DayBookActivity;
import com.draritia.vendorcart.tallyreport.OutstandingReportActivity;
import com.draritia.vendorcart.tallyreport.SalesReportActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Tally reports and opens the chosen one.
 */
public class FragmentTally extends Fragment {

    /**
     * Key under which newInstance stores the section index for onCreate.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private RecyclerView rvProfile;
    private ProfileAdapter recyclerviewAdapter;
    /**
     * Assigned only in loadProducts; the adapter is constructed before that and receives the list
     * through setProducts.
     */
    private List<VendorBean> products;
    private PageViewModel pageViewModel;

    public static FragmentTally newInstance(int index) {
        FragmentTally fragment = new FragmentTally();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment; the index is 1 when no arguments were set.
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
        View root = inflater.inflate(R.layout.fragment_tally_report, container, false);

        rvProfile = (RecyclerView)root.findViewById(R.id.rvProfile);
        recyclerviewAdapter = new ProfileAdapter(getActivity(),products);
        // Span count 1 lays the menu out as a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvProfile.setLayoutManager(mLayoutManager);
        rvProfile.setAdapter(recyclerviewAdapter);

        recyclerviewAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position, Object object) {
                // Names are compared exactly, case included, and a name matching none of the three
                // branches does nothing.
                VendorBean vendorBean=(VendorBean) object;

                if (vendorBean.getName().equals("Day Book")){
                    Intent intent=new Intent(getActivity(), DayBookActivity.class);
                    startActivity(intent);
                }

                else if (vendorBean.getName().equals("Outstanding")){
                    Intent intent=new Intent(getActivity(), OutstandingReportActivity.class);
                    startActivity(intent);
                }

                else if (vendorBean.getName().equals("Sales")){
                    Intent intent=new Intent(getActivity(), SalesReportActivity.class);
                    startActivity(intent);
                }

            }
        });

        // Must come after the adapter is created, because loadProducts calls
        // recyclerviewAdapter.setProducts.
        loadProducts();

        return root;
    }



    /**
     * Each call builds a new list, so running it again replaces the entries instead of appending;
     * every name here must equal a string tested in the click handler for its row to open a
     * report.
     */
    private void loadProducts() {
        products = new ArrayList<>();

        VendorBean vendorBean=new VendorBean();
        vendorBean.setName("Day Book");
        vendorBean.setDescription("Tally Day Book Report");
        products.add(vendorBean);

        VendorBean vendorBean1=new VendorBean();
        vendorBean1.setName("Outstanding");
        vendorBean1.setDescription("Tally Outstanding Report");
        products.add(vendorBean1);

        VendorBean vendorBean2=new VendorBean();
        vendorBean2.setName("Sales");
        vendorBean2.setDescription("Tally Sales Report");
        products.add(vendorBean2);

        recyclerviewAdapter.setProducts(products);
    }

}
