/*
 * Lists VendorBean entries, with the name as title and the description as subtitle. setProducts
 * swaps the whole list and redraws it, and a null list counts as empty. Row taps go to an optional
 * OnClickListener with the position and the bean.
 */
package com.draritia.vendorcart.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart.bean.VendorBean;

import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.MyviewHolder> {
    private List<VendorBean> products;
    private Context context;

    private OnClickListener onClickListener;

    public ProfileAdapter(Context context, List<VendorBean> products) {
        this.context = context;
        this.products = products;


    }

    /**
     * Replaces the list reference and redraws every row; passing null gives an empty list because
     * getItemCount guards against it.
     */
    public void setProducts(List<VendorBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_profile, parent, false);
        return new MyviewHolder(view);
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvSubTitle, tvDescription;


        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyviewHolder holder, final int position) {
        // The listener uses the position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (onClickListener != null) {
                    onClickListener.onClick(position, products.get(position));
                }
            }
        });

        holder.tvTitle.setText(products.get(position).getName());
        // The subtitle view shows the vendor's description.
        holder.tvSubTitle.setText(products.get(position).getDescription());

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the adapter can be built and attached before data
        // arrives.
        if (products != null) {
            return products.size();
        }
        return 0;
    }


}
