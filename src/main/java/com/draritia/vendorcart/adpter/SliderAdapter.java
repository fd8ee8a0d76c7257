/*
 * Feeds an image slider built on the autoimageslider library: each page loads one image address
 * from a string list into an ImageView with Glide, scaled with fitCenter. The page count is the
 * list's size.
 */
package com.draritia.vendorcart.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draritia.vendorcart.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterViewHolder> {

    /**
     * A final reference to the caller's list, not a copy, so later changes to that list change the
     * pages.
     */
    private final List<String> mSliderItems;
    Context mContext;

    public SliderAdapter(Context mContext, ArrayList<String> dateItems) {
        this.mSliderItems = dateItems;
        this.mContext = mContext;
    }

    @Override
    public SliderAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
        // With a null root, the layout's root-level layout_ attributes are not turned into layout
        // parameters.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_layout, null);
        return new SliderAdapterViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterViewHolder viewHolder, int position) {

        String sliderItem = mSliderItems.get(position);
        // The string is loaded as is, with no base URL added, so it must already be a full
        // address.
        Glide.with(mContext)
                .load(sliderItem)
                .fitCenter()
                .into(viewHolder.imageViewBackground);
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    static class SliderAdapterViewHolder extends SliderViewAdapter.ViewHolder {

        /**
         * Keeps its own reference to the page view next to the one held by the base holder.
         */
        View itemView;
        ImageView imageViewBackground;

        public SliderAdapterViewHolder(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.myimage);
            this.itemView = itemView;
        }
    }

}
