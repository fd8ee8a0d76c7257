/*
 * Shows OrderBean cart rows like CartListAdapter2 but from adapter_cart_row_list_admin, adding an
 * SDP unit price from getNrpUnitPrice next to the MRP unit price. The Context must implement
 * ItemListener and DeleteData, which receive quantity changes, quantity dialog requests and
 * deletions with the bean and its bound index. Plus and minus redraw all rows afterward; the
 * dialog and delete paths leave refreshing to the host. Each row's image comes through Glide, and
 * the name text is hidden once it loads and kept when it fails.
 */
package com.draritia.vendorcart.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.DeleteData;
import com.draritia.vendorcart._interface.ItemListener;
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.bean.OrderBean;

import java.util.ArrayList;

public class CartListAdapter2Admin extends RecyclerView.Adapter<CartListAdapter2Admin.ViewHolder> {
    private Context context;
    private ArrayList<OrderBean> productsArrayList;
    private OnClickListener onTapListener;
    ItemListener iupdateQty;
    DeleteData deleteData;


    /**
     * Either cast throws ClassCastException right away if the Context does not implement that
     * interface.
     */
    public CartListAdapter2Admin(Context context, ArrayList<OrderBean> productsArrayList) {
        this.productsArrayList = productsArrayList;
        this.context = context;
        iupdateQty=(ItemListener)context;
        deleteData=(DeleteData)context;
    }

    /**
     * Keeps the base behaviour, so rows have no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The admin layout must contain every id the holder looks up, including tvSdpPrice.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cart_row_list_admin, parent, false);
        return new ViewHolder(view);
    }

    public void setOnTapListener(OnClickListener onTapListener) {
        this.onTapListener = onTapListener;
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int pos) {
        
        // Concatenating with "" makes a null value show as "null" rather than throw.
        holder.prodNameTv.setText(""+productsArrayList.get(pos).getItemName());
        holder.tvItemCode.setText(""+productsArrayList.get(pos).getItemCode());
        holder.tvItemName.setText(""+productsArrayList.get(pos).getItemName());
        holder.tv_ProdTotal2.setText("₹"+productsArrayList.get(pos).getTotal());
        // MRP and SDP unit prices put the rupee sign after the number, e.g. 80 shows "80 ₹", while
        // the total puts it first.
        holder.prodPriceTv.setText(productsArrayList.get(pos).getUnitPrice()+" ₹");
        holder.tvSdpPrice.setText(productsArrayList.get(pos).getNrpUnitPrice()+" ₹");
        System.out.println(" ---- getImageUrl : "+productsArrayList.get(pos).getImageUrl());
        holder.tv_qty.setText(""+productsArrayList.get(pos).getQuantity());

        holder.tv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the host for quantity plus one, e.g. 5 to 6, then rebinds every row from
                // the list as the host left it.
                iupdateQty.updateQty(productsArrayList.get(pos),productsArrayList.get(pos).getQuantity()+1,pos);
                notifyDataSetChanged();

            }
        });

        holder.tv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check keeps quantity at 1 or more: 3 sends 2, 1 sends nothing.
                if(productsArrayList.get(pos).getQuantity()-1 > 0){
                    iupdateQty.updateQty(productsArrayList.get(pos),productsArrayList.get(pos).getQuantity()-1,pos);
                    notifyDataSetChanged();
                }
            }
        });

        holder.tv_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the host's quantity dialog for this bean and index; no redraw happens
                // here.
                iupdateQty.openQuantityDialog(productsArrayList.get(pos),pos);
            }
        });

        System.out.println(" ********** "+productsArrayList.get(pos).getImageUrl());

        // The image URL is appended without checking for an empty or null value, so a bad link
        // goes to the failure callback.
        // A recycled holder may come with the image or the name hidden by its earlier row.
        holder.prodImgView.setVisibility(View.VISIBLE);
        holder.tvItemName.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(UrlConfig.IMAGE_URL+productsArrayList.get(pos).getImageUrl())
                .placeholder(R.drawable.loading)
                .error(R.drawable.icon_placeholder)
                .listener(new RequestListener<Drawable>() {
                    
                    // On success the name under the image is hidden; false lets Glide still show
                    // the drawable.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.tvItemName.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The name shows in its place; the next bind shows the view again.
                        holder.prodImgView.setVisibility(View.GONE);
                        return false;
                    }
                }).into(holder.prodImgView);

        holder.imageView_cancle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the bean and index to the host, which must remove the item and notify;
                // the adapter does neither.
                deleteData.deleteP(productsArrayList.get(pos),pos);

            }
        });
        

    }

    @Override
    public int getItemCount() {
        return productsArrayList.size();
    }

    /**
     * A static holder that only caches the row's views and keeps no adapter reference.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvItemCode;
        TextView tvItemName;


        RelativeLayout parentView;
        TextView prodNameTv;
        TextView prodPriceTv;
        TextView tvSdpPrice;
        ImageView tv_plus;
        ImageView tv_minus;
        TextView tv_qty;
        TextView tv_ProdTotal2;

        ImageView prodImgView;
        ImageView imageView_cancle3;


        /**
         * Looks up each view once when the holder is made; later binds only set text, listeners
         * and visibility.
         */
        public ViewHolder(@NonNull View itemView) {

            super(itemView);

            tvName=itemView.findViewById(R.id.tvName);
            tvItemCode=itemView.findViewById(R.id.tvItemCode);
            tvItemName= itemView.findViewById(R.id.tvItemName);


            parentView = itemView.findViewById(R.id.parentView);
            prodNameTv = itemView.findViewById(R.id.tv_ProdName);
            prodPriceTv = itemView.findViewById(R.id.tvMrpPrice);
            tvSdpPrice = itemView.findViewById(R.id.tvSdpPrice);

            tv_plus = itemView.findViewById(R.id.tv_plus);
            tv_minus = itemView.findViewById(R.id.tv_minus);
            tv_qty = itemView.findViewById(R.id.tv_qty);
            tv_ProdTotal2 = itemView.findViewById(R.id.tv_ProdTotal2);
            prodImgView = itemView.findViewById(R.id.prodImageView);
            imageView_cancle3=itemView.findViewById(R.id.imageView_cancle3);

        }
    }
}
