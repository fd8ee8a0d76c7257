package com.draritia.vendorcart.adpter;

import android.content.Context;
import android.view.View;

import com.draritia.vendorcart.bean.ItemBean;

import java.util.ArrayList;

/**
 * Rows of the alternatives screen: the item row with its add and +/- controls, without the
 * alternative-item button (an alternative has no alternatives of its own).
 */
public class AlternativeItemListAdapter extends ItemListRecycleViewAdapter_2 {

    public AlternativeItemListAdapter(Context context, ArrayList<ItemBean> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.tvAltItem.setVisibility(View.GONE);
    }
}
