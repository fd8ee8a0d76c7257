/*
 * Lists ItemBean products in rows of the item_list_adapter_2 layout. Each row has price, item
 * code, stock status, a quantity counter with plus and minus buttons, an add button, an optional
 * alternate-item button and an optional remote image. The constructor's Context must implement
 * ItemListener, which receives add, alternate-item and quantity-change calls, and
 * AdapterLoadCompletedListener, which is told when the last row is bound. After each quantity
 * change the adapter calls notifyDataSetChanged, so every visible row is bound again and the
 * counter shows whatever getQuantity then returns. Row-body taps go to an optional
 * OnClickListenerWithView.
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

public class ItemListRecycleViewAdapter_2 extends RecyclerView.Adapter<ItemListRecycleViewAdapter_2.ViewHolder> {
    /**
     * Held by reference; each bind reads the quantity from the bean, so the counter shows the
     * bean's value at every rebind.
     */
    private ArrayList<ItemBean> productsArrayList;

    private Context context;
    private AdapterLoadCompletedListener adapterLoadCompletedListener;
    private OnClickListenerWithView onClickListener;
    private ItemListener addItemListener;

    public ItemListRecycleViewAdapter_2(Context context, ArrayList<ItemBean> productsArrayList) {
        this.productsArrayList = productsArrayList;
        this.context = context;
        // Both casts throw ClassCastException at construction unless the Context implements
        // ItemListener and AdapterLoadCompletedListener.
        this.addItemListener = (ItemListener) context;
        this.adapterLoadCompletedListener = (AdapterLoadCompletedListener) context;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ItemListRecycleViewAdapter_2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_adapter_2,
                parent, false);
        ItemListRecycleViewAdapter_2.ViewHolder holder = new ItemListRecycleViewAdapter_2.ViewHolder(view);
        return holder;
    }

    /**
     * Optional; while it is unset, row-body taps are ignored.
     */
    public void setOnClickListener(OnClickListenerWithView onClickListener) {
        this.onClickListener = onClickListener;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ItemListRecycleViewAdapter_2.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row being removed or rebound has no position and nothing to report.
                if (onClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The position is read at tap time, so the index and item match the row's
                    // current place, and the row view is passed along with them.
                    onClickListener.onClick(holder.getAdapterPosition(), productsArrayList.get(holder.getAdapterPosition()), holder.itemView);
                }
            }
        });
        holder.tvName.setText(productsArrayList.get(position).getName());
        // tvaddress shows the rupee sign, a space and the MRP value.
        holder.tvaddress.setText("\u20B9 " + productsArrayList.get(position).getMrpPrice());
        // The add, alternate, plus and minus handlers all use the position captured at this bind.
        holder.tvAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(" **********   " + productsArrayList.get(position).getName());
                addItemListener.addItem(productsArrayList.get(position), position);
            }
        });
      // The alternate button is hidden when the flag is the literal text "null" in any case. Any
      // other value, even an empty string, shows the button with the bean's own background
      // drawable and a click handler.
      if (productsArrayList.get(position).getIsAlternateItemAvailable().equalsIgnoreCase("null")) {
          holder.tvAltItem.setVisibility(View.GONE);
      } else {
          // A recycled holder may come with the button hidden by its earlier row.
          holder.tvAltItem.setVisibility(View.VISIBLE);
          holder.tvAltItem.setBackground(productsArrayList.get(position).getBgDrawableForAlt());
          holder.tvAltItem.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  System.out.println(" **********   " + productsArrayList.get(position).getName());
                  addItemListener.callAlternativeItem(productsArrayList.get(position), position);
              }
          });
        }
        // Plus asks ItemListener for quantity + 1 (for example, 3 becomes a request for 4), then
        // redraws all rows so each counter is read again from its bean.
        holder.tvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItemListener.updateQty(productsArrayList.get(position), productsArrayList.get(position).getQuantity() + 1,  position);
               notifyDataSetChanged();
            }
        });
        holder.tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus acts only when quantity - 1 stays above zero. From 3 it requests 2, but at
                // 1 the tap is ignored, so this button never asks for less than 1.
                if(productsArrayList.get(position).getQuantity() -1>0) {
                    addItemListener.updateQty(productsArrayList.get(position), productsArrayList.get(position).getQuantity() -1,  position);
                    notifyDataSetChanged();
                }
            }
        });
        holder.tvItemName.setText(productsArrayList.get(position).getName());
        // Concatenating with an empty string turns the number into text; an int passed straight to
        // setText would instead be taken as a string resource id.
        holder.tvQty_.setText(""+productsArrayList.get(position).getQuantity());
        holder.tvItemCode.setText(productsArrayList.get(position).getItemCode());
        holder.tvAvailable.setText(productsArrayList.get(position).getStockStatus());
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as an
        // empty string, so getStatusColor must hold a form like "#RRGGBB" or a named color.
        holder.tvAvailable.setTextColor(Color.parseColor(productsArrayList.get(position).getStatusColor()));
        // A recycled holder may come with the image or the name hidden by its earlier row.
        holder.imageView.setVisibility(View.VISIBLE);
        holder.tvItemName.setVisibility(View.VISIBLE);
        // Only a non-empty link other than "null" in any case starts a load; otherwise the image
        // is cleared and hidden and the name text stays.
        if (!productsArrayList.get(position).getImageLink().equalsIgnoreCase("null") && productsArrayList.get(position).getImageLink().length() > 0) {
            // The link is appended to UrlConfig.IMAGE_URL as is, with no separator added.
            String imageUrl = UrlConfig.IMAGE_URL + productsArrayList.get(position).getImageLink();
            Glide.with(context).load(imageUrl)
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.icon_placeholder)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.imageView.setVisibility(View.GONE);
                            // Returning false lets Glide still apply the error drawable to the
                            // image view itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.tvItemName.setVisibility(View.GONE);
                            // Returning false lets Glide put the loaded drawable into the image
                            // view.
                            return false;
                        }
                    })
                    .into(holder.imageView);
        } else {
            // An earlier row's load still under way would otherwise land here and hide the name.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setVisibility(View.GONE);
            System.out.println(" else -- " + productsArrayList.get(position).getImageLink());
        }
        // Every quantity change rebinds all rows, so this also runs after such a change whenever
        // the last row is on screen, besides when scrolling brings it back; an empty list never
        // triggers it.
        if (position == productsArrayList.size() - 1) {
            System.out.println("  --  DONE -- ");
            adapterLoadCompletedListener.loadCompleted(position);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return productsArrayList.size();
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvAvailable;
        TextView tvQty_;
        TextView tvPlus;
        TextView tvMinus;
        TextView tvItemCode;
        TextView tvaddress;
        ImageView imageView;
        TextView tvAddItem;
        TextView tvItemName;
        TextView tvAltItem;

        /**
         * Finds each child view once per inflated row; tvQty_ is the view with id tvQty2 and
         * tvaddress is the one with id tvPrice.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvAvailable = itemView.findViewById(R.id.tvAvailable);
            tvQty_ = itemView.findViewById(R.id.tvQty2);
            tvPlus = itemView.findViewById(R.id.tvPlus);
            tvMinus = itemView.findViewById(R.id.tvMinus);
            tvItemCode = itemView.findViewById(R.id.tvItemCode);
            tvaddress = itemView.findViewById(R.id.tvPrice);
            imageView = itemView.findViewById(R.id.imageView);
            tvAddItem = itemView.findViewById(R.id.tvAddItem);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            tvAltItem = itemView.findViewById(R.id.tvAltItem);
        }

    }
}
