/*
 * Shows two swipeable tabs, Add Field and History, each a fragment that FragmentPagerItemAdapter
 * creates, with a SmartTabLayout strip bound to the pager. The options menu is built by hand with
 * two items. Logout drops the stored user through SplashActivity's shared database, returns to
 * LoginActivity and finishes this screen. Any other item opens FormActivity with a slide-in
 * animation.
 */
package com.fentenix.gdusampleapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.fentenix.gdusampleapp.Fragment.FragmentAddField;
import com.fentenix.gdusampleapp.Fragment.FragmentHistory;
import com.fentenix.gdusampleapp.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * The signed-in user's screen: a page to add a field and a page with the saved GDU history.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Item ids given to menu.add. onOptionsItemSelected tests only MENU_LOGOUT, so every other id,
     * MENU_CALCULATOR included, opens FormActivity.
     */
    public static final int MENU_CALCULATOR = 1, MENU_LOGOUT = 2;
    FragmentPagerItemAdapter adapter;
    SmartTabLayout viewPagerTab;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Tabs follow the add order: page 0 is FragmentAddField and page 1 is FragmentHistory, and
        // the titles become the tab labels.
        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("Add Field", FragmentAddField.class)
                .add("History", FragmentHistory.class)
                .create());
        viewPager = findViewById(R.id.viewpager);
        viewPagerTab = findViewById(R.id.viewpagertab);
        viewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_CALCULATOR, Menu.NONE, "GDU Calculator");
        menu.add(Menu.NONE, MENU_LOGOUT, Menu.NONE, "Logout");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_LOGOUT) {
            // The stored user is cleared first, so the next launch counts zero user rows and goes
            // to LoginActivity; finish then takes this screen off the back stack.
            SplashActivity.mDatabase.dropUserData();
            startActivity(new Intent(HomeActivity.this, LoginActivity.class));
            finish();
        } else {
            startActivity(new Intent(HomeActivity.this, FormActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
        return true;
    }
}
