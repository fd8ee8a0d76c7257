/*
 * Lists ItemBean products in rows of the item_list_adapter layout, with name, item code, price, an
 * add button and an optional remote image. The constructor's Context must implement ItemListener
 * and AdapterLoadCompletedListener. ItemListener receives add taps and long-press quantity
 * requests, while AdapterLoadCompletedListener is told when the last row is bound. Taps on the row
 * body go to an optional OnClickListenerWithView together with the row's view. Each bind resets
 * image and name visibility before Glide decides, per row, whether the picture or the text name is
 * shown.
 */
package com.draritia.vendorcart.adpter;

import android.content.Context;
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

public class ItemListRecycleViewAdapter extends RecyclerView.Adapter<ItemListRecycleViewAdapter.ViewHolder> {
    /**
     * Held by reference and read directly on each bind, tap and item count.
     */
    private ArrayList<ItemBean> productsArrayList;

    private Context context;
    private AdapterLoadCompletedListener adapterLoadCompletedListener;
    private OnClickListenerWithView onClickListener;
    private ItemListener addItemListener;

    public ItemListRecycleViewAdapter(Context context, ArrayList<ItemBean> productsArrayList) {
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
    public ItemListRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_adapter,
                parent, false);
        ItemListRecycleViewAdapter.ViewHolder holder = new ItemListRecycleViewAdapter.ViewHolder(view);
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
    public void onBindViewHolder(final ItemListRecycleViewAdapter.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row being removed or rebound has no position and nothing to report.
                if (onClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The position is read at tap time, so the index and item match where the row
                    // sits now, and the row view is handed over with them.
                    onClickListener.onClick(holder.getAdapterPosition(), productsArrayList.get(holder.getAdapterPosition()), holder.itemView);
                }
            }
        });
        holder.tvName.setText(productsArrayList.get(position).getName());
        // tvaddress holds the price: the rupee sign, a space, then the MRP value.
        holder.tvaddress.setText("\u20B9 " + productsArrayList.get(position).getMrpPrice());
        // The add and long-press handlers use the position captured at this bind, so they report
        // the item that was at that index when the row was last bound.
        holder.tvAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(" **********   " + productsArrayList.get(position).getName());
                addItemListener.addItem(productsArrayList.get(position), position);
            }
        });
        holder.tvAddItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                System.out.println("  *****  " + "setOnLongClickListener");
                addItemListener.openQuantityDialog(productsArrayList.get(position), position);
                // Returning true consumes the long press, so the add click does not also fire for
                // the same touch.
                return true;
            }
        });
        holder.tvItemName.setText(productsArrayList.get(position).getName());
        holder.tvItemCode.setText(productsArrayList.get(position).getItemCode());
        // A recycled holder may come with the image or the name hidden by its earlier row.
        holder.imageView.setVisibility(View.VISIBLE);
        holder.tvItemName.setVisibility(View.VISIBLE);
        // Only a non-empty link that is not the text "null" in any case starts a load; for
        // example, "" or "Null" fall to the else branch, which hides the image and keeps the name.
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
                            // Returning false lets Glide still set the error drawable on its
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.tvItemName.setVisibility(View.GONE);
                            // Returning false lets Glide set the loaded drawable into the image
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
        // This runs on every bind of the last row, which may happen more than once as it scrolls
        // back into view; an empty list never triggers it.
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
        TextView tvItemCode;
        TextView tvaddress;
        ImageView imageView;
        TextView tvAddItem;
        TextView tvItemName;

        /**
         * Finds each child view once per inflated row; tvaddress refers to the view with id
         * tvPrice.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvItemCode = itemView.findViewById(R.id.tvItemCode);
            tvaddress = itemView.findViewById(R.id.tvPrice);
            imageView = itemView.findViewById(R.id.imageView);
            tvAddItem = itemView.findViewById(R.id.tvAddItem);
            tvItemName = itemView.findViewById(R.id.tvItemName);
        }

    }
}
