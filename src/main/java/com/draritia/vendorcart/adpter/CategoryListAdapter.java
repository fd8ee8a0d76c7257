/*
 * Binds a list of CategoryBean entries to rows of the adapter_category_list layout, showing each
 * entry's name, an optional remote image and a per-entry background drawable. The constructor
 * keeps the list by reference and requires the Context to implement AdapterLoadCompletedListener.
 * A row-tap listener may be set at any time with setOnClickListener. onBindViewHolder fills a
 * ViewHolder's cached views, starts a Glide load when the entry has an image link, and notifies
 * the load-completed listener when the last row is bound.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.AdapterLoadCompletedListener;
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.bean.CategoryBean;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {
    /**
     * Held by reference and read directly on every bind, tap and item count, so the adapter always
     * reflects the list's current contents.
     */
    private ArrayList<CategoryBean> productsArrayList;

    private Context context;
    private AdapterLoadCompletedListener adapterLoadCompletedListener;
    private OnClickListener onClickListener;

    public CategoryListAdapter(Context context, ArrayList<CategoryBean> productsArrayList) {
        this.productsArrayList = productsArrayList;
        this.context = context;
        // The cast throws ClassCastException at construction unless the Context implements
        // AdapterLoadCompletedListener, so the hosting screen must implement it.
        this.adapterLoadCompletedListener = (AdapterLoadCompletedListener) context;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public CategoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_list,
                parent, false);
        CategoryListAdapter.ViewHolder holder = new CategoryListAdapter.ViewHolder(view);
        return holder;
    }

    /**
     * Optional; while it is unset, taps on rows are ignored.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final CategoryListAdapter.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time rather than taken from the bound position, so a row that has
                // moved since binding reports its current index.
                int pos = holder.getAdapterPosition();
                // A row being removed or rebound has no position and nothing to report.
                if (onClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onClickListener.onClick(pos, productsArrayList.get(pos));
                }
            }
        });
        // The name goes into both text views; only tvItemName is hidden when an image loads, so
        // tvName keeps showing it.
        holder.tvName.setText(productsArrayList.get(position).getName());
        holder.tvItemName.setText(productsArrayList.get(position).getName());
        System.out.println("-- " + productsArrayList.get(position).getImageLink());
        // A recycled holder may come with the image or the name hidden by its earlier row.
        holder.imageView.setVisibility(View.VISIBLE);
        holder.tvItemName.setVisibility(View.VISIBLE);
        // The image path runs only when the link is non-empty and is not the literal text "null"
        // in any case; for example "NULL" or "" go to the else branch, which hides the image and
        // leaves the name visible.
        if (!productsArrayList.get(position).getImageLink().equalsIgnoreCase("null") && productsArrayList.get(position).getImageLink().length() > 0) {
            System.out.println(" IF -- " + productsArrayList.get(position).getImageLink());
            // The link is appended to UrlConfig.IMAGE_URL as is, with no separator added.
            String imageUrl = UrlConfig.IMAGE_URL + productsArrayList.get(position).getImageLink();
            Glide.with(context).load(imageUrl)
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.icon_placeholder)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.imageView.setVisibility(View.GONE);
                            // Returning false lets Glide go on to set the error drawable into the
                            // target as usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.tvItemName.setVisibility(View.GONE);
                            // Returning false lets Glide put the loaded drawable into the image
                            // view itself.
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
        // This runs on every bind of the last row, which can happen more than once as it scrolls
        // back into view or the data is redrawn; with an empty list it never runs.
        if (position == productsArrayList.size() - 1) {
            System.out.println("  --  DONE --- " + position);
            adapterLoadCompletedListener.loadCompleted(position);
        }
        // The background is set on every bind, so a recycled row never keeps its earlier entry's
        // drawable.
        holder.layoutParent.setBackground(productsArrayList.get(position).getBgColor_2());
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return productsArrayList.size();
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        RelativeLayout layoutParent;
        TextView tvaddress;
        TextView tvItemName;

        ImageView imageView;

        /**
         * Looks up each child view once per inflated row so later binds reuse the references;
         * tvaddress refers to the view with id tvPrice.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            layoutParent = itemView.findViewById(R.id.layoutParent);
            tvaddress = itemView.findViewById(R.id.tvPrice);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            imageView =itemView.findViewById(R.id.imageView);
        }

    }
}
