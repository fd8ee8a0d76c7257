/*
 * Supplies the two pages of a tabbed pager, with the pending-orders FragmentHome at position 0 and
 * FragmentAcceptedOrder at position 1, each titled from TAB_TITLES. getCount and the two-entry
 * title array fix the page count at two.
 */
package com.draritia.vendorcart.fragment;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.draritia.vendorcart.R;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_text_1, R.string.tab_text_2};
    private final Context mContext;
    private Fragment fragment;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        // With this behavior only the visible page reaches onResume, so each order list runs
        // getOrders when its tab becomes current, not when it is preloaded.
        super(fm,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                // The pager position doubles as the section index, so FragmentHome receives 0 here
                // rather than its default of 1.
                fragment=FragmentHome.newInstance(position);
                break;

            case 1:
                fragment=FragmentAcceptedOrder.newInstance(position);
                break;

            case 3:
                fragment=FragmentHome.newInstance(position+1);
                break;

        }

        return fragment;

    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Two pages, one for each title in TAB_TITLES.
        return 2;
    }
}
