package com.draritia.vendorcart.adpter;

import android.content.Context;

import com.draritia.vendorcart.bean.CategoryBean;

import java.util.ArrayList;

/**
 * Category search hits under a search box, one name a row. Keeps the caller's list, which the
 * caller refills before notifyDataSetChanged.
 */
public class SearchICatAdapter extends SearchListAdapter {

    public SearchICatAdapter(Context context, ArrayList<CategoryBean> list) {
        super(context, list);
    }
}
