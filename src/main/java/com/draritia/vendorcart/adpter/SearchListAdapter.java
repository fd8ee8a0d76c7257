/*
 * A BaseAdapter that shows the name of each entry from a list of SearchBean or any subtype of it.
 * Rows are reused through a Holder kept in each view's tag.
 */
package com.draritia.vendorcart.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draritia.vendorcart.R;
import com.draritia.vendorcart.bean.SearchBean;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {
    Context context;
    /**
     * The wildcard lets callers pass an ArrayList of any SearchBean subclass; entries can only be
     * read through it.
     */
    ArrayList<? extends SearchBean> arrayList;
    ArrayList<SearchBean> arrlist = new ArrayList<>();

    public SearchListAdapter(Context context, ArrayList<? extends SearchBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A local holder, so each call works only with the holder of the view it returns.
        Holder holder;
        if (convertView == null) {
            holder = new Holder();

            // Inflation and the view lookup happen once per new row; recycled rows reuse the
            // tagged Holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search, parent, false);
            holder.tvSearchText = (TextView) convertView.findViewById(R.id.tvSearchText);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }



        // Only the name is shown, whatever the subtype.
        holder.tvSearchText.setText(arrayList.get(position).getName());

        return convertView;
    }

    static class Holder {
        TextView tv_oStatus, tv_oGrandTotal, tv_oDate, tvSearchText;
    }
}
