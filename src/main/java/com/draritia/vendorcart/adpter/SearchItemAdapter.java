/*
 * A BaseAdapter for list-style widgets that shows each ItemBean's name and group name. Row views
 * are reused through a Holder stored in each view's tag.
 */
package com.draritia.vendorcart.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draritia.vendorcart.R;
import com.draritia.vendorcart.bean.ItemBean;

import java.util.ArrayList;

public class SearchItemAdapter extends BaseAdapter {
    Context context;
    /**
     * One shared field, reassigned on every getView, so it only matches the row being built during
     * that call.
     */
    Holder holder = null;
    ArrayList<ItemBean> arrayList, arrlist = new ArrayList<>();

    int count = 1;

    public SearchItemAdapter(Context context, ArrayList<ItemBean> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        // No observer is registered while the constructor runs, so this notification reaches
        // nobody.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No null guard: the list must be non-null.
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated and its views looked up once; a recycled row gets its Holder back
        // from the tag.
        if (convertView == null) {
            holder = new Holder();

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_list, parent, false);
            holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
            holder.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        // Both texts are set on every call, so recycled rows never show the previous item.
        holder.tvItemName.setText(arrayList.get(position).getName());
        holder.tvGroupName.setText(arrayList.get(position).getGroupName());
        return convertView;
    }



    static class Holder {
        TextView tvItemName, tvGroupName;
    }
}
