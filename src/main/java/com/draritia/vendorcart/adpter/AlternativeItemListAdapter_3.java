/*
 * Shows ItemBean rows in a RecyclerView, each with name, MRP and SDP prices, item code, stock
 * status in its own colour, quantity and a product image fetched with Glide. The Context passed in
 * must implement ItemListener and AdapterLoadCompletedListener. Add, plus and minus taps go to it
 * with the item and its bound index, and it gets loadCompleted when the last index is bound.
 * Whole-row taps go to an optional OnClickListenerWithView set through setOnClickListener. The
 * list is kept by reference, so the host's changes to it appear once the adapter is notified.
 */
package com.draritia.vendorcart.adpter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.draritia.vendorcart._interface.AdapterLoadCompletedListener;
import com.draritia.vendorcart._interface.ItemListener;
import com.draritia.vendorcart._interface.OnClickListenerWithView;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.bean.ItemBean;

import java.util.ArrayList;

public class AlternativeItemListAdapter_3 extends RecyclerView.Adapter<AlternativeItemListAdapter_3.ViewHolder>{
    private Context context;
    private ArrayList<ItemBean> productsArrayList;
    private OnClickListenerWithView onClickListener;
    private ItemListener addItemListener;
    private AdapterLoadCompletedListener adapterLoadCompletedListener;


    /**
     * Both casts run here, so a Context that lacks either interface fails with ClassCastException
     * as soon as the adapter is built, not at the first tap.
     */
    public AlternativeItemListAdapter_3(Context context, ArrayList<ItemBean> productsArrayList) {
        this.productsArrayList = productsArrayList;
        this.context = context;
        addItemListener=(ItemListener)context;
        adapterLoadCompletedListener=(AdapterLoadCompletedListener)context;
    }

    /**
     * Returns the base value, so rows carry no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alternative_item_list_adapter_3, parent, false);
        return new ViewHolder(view);
    }

    /**
     * May stay unset; the row click checks for null before calling it.
     */
    public void setOnClickListener(OnClickListenerWithView onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row being removed or rebound has no position and nothing to report.
                if (onClickListener != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Reads the live adapter position, not the bound index i, so the item passed
                    // matches the row as it is now.
                    onClickListener.onClick(viewHolder.getAdapterPosition(), productsArrayList.get(viewHolder.getAdapterPosition()), viewHolder.itemView);
                }
            }
        });

        viewHolder.tvName.setText(productsArrayList.get(i).getName());
        // Both prices are joined to a fixed label, e.g. an MRP of 120 shows "MRP ₹ 120".
        viewHolder.tvMrp.setText("MRP ₹ "+productsArrayList.get(i).getMrpPrice());
        viewHolder.tvNrp.setText("SDP ₹ "+productsArrayList.get(i).getNrpPrice());

        viewHolder.tvAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println(" **********   "+productsArrayList.get(i).getName());
                // Hands the host the bean and the index it was bound at; the adapter itself
                // changes nothing.
                addItemListener.addItem(productsArrayList.get(i),i);
            }
        });

        viewHolder.tvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host gets the target quantity, e.g. 3 becomes 4, and stores it; redrawing
                // every row then shows what the host kept.
                addItemListener.updateQty(productsArrayList.get(i),productsArrayList.get(i).getQuantity()+1,i);
                notifyDataSetChanged();
            }
        });

        viewHolder.tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus acts only while the result stays at least 1: quantity 2 sends 1, quantity
                // 1 does nothing, so a row can't reach zero here.
                if(productsArrayList.get(i).getQuantity()-1 > 0){
                    addItemListener.updateQty(productsArrayList.get(i),productsArrayList.get(i).getQuantity()-1,i);
                    notifyDataSetChanged();
                }
            }
        });


        viewHolder.tvItemName.setText(productsArrayList.get(i).getName());
        viewHolder.tvQty_.setText(""+productsArrayList.get(i).getQuantity());
        viewHolder.tvItemCode.setText(productsArrayList.get(i).getItemCode());
        viewHolder.tvAvailable.setText(productsArrayList.get(i).getStockStatus());
        // Color.parseColor throws IllegalArgumentException on a value it can't parse, so the
        // status colour must be a form it accepts, such as "#RRGGBB".
        viewHolder.tvAvailable.setTextColor(Color.parseColor(productsArrayList.get(i).getStatusColor()));

        // A recycled holder may come with the image or the name hidden by its earlier row.
        viewHolder.imageView.setVisibility(View.VISIBLE);
        viewHolder.tvItemName.setVisibility(View.VISIBLE);
        // A link equal to "null" in any case, or empty, skips the load; the link must not be a
        // real null, as equalsIgnoreCase is called on it.
        if(!productsArrayList.get(i).getImageLink().equalsIgnoreCase("null") && productsArrayList.get(i).getImageLink().length()>0){
            String imagePath =UrlConfig.IMAGE_URL+productsArrayList.get(i).getImageLink();
            Glide.with(context)
                    .load(imagePath)
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.icon_placeholder)
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Once the image arrives, the name text under it is hidden; returning
                            // false lets Glide still put the drawable into the view.
                            viewHolder.tvItemName.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure the image view is hidden so the name shows instead; false
                            // leaves Glide's own error handling in place.
                            viewHolder.imageView.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(viewHolder.imageView);
        }else{
            // An earlier row's load still under way would otherwise land here and hide the name.
            Glide.with(context).clear(viewHolder.imageView);
            viewHolder.imageView.setVisibility(View.GONE);
            System.out.println(" else -- "+productsArrayList.get(i).getImageLink());
        }

        // Runs on each bind of the last index, including rebinds after scrolling or
        // notifyDataSetChanged, so the host may be told more than once.
        if(i==productsArrayList.size()-1){
            System.out.println("  --  DONE -- ");
            adapterLoadCompletedListener.loadCompleted(i);
        }




    }

    @Override
    public int getItemCount() {
        return productsArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAvailable;
        TextView tvQty_;
        TextView tvPlus;
        TextView tvMinus;

        TextView tvItemCode;
        ImageView imageView;
        TextView tvMrp;
        TextView tvNrp;
        TextView tvAddItem;
        TextView tvItemName;




        /**
         * Views are looked up once per holder and reused on every bind; tvQty_ maps to the tvQty2
         * id.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.tvName);
            tvAvailable=itemView.findViewById(R.id.tvAvailable);
            tvQty_=itemView.findViewById(R.id.tvQty2);

            tvPlus=itemView.findViewById(R.id.tvPlus);
            tvMinus=itemView.findViewById(R.id.tvMinus);

            tvItemCode=itemView.findViewById(R.id.tvItemCode);
            tvMrp = itemView.findViewById(R.id.tvPrice);
            tvNrp = itemView.findViewById(R.id.tvNrp);
            imageView = itemView.findViewById(R.id.imageView);
            tvAddItem =itemView.findViewById(R.id.tvAddItem);
            tvItemName= itemView.findViewById(R.id.tvItemName);


        }
    }
}
