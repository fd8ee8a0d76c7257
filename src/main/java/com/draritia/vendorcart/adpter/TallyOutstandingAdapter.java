/*
 * Shows a list of outstanding bills in a RecyclerView, one inflated adapter_outstanding row per
 * TallyOutstanding entry. The list comes in through the constructor or setProducts, which replaces
 * it and redraws the rows. onBindViewHolder fills each row's text fields and wires a tap that
 * hands the row's position and entry to the listener registered with setOnTapListener.
 */
package com.draritia.vendorcart.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritia.vendorcart.R;
import com.draritia.vendorcart._interface.OnClickListener;
import com.draritia.vendorcart.bean.TallyOutstanding;

import java.util.List;

public class TallyOutstandingAdapter extends RecyclerView.Adapter<TallyOutstandingAdapter.MyviewHolder> {

    private List<TallyOutstanding> products;
    private Context context;
    private OnClickListener onTapListener;

    public TallyOutstandingAdapter(Context context, List<TallyOutstanding> products) {
        this.context = context;
        this.products = products;
    }

    /**
     * Keeps the given list itself rather than a copy, and notifyDataSetChanged makes every visible
     * row rebind against it.
     */
    public void setProducts(List<TallyOutstanding> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public void setOnTapListener(OnClickListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_outstanding, parent, false);
        return new MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, final int position) {

        // The position is captured when the row is bound, so a tap reports the index and entry as
        // they were at bind time; with no listener set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onTapListener != null) {
                    onTapListener.onClick(position, products.get(position));
                }
            }
        });

        // Each value is joined to its label by string concatenation, so a bill amount of 1500
        // shows as "₹ 1500" and a null getter result prints as "null".
        holder.tvDate.setText("Bill Date : " + products.get(position).getBillDate());
        holder.tvBillNumber.setText(": " +products.get(position).getBillNumber());
        holder.tvOverDueDays.setText(": " + products.get(position).getOverDueDays() );
        holder.tvOpening.setText("₹ " + products.get(position).getBillAmount());
        holder.tvPending.setText("₹ " + products.get(position).getPendingAmount());

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return products != null ? products.size() : 0;
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        /**
         * The lookups run once per inflated row, so a recycled holder reuses these references on
         * every later bind.
         */
        TextView tvDate, tvLedger, tvBillNumber, tvOverDueDays, tvOpening, tvPending;

        public MyviewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvLedger = (TextView) itemView.findViewById(R.id.tvLedger);
            tvBillNumber = (TextView) itemView.findViewById(R.id.tvBillNumber);
            tvOverDueDays = (TextView) itemView.findViewById(R.id.tvOverDueDays);
            tvOpening = (TextView) itemView.findViewById(R.id.tvOpening);
            tvPending = (TextView) itemView.findViewById(R.id.tvPending);
        }
    }
}
