/*
 * Lists orders, each row showing number, vendor, grand total, date, status and who placed it, with
 * two icons: one for payment state and one for order status. setProducts swaps the list and
 * redraws it, and a null list counts as empty. Row taps go to an optional OnClickListener with the
 * bound position and order bean. The icons are chosen by case-insensitive text matches on the
 * bean's strings.
 */
package com.draritia.vendorcart.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart.bean.OrderBean;

import java.util.List;

public class SalesManOrdersListAdapter extends RecyclerView.Adapter<SalesManOrdersListAdapter.MyviewHolder> {
    private List<OrderBean> products;
    private Context context;

    private OnClickListener onTapListener;

    public SalesManOrdersListAdapter(Context context, List<OrderBean> products) {
        this.context = context;
        this.products = products;


    }

    /**
     * Replaces the list and redraws; a null list shows nothing.
     */
    public void setProducts(List<OrderBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }


    public void setOnTapListener(OnClickListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_orders_list, parent, false);
        return new MyviewHolder(view);
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderNo, tvVendor, tvDate, tvAmount, tvOrderStatus, tvOrderBy;
        ImageView payStatus, ivOrderStatus;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            ivOrderStatus = itemView.findViewById(R.id.ivOrderStatus);
            tvOrderStatus = itemView.findViewById(R.id.tvOrderStatus);
            payStatus = itemView.findViewById(R.id.payStatus);
            tvOrderNo = itemView.findViewById(R.id.tvOrderNo);
            tvVendor = itemView.findViewById(R.id.tvVendor);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvOrderBy = itemView.findViewById(R.id.tvOrderBy);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyviewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (onTapListener != null) {
                    onTapListener.onClick(position, products.get(position));
                }
            }
        });

        holder.tvOrderNo.setText(products.get(position).getOrderNumber());
        holder.tvVendor.setText(products.get(position).getVendorName());
        // The grand total is shown as given after a rupee sign, e.g. "₹ 1500".
        holder.tvAmount.setText("₹ " + products.get(position).getGrand_total());
        holder.tvDate.setText(products.get(position).getDate_time());
        holder.tvOrderStatus.setText(products.get(position).getStatus());
        holder.tvOrderBy.setText(products.get(position).getOrderBy());
        // Only "paid", in any case, gets the paid icon; any other value gets the not-paid icon,
        // and a null payment status throws.
        if (products.get(position).getPaymentStatus().equalsIgnoreCase("paid")) {
            // Each branch sets an image, so a recycled row never keeps the icon of its earlier
            // order.
            holder.payStatus.setImageResource(R.drawable.ic_paid);
        } else {
            holder.payStatus.setImageResource(R.drawable.ic_not_paid);
        }

        // Status mapping: "Accepted" gets ic_pending, "Completed" gets ic_paid, and anything else,
        // such as "Cancelled", gets ic_not_paid; the status icon reuses the payment drawables.
        if (products.get(position).getStatus().equalsIgnoreCase("Accepted")) {
            holder.ivOrderStatus.setImageResource(R.drawable.ic_pending);
        } else {
            if (products.get(position).getStatus().equalsIgnoreCase("Completed")) {
                holder.ivOrderStatus.setImageResource(R.drawable.ic_paid);
            } else {
                holder.ivOrderStatus.setImageResource(R.drawable.ic_not_paid);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (products != null) {
            return products.size();
        }
        return 0;
    }


}
