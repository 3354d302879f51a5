/*
 * Shows one field's details as four swipeable tabs, backed by fragments in a ViewPager with a
 * SmartTabLayout strip. onCreate copies the intent extras into public static fields, which are
 * readable from anywhere in the process and keep the last values received. Only a "History" caller
 * also supplies the ten gdu values. The pager and tabs are built after the fields are stored. Tab
 * labels, icons and the screen title are all chosen by position index 0 to 3.
 */
package com.fentenix.gdusampleapp.Activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenix.gdusampleapp.Fragment.Fragment5DayForecast;
import com.fentenix.gdusampleapp.Fragment.FragmentFieldInfo;
import com.fentenix.gdusampleapp.Fragment.FragmentGraph;
import com.fentenix.gdusampleapp.Fragment.FragmentHistoricGDU;
import com.fentenix.gdusampleapp.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class DetailsActivity extends AppCompatActivity
{
    FragmentPagerItemAdapter adapter;
    SmartTabLayout viewPagerTab;
    public ViewPager viewPager;
    /**
     * Because these are static, each launch overwrites them. If the caller is not "History", gdu1
     * to gdu10 keep whatever an earlier History launch stored, or stay null.
     */
    public static String caller,zipCode,fieldName,datePlanted,gdu1,gdu2,gdu3,gdu4,gdu5,gdu6,gdu7,gdu8,gdu9,gdu10,locationID,prettyDate;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Toolbar toolbar = findViewById(R.id.details_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backicon1);
        // When there are no extras at all, every static field keeps its previous value.
        Bundle b = getIntent().getExtras();
        if(b != null)
        {
            caller = b.getString("caller");
            fieldName = b.getString("fieldName");
            datePlanted = b.getString("datePlanted");
            zipCode = b.getString("zipCode");
            locationID = b.getString("locationid");
            prettyDate = b.getString("prettydate");
            // Requires a non-null "caller" extra whenever extras are present.
            if(caller.equals("History"))
            {
                gdu1 = b.getString("gdu1");
                gdu2 = b.getString("gdu2");
                gdu3 = b.getString("gdu3");
                gdu4 = b.getString("gdu4");
                gdu5 = b.getString("gdu5");
                gdu6 = b.getString("gdu6");
                gdu7 = b.getString("gdu7");
                gdu8 = b.getString("gdu8");
                gdu9 = b.getString("gdu9");
                gdu10 = b.getString("gdu10");
            }
        }
        // Runs after the extras are stored, so the static fields are set before the adapter and
        // pager are created.
        initializations();
        onClickListeners();
        // The title starts empty; the page-scroll listener below sets it.
        setTitle("");
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

    private void setupViewPager()
    {
        viewPager.setAdapter(adapter);
        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter)
            {
                View customView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_tab_layout,container,false);
                TextView textView = customView.findViewById(R.id.tab_text);
                ImageView imageView = customView.findViewById(R.id.tab_img);
                // These indexes must follow the order of the adapter items in initializations (0
                // is FragmentFieldInfo, 3 is FragmentGraph). These labels replace the adapter's
                // string-resource titles on the tabs. Any position past 3 would get the unmodified
                // layout.
                if(position==0)
                {
                    textView.setText("10-Day");
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.forcast_wyt));
                }
                else if(position==1)
                {
                    textView.setText("5-Day");
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.forcast_wyt));
                }
                else if(position==2)
                {
                    textView.setText("Historic");
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.history_icon_wyt));
                }
                else if(position==3)
                {
                    textView.setText("Graph");
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.graph_wyt));
                }
                return customView;
            }
        });
        // onPageScrolled reports the leftmost visible page. Dragging from page 1 toward page 2
        // keeps position 1, and the title stays "5-Day Forecast" until page 2 settles. Dragging
        // back from 2 to 1 reports 1 at once.
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                if(position==0)
                {
                    setTitle("10-Day Forecast");
                }
                else if(position==1)
                {
                    setTitle("5-Day Forecast");
                }
                else if(position==2)
                {
                    setTitle("Historic GDU");
                }
                else if(position==3)
                {
                    setTitle("Forecast Graph");
                }
            }
            @Override
            public void onPageSelected(int position) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // SmartTabLayout builds its tab views when the pager is attached, so the custom tab
        // provider and listener are registered before this call.
        viewPagerTab.setViewPager(viewPager);
        viewPagerTab.setBackgroundColor(Color.parseColor("#388e3c"));
    }

    private void onClickListeners()
    {

    }
    private void initializations()
    {
        // The order of these four items defines the page positions 0 to 3 used by the tab and
        // title switches.
        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(R.string.tab1, FragmentFieldInfo.class)
                .add(R.string.tab2, Fragment5DayForecast.class)
                .add(R.string.tab3, FragmentHistoricGDU.class)
                .add(R.string.tab4, FragmentGraph.class)
                .create());
        viewPager = findViewById(R.id.viewpager);
        viewPagerTab = findViewById(R.id.viewpagertab);
        // setupViewPager needs adapter, viewPager and viewPagerTab already assigned, so it must
        // stay last.
        setupViewPager();

    }
}
