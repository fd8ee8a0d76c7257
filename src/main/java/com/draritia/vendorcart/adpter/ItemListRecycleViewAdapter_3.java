/*
 * Binds ItemBean products into rows that show name, MRP and SDP prices, quantity with plus and
 * minus buttons, item code, a stock status in the item's own colour, an optional alternate-item
 * button and an image loaded with Glide. The constructor casts the Context to ItemListener and
 * AdapterLoadCompletedListener, so the host must implement both. Add, alternate, plus and minus
 * taps go to ItemListener, and whole-row taps go to an optional OnClickListenerWithView. The
 * adapter never changes a quantity itself: it passes the new value to updateQty and then rebinds
 * every row. Binding the last index reports loadCompleted to the host.
 */
package com.draritia.vendorcart.adpter;

import android.annotation.SuppressLint;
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

public class ItemListRecycleViewAdapter_3 extends RecyclerView.Adapter<ItemListRecycleViewAdapter_3.ViewHolder> {
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up on the next
     * bind or notify.
     */
    private ArrayList<ItemBean> products;
    private Context context;

    private OnClickListenerWithView onClickListener;

    private ItemListener itemListener;
    private AdapterLoadCompletedListener adapterLoadCompletedListener;




    public ItemListRecycleViewAdapter_3(Context context, ArrayList<ItemBean> products) {
        this.products = products;
        this.context = context;
        // Throws ClassCastException at construction if the Context does not implement
        // ItemListener; the next cast has the same rule for AdapterLoadCompletedListener.
        itemListener = (ItemListener) context;
        adapterLoadCompletedListener = (AdapterLoadCompletedListener) context;

    }


    @Override
    public long getItemId(int position) {
        // Defers to the base class, which returns RecyclerView.NO_ID, so rows carry no stable ids.
        return super.getItemId(position);
    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_adapter_3, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Optional; while it is null, row taps are ignored.
     */
    public void setOnClickListener(OnClickListenerWithView onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        // Re-set on every bind and reads the holder's current adapter position at tap time instead
        // of the bound position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row being removed or rebound has no position and nothing to report.
                if (onClickListener != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClickListener.onClick(viewHolder.getAdapterPosition(), products.get(viewHolder.getAdapterPosition()), viewHolder.itemView);
                }
            }
        });

        viewHolder.tvName.setText(products.get(position).getName());
        // Prices are joined into the label as given, e.g. an MRP of 120 shows as "MRP ₹ 120".
        viewHolder.tvMrp.setText("MRP ₹ " + products.get(position).getMrpPrice());
        viewHolder.tvNrp.setText("SDP ₹ " + products.get(position).getNrpPrice());


        viewHolder.tvAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(" **********   " + products.get(position).getName());
                // Hands the bean and the position captured at bind time to the host.
                itemListener.addItem(products.get(position), position);
            }
        });


        // The text "null", in any case, marks an item without an alternate; a real Java null here
        // throws NullPointerException.
        if (products.get(position).getIsAlternateItemAvailable().equalsIgnoreCase("null")) {
            viewHolder.tvAltItem.setVisibility(View.GONE);

        } else {
            // A recycled holder may come with the button hidden by its earlier row.
            viewHolder.tvAltItem.setVisibility(View.VISIBLE);
            // Each item supplies its own background drawable for the alternate button.
            viewHolder.tvAltItem.setBackground(products.get(position).getBgDrawableForAlt());
            viewHolder.tvAltItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println(" **********   " + products.get(position).getName());
                    itemListener.callAlternativeItem(products.get(position), position);
                }
            });
        }


        viewHolder.tvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for one more than the bean's current quantity, e.g. 3 gives updateQty(bean,
                // 4, position); the full rebind then shows whatever the bean holds afterwards.
                itemListener.updateQty(products.get(position), products.get(position).getQuantity() + 1, position);
                notifyDataSetChanged();
            }
        });

        viewHolder.tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int minus = products.get(position).getQuantity() - 1;
                // Keeps quantity at one or more: at quantity 1, minus is 0 and nothing happens; at
                // quantity 2, updateQty is called with 1.
                if (minus > 0) {
                    itemListener.updateQty(products.get(position), products.get(position).getQuantity() - 1, position);
                    notifyDataSetChanged();
                }
            }
        });

        viewHolder.tvItemName.setText(products.get(position).getName());

        viewHolder.tvQty_.setText(products.get(position).getQuantity() + "");

        viewHolder.tvItemCode.setText(products.get(position).getItemCode());
        viewHolder.tvAvailable.setText(products.get(position).getStockStatus());
        // Color.parseColor throws IllegalArgumentException unless the status colour is a form it
        // accepts, such as "#RRGGBB".
        viewHolder.tvAvailable.setTextColor(Color.parseColor(products.get(position).getStatusColor()));
        // A recycled holder may come with the image or the name hidden by its earlier row.
        viewHolder.imageView.setVisibility(View.VISIBLE);
        viewHolder.tvItemName.setVisibility(View.VISIBLE);
        // An image is only requested when the link is neither the text "null" nor empty; a null
        // link throws here.
        if (!products.get(position).getImageLink().equalsIgnoreCase("null") && products.get(position).getImageLink().length() > 0) {
            // The bean holds a relative path, which is appended to the shared image base URL.
            String url = UrlConfig.IMAGE_URL + products.get(position).getImageLink();
            // Shows the loading drawable until the request ends and the placeholder icon if it
            // fails; the listener below then picks whether the image or the name stays visible.
            Glide.with(context).load(url)
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.icon_placeholder)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure the image is hidden, so the text name is the row's
                            // fallback; returning false still lets Glide apply the error drawable.
                            viewHolder.imageView.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // On success the image stands in for the name; returning false lets
                            // Glide set the drawable into the view as usual.
                            viewHolder.tvItemName.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(viewHolder.imageView);
        } else {
            // An earlier row's load still under way would otherwise land here and hide the name.
            Glide.with(context).clear(viewHolder.imageView);
            // With no image link only the text name is shown.
            viewHolder.imageView.setVisibility(View.GONE);
            System.out.println(" else -- " + products.get(position).getImageLink());
        }
        // Fires whenever the last index is bound, so scrolling back to the end or a full rebind
        // after a quantity change reports it again.
        if(position==products.size()-1){
            System.out.println("  --  DONE -- ");
            adapterLoadCompletedListener.loadCompleted(position);
        }
    }

    @Override
    public int getItemCount() {
        // No null guard: the list must be set before the RecyclerView asks for a count.
        return products.size();
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * tvName always shows the product name, while tvItemName shows the same name only when no
         * image is displayed.
         */
        TextView tvName, tvMrp, tvNrp, tvAltItem, tvAvailable, tvQty_, tvPlus, tvMinus, tvItemCode,tvAddItem, tvItemName;
        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvAvailable = itemView.findViewById(R.id.tvAvailable);
            // The field tvQty_ is bound to the view with id tvQty2.
            tvQty_ = itemView.findViewById(R.id.tvQty2);
            tvPlus = itemView.findViewById(R.id.tvPlus);
            tvMinus = itemView.findViewById(R.id.tvMinus);
            tvItemCode = itemView.findViewById(R.id.tvItemCode);
            tvMrp = itemView.findViewById(R.id.tvPrice);
            tvNrp = itemView.findViewById(R.id.tvNrp);
            imageView = itemView.findViewById(R.id.imageView);
            tvAddItem = itemView.findViewById(R.id.tvAddItem);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            tvAltItem = itemView.findViewById(R.id.tvAltItem);
        }
    }
}
