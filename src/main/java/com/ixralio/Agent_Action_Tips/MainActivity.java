/*
 * Connects the bottom navigation to one fragment container. Each selected item builds a new
 * fragment from string, boolean and integer resources and swaps it in. A fresh launch selects the
 * post tabs by hand.
 */
package com.ixralio.Agent_Action_Tips;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixralio.Agent_Action_Tips.wordpress.PageFragment;
import com.ixralio.Agent_Action_Tips.wordpress.WordPressTabFragment;

/**
 * The launcher: bottom navigation between the post tabs and the page, built from the settings in
 * res/values/settings.xml.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        // Returning true lets the navigation bar mark the tapped item as selected.
        navigation.setOnItemSelectedListener(item -> {
            show(item.getItemId());
            return true;
        });
        // After recreation the fragment manager restores the fragment shown before.
        if (savedInstanceState == null) {
            show(R.id.navigation_posts);
        }
    }

    private void show(int itemId) {
        String urlApi = getString(R.string.wordpress_url);
        boolean rtlEnabled = getResources().getBoolean(R.bool.rtl_enabled);
        Fragment fragment;
        // Any item other than the page item, including the posts item, gets the tab fragment.
        if (itemId == R.id.navigation_page) {
            fragment = PageFragment.newInstance(getResources().getInteger(R.integer.page_id), urlApi, rtlEnabled);
        } else {
            // valueOf throws IllegalArgumentException unless the template string exactly matches
            // the name of a TEMPLATE constant.
            fragment = WordPressTabFragment.newInstance(TEMPLATE.valueOf(getString(R.string.template)), urlApi,
                    getString(R.string.category1), getString(R.string.subtitle1),
                    getString(R.string.category2), getString(R.string.subtitle2),
                    getString(R.string.category3), getString(R.string.subtitle3), rtlEnabled);
        }
        // replace removes whatever fragment the container held, so only one screen is live at a
        // time.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
