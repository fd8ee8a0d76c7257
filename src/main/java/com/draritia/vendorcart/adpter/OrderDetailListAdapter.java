/*
 * Shows the line items of one order as a read-only list: name, unit price, line total, quantity,
 * item code and a product image loaded with Glide from the shared image base URL. Binding only
 * reads the beans, and no click handling is set on the rows.
 */
package com.draritia.vendorcart.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.bean.OrderBean;

import java.util.ArrayList;

public class OrderDetailListAdapter extends RecyclerView.Adapter<OrderDetailListAdapter.ViewHolder> {

    /**
     * Kept by reference and not null-checked, so getItemCount throws if it is null.
     */
    private ArrayList<OrderBean> productsArrayList;

    private Context context;

    private OnClickListener onTapListener;


    public OrderDetailListAdapter(Context context, ArrayList<OrderBean> productsArrayList) {
        this.productsArrayList = productsArrayList;
        this.context = context;
    }


    @Override
    public long getItemId(int position) {
        // The base class returns RecyclerView.NO_ID, so rows have no stable ids.
        return super.getItemId(position);
    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_detail_list, parent, false);
        return new ViewHolder(view);
    }

    public void setOnTapListener(OnClickListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {


        holder.prodNameTv.setText(productsArrayList.get(position).getItemName());
        // A total of 250 shows as "₹ 250"; values are joined in as they are.
        holder.tv_ProdTotal2.setText("₹ " + productsArrayList.get(position).getTotal());
        holder.prodPriceTv.setText("₹ " + productsArrayList.get(position).getUnitPrice());
        holder.tv_qty.setText("Qty  " + productsArrayList.get(position).getQuantity());
        // Joining with an empty string turns the code into a String, so the setText(CharSequence)
        // overload is used whatever type the code is, and a null code shows as the text null.
        holder.tvItemCode.setText("" + productsArrayList.get(position).getItemCode());

        // The path is appended to the base URL without checks; a failed load shows the placeholder
        // icon. Loading into the same view replaces any earlier request, so a recycled row does
        // not keep an older image.
        Glide.with(context)
                .load(UrlConfig.IMAGE_URL + productsArrayList.get(position).getImageUrl())
                .placeholder(R.drawable.loading)
                .error(R.drawable.icon_placeholder)
                .into(holder.prodImgView);
    }

    @Override
    public int getItemCount() {
        return productsArrayList.size();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView prodNameTv, prodPriceTv, tv_itemIdenti, tv_qty, tv_ProdTotal2, tvItemCode;
        ImageView prodImgView;
        RelativeLayout parentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            prodNameTv = itemView.findViewById(R.id.tv_ProdName);
            prodPriceTv = itemView.findViewById(R.id.tv_ProdPrice);
            tv_qty = itemView.findViewById(R.id.tv_qty);
            tvItemCode = itemView.findViewById(R.id.tvItemCode);
            tv_ProdTotal2 = itemView.findViewById(R.id.tv_ProdTotal2);
            prodImgView = itemView.findViewById(R.id.prodImageView);
        }
    }
}
