/*
 * Builds a one-column RecyclerView backed by ProfileAdapter, handing the adapter whatever the
 * products field holds when the view is created. loadProducts builds a fresh list of three report
 * entries and passes it to that adapter through setProducts, so it depends on onCreateView having
 * created the adapter first.
 */
package com.draritia.vendorcart.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draritia.vendorcart.R;
import com.draritia.vendorcart.adpter.ProfileAdapter;
import com.draritia.vendorcart.bean.VendorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A placeholder fragment containing a simple view.
 */
public class FragmentTest extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    private RecyclerView rvProfile;
    private ProfileAdapter recyclerviewAdapter;

    /**
     * Holds the list most recently built by loadProducts.
     */
    private List<VendorBean> products;

    private PageViewModel pageViewModel;

    public static FragmentTest newInstance(int index) {
        FragmentTest fragment = new FragmentTest();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, and the index stays 1 without arguments.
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

        rvProfile = (RecyclerView)root.findViewById(R.id.rvProfile);
        recyclerviewAdapter = new ProfileAdapter(getActivity(),products);
        // Span count 1 gives a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvProfile.setLayoutManager(mLayoutManager);
        rvProfile.setAdapter(recyclerviewAdapter);



        return root;
    }



    /**
     * Each call creates a new three-entry list and replaces the adapter's entries with it; the
     * names and descriptions are the same as in FragmentTally's menu.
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
