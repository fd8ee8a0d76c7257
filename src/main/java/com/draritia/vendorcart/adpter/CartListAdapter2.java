/*
 * Shows OrderBean cart rows with item name, code, unit price, line total, quantity and a product
 * image loaded through Glide. The Context given to the constructor must implement ItemListener and
 * DeleteData. The plus, minus, quantity and cancel controls each pass that Context the bean and
 * its bound position. After plus or minus, every row is redrawn from the list, which the host is
 * expected to have updated. tvItemName holds the name only until the image loads, then hides.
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

public class CartListAdapter2 extends RecyclerView.Adapter<CartListAdapter2.ViewHolder> {
    private Context context;
    private ArrayList<OrderBean> productsArrayList;
    private OnClickListener onTapListener;
    ItemListener iupdateQty;
    DeleteData deleteData;


    /**
     * Casting here makes a Context without ItemListener or DeleteData fail with ClassCastException
     * at construction.
     */
    public CartListAdapter2(Context context, ArrayList<OrderBean> productsArrayList) {
        this.productsArrayList = productsArrayList;
        this.context = context;
        iupdateQty=(ItemListener)context;
        deleteData=(DeleteData)context;
    }

    /**
     * Defers to the base class, so no stable ids are reported.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates adapter_cart_row_list without attaching it, which RecyclerView requires.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cart_row_list, parent, false);
        return new ViewHolder(view);
    }

    public void setOnTapListener(OnClickListener onTapListener) {
        this.onTapListener = onTapListener;
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int pos) {
        
        // Joining with "" turns a null name or code into the text "null" instead of throwing.
        holder.prodNameTv.setText(""+productsArrayList.get(pos).getItemName());
        holder.tvItemCode.setText(""+productsArrayList.get(pos).getItemCode());
        holder.tvItemName.setText(""+productsArrayList.get(pos).getItemName());
        // The total takes the symbol first and the unit price takes it last: a total of 250 shows
        // "₹250", a unit price of 50 shows "50 ₹".
        holder.tv_ProdTotal2.setText("₹"+productsArrayList.get(pos).getTotal());
        holder.prodPriceTv.setText(productsArrayList.get(pos).getUnitPrice()+" ₹");
        System.out.println(" ---- getImageUrl : "+productsArrayList.get(pos).getImageUrl());
        holder.tv_qty.setText(""+productsArrayList.get(pos).getQuantity());

        holder.tv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends quantity plus one, e.g. 2 becomes 3; the bean is not changed here, so the
                // redraw shows only what the host stored.
                iupdateQty.updateQty(productsArrayList.get(pos),productsArrayList.get(pos).getQuantity()+1,pos);
                notifyDataSetChanged();

            }
        });

        holder.tv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lowers quantity only while the result is at least 1, so 2 sends 1 and 1 is
                // ignored; deleting goes through the cancel icon.
                if(productsArrayList.get(pos).getQuantity()-1 > 0){
                    iupdateQty.updateQty(productsArrayList.get(pos),productsArrayList.get(pos).getQuantity()-1,pos);
                    notifyDataSetChanged();
                }
            }
        });

        holder.tv_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets the host show a dialog for typing a quantity; nothing is redrawn here, so
                // the host must notify after it changes the list.
                iupdateQty.openQuantityDialog(productsArrayList.get(pos),pos);
            }
        });

        System.out.println(" ********** "+productsArrayList.get(pos).getImageUrl());

        // A request is made even when the image URL is empty or null, since the value is
        // concatenated straight onto IMAGE_URL; a null gives the text "null".
        // A recycled holder may come with the image or the name hidden by its earlier row.
        holder.prodImgView.setVisibility(View.VISIBLE);
        holder.tvItemName.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(UrlConfig.IMAGE_URL+productsArrayList.get(pos).getImageUrl())
                .placeholder(R.drawable.loading)
                .error(R.drawable.icon_placeholder)
                .listener(new RequestListener<Drawable>() {
                    
                    // A loaded image replaces the name, which is hidden; false lets Glide still
                    // set the drawable.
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
                // Only tells the host; the adapter neither removes the row nor notifies, so the
                // host must change the list and refresh.
                deleteData.deleteP(productsArrayList.get(pos),pos);

            }
        });
        

    }

    @Override
    public int getItemCount() {
        return productsArrayList.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; they only cache row views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSdpPrice;
        TextView tvName;
        TextView tvItemCode;
        TextView tvItemName;


        RelativeLayout parentView;
        TextView prodNameTv;
        TextView prodPriceTv;
        ImageView tv_plus;
        ImageView tv_minus;
        TextView tv_qty;
        TextView tv_ProdTotal2;

        ImageView prodImgView;
        ImageView imageView_cancle3;


        /**
         * findViewById runs once per holder, so binds reuse these lookups instead of searching the
         * tree on every scroll.
         */
        public ViewHolder(@NonNull View itemView) {

            super(itemView);

            tvName=itemView.findViewById(R.id.tvName);
            tvItemCode=itemView.findViewById(R.id.tvItemCode);
            tvItemName= itemView.findViewById(R.id.tvItemName);


            parentView = itemView.findViewById(R.id.parentView);
            prodNameTv = itemView.findViewById(R.id.tv_ProdName);
            prodPriceTv = itemView.findViewById(R.id.tvMrpPrice);

            tv_plus = itemView.findViewById(R.id.tv_plus);
            tv_minus = itemView.findViewById(R.id.tv_minus);
            tv_qty = itemView.findViewById(R.id.tv_qty);
            tv_ProdTotal2 = itemView.findViewById(R.id.tv_ProdTotal2);
            prodImgView = itemView.findViewById(R.id.prodImageView);
            imageView_cancle3=itemView.findViewById(R.id.imageView_cancle3);

        }
    }
}
