/*
 * Hosts the pending and accepted order tabs in a ViewPager fed by SectionsPagerAdapter, plus a
 * date filter button and a profile button. The DateRangeFilter is created with the activity. Its
 * listener pushes each chosen range to every FragmentHome and FragmentAcceptedOrder that the
 * fragment manager holds at that moment. The profile button opens ProfileActivity with FROM set to
 * HOME.
 */
package com.draritia.vendorcart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draritia.vendorcart.R;
import com.draritia.vendorcart.fragment.FragmentAcceptedOrder;
import com.draritia.vendorcart.fragment.FragmentHome;
import com.draritia.vendorcart.fragment.SectionsPagerAdapter;
import com.draritia.vendorcart.utility.DateRangeFilter;
import com.google.android.material.tabs.TabLayout;

/**
 * The admin home: the pending and accepted orders in two tabs, the date filter of both, and the
 * way to the profile (customers, order lists, logout).
 */
public class HomeNewActivity extends AppCompatActivity {

    ImageButton ivFilter, ivProfile;
    TextView titleTv;
    ViewPager viewPager;

    /**
     * The listener looks the fragments up only when a range is chosen, so it reaches whichever
     * tabs exist then.
     */
    DateRangeFilter dateRangeFilter = new DateRangeFilter(this, new DateRangeFilter.Listener() {
        @Override
        public void onRange(String fromDate, String toDate) {
            // Each tab keeps the range for its later reloads.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // Fragments of other types in the manager's list are passed over.
                if (fragment instanceof FragmentHome) {
                    ((FragmentHome) fragment).filterByDate(fromDate, toDate);
                } else if (fragment instanceof FragmentAcceptedOrder) {
                    ((FragmentAcceptedOrder) fragment).filterByDate(fromDate, toDate);
                }
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        getSupportActionBar().hide();

        titleTv = findViewById(R.id.titleTv);
        titleTv.setText("Orders");

        viewPager = findViewById(R.id.view_pager);
        // Given this activity's support fragment manager, so the tab fragments land in the list
        // the filter listener walks.
        viewPager.setAdapter(new SectionsPagerAdapter(this, getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.tabs);
        // TabLayout takes its tab titles from the adapter's page titles and keeps tab and page
        // selection in step.
        tabs.setupWithViewPager(viewPager);

        ivFilter = findViewById(R.id.ivFilter);
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter is anchored on the button that opened it.
                dateRangeFilter.show(ivFilter);
            }
        });

        ivProfile = findViewById(R.id.ivProfile);
        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeNewActivity.this, ProfileActivity.class);
                // Marks under the FROM key that the profile was opened from this screen.
                i.putExtra("FROM", "HOME");
                startActivity(i);
            }
        });
    }
}
