/*
 * Shows vendors in a RecyclerView with a name search. customerList01 is what the rows display and
 * what clicks index into, while customerList02 holds the full set that the filter searches;
 * setProducts points both at the new list. getFilter matches names case-insensitively and swaps
 * customerList01 for the matches. Tapping a row's call button opens CustomerOutstandingActivity
 * with that vendor's id, and the context must implement UserRequest, since the constructor casts
 * it.
 */
package com.draritia.vendorcart.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart._interface.UserRequest;
import com.draritia.vendorcart.bean.VendorBean;
import com.draritia.vendorcart.customer.CustomerOutstandingActivity;

import java.util.ArrayList;
import java.util.List;

public class VendorListAdapter extends RecyclerView.Adapter<VendorListAdapter.MyViewHolder> implements Filterable  {

    /**
     * Both names start as the same list object; only the filter makes customerList01 a separate,
     * narrower list.
     */
    private List<VendorBean> customerList01, customerList02;
    private Context context;
    private OnClickListener onClickListener;
    UserRequest userRequest;

    public VendorListAdapter(Context context, List<VendorBean> customerList01) {
        this.context = context;
        this.customerList01 = customerList01;
        this.customerList02 = customerList01;
        // A context that does not implement UserRequest throws ClassCastException here, so
        // construction fails before any row is bound.
        userRequest = (UserRequest) context;
    }

    public void setProducts(List<VendorBean> customerList01) {
        this.customerList01 = customerList01;
        // The filter searches and restores this list, so it takes the new data too.
        this.customerList02 = customerList01;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_vendor_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row being removed or rebound has no position and nothing to report.
                if (onClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClickListener.onClick(holder.getAdapterPosition(), customerList01.get(holder.getAdapterPosition()));
                }
            }
        });


        // Reading through customerList01 means a filtered adapter shows only matched vendors, in
        // the order they appear in the full list.
        holder.tvName.setText(customerList01.get(holder.getAdapterPosition()).getName());
        holder.tvAddress.setText(customerList01.get(holder.getAdapterPosition()).getAddress());

        // The vendor is looked up at click time by the holder's current position, and its id
        // travels to the new activity under the extra key VENDOR_ID.
        holder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CustomerOutstandingActivity.class);
                intent.putExtra("VENDOR_ID", customerList01.get(holder.getAdapterPosition()).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return customerList01 != null ? customerList01.size() : 0;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  tvName, tvCustomerName, tvAddress;
        ImageButton ivCall;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvCustomerName = (TextView) itemView.findViewById(R.id.tvVname);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            ivCall = (ImageButton)  itemView.findViewById(R.id.ivCall);

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // This runs on a worker thread: the shown list is swapped only in publishResults,
                // on the main thread, where the adapter is told at once.
                String charString = charSequence.toString();
                List<VendorBean> filteredList;
                // An empty query hands back the full list itself, so clearing the search box
                // restores every vendor.
                if (charString.isEmpty()) {
                    filteredList = customerList02;
                } else {
                    filteredList = new ArrayList<>();
                    for (VendorBean row : customerList02) {
                        // Both sides are lowercased, so the query "TRA" matches a vendor named
                        // "Abc Traders".
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                            System.out.println("-- 2 : " + row.getName());
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the displayed list is replaced; customerList02 stays whole, so the next
                // query searches all vendors again.
                customerList01 = (ArrayList<VendorBean>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
