/*
 * Shows OrderBean orders in rows of the adapter_vendor_orders_list layout. Each row has the order
 * number, vendor name, address, amount, date, status text, who placed the order, and a status
 * icon. setProducts replaces the list and redraws every row. Row taps go to an optional
 * OnClickListener set through setOnTapListener. A null list is treated as empty.
 */
package com.draritia.vendorcart.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart.bean.OrderBean;

import java.util.List;

public class HomeOrdersAdapter extends RecyclerView.Adapter<HomeOrdersAdapter.MyviewHolder> {
    private List<OrderBean> products;
    private Context context;
    private OnClickListener onTapListener;


    public HomeOrdersAdapter(Context context, List<OrderBean> products) {
        this.context = context;
        this.products = products;
    }

    /**
     * Replaces the list by reference and calls notifyDataSetChanged, which rebinds every visible
     * row; passing null leaves the adapter with zero rows.
     */
    public void setProducts(List<OrderBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    /**
     * Optional; with no listener set, taps do nothing.
     */
    public void setOnTapListener(OnClickListener onTapListener) {
        this.onTapListener = onTapListener;
    }



    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vendor_orders_list,
                parent, false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed is the one captured when this row was last bound, along with
                // the order at that index in the current list.
                if (onTapListener != null) {
                    onTapListener.onClick(position,products.get(position));
                }
            }
        });
        holder.tvOrderNo.setText(products.get(position).getOrderNumber());
        holder.tvName.setText(products.get(position).getVendorName());
        holder.tvAddress.setText(products.get(position).getAddress());
        // The amount is prefixed with the rupee sign and a space; for example, a grand total of
        // 450 displays as "₹ 450".
        holder.tvAmount.setText("\u20B9 "+products.get(position).getGrand_total());
        holder.tvDate.setText(products.get(position).getDate_time());
        holder.tvOrderStatus.setText(products.get(position).getStatus());
        holder.tvOrderBy.setText(products.get(position).getOrderBy());
        // Matching ignores case. "Pending" or "Canceled" gives ic_not_paid, "Completed" gives
        // ic_paid, and any other text, such as "Processing", gives ic_pending. Every branch sets
        // an image, so a recycled row never keeps an earlier icon.
        if(products.get(position).getStatus().equalsIgnoreCase("Pending")||products.get(position).getStatus().equalsIgnoreCase("Canceled")){
            holder.ivOrderStatus.setImageResource(R.drawable.ic_not_paid);
         }else if(products.get(position).getStatus().equalsIgnoreCase("Completed")){
            holder.ivOrderStatus.setImageResource(R.drawable.ic_paid);
        }else{
            holder.ivOrderStatus.setImageResource(R.drawable.ic_pending);
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        if (products != null) {
            return products.size();
        } else return 0;
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {

        ImageView ivOrderStatus;
        TextView  tvOrderStatus;
        TextView  tvAddress;
        TextView  tvOrderNo;
        TextView  tvName;
        TextView  tvDate;
        TextView  tvAmount;
        TextView  tvOrderBy;


        /**
         * Finds each child view once per inflated row so that each bind reuses the references.
         */
        public MyviewHolder(View view) {
            super(view);
            ivOrderStatus=view.findViewById(R.id.ivOrderStatus);
            tvOrderStatus=view.findViewById(R.id.tvOrderStatus);
            tvAddress=view.findViewById(R.id.tvAddress);
            tvOrderNo=view.findViewById(R.id.tvOrderNo);
            tvName=view.findViewById(R.id.tvName);
            tvDate=view.findViewById(R.id.tvDate);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvOrderBy=view.findViewById(R.id.tvOrderBy);
       }
    }

}
