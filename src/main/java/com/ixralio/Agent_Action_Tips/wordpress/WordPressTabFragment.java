/*
 * Hosts up to three WordPressFragment lists for one WordPress API address, each with its own
 * category, as pages of a ViewPager with a TabLayout above it. newInstance stores the template,
 * the URL, three category and subtitle pairs and the right-to-left flag as arguments, and onCreate
 * reads them back. onCreateView builds one page per present subtitle, and all pages share the
 * template, URL and flag. The inner ViewPagerAdapter keeps pages and titles in two parallel lists,
 * and setupWithViewPager reads these to label the tabs.
 */
package com.ixralio.Agent_Action_Tips.wordpress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixralio.Agent_Action_Tips.R;
import com.ixralio.Agent_Action_Tips.TEMPLATE;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class WordPressTabFragment extends Fragment {

    private static final String ARG_TEMPLATE = "template";

    /**
     * Unlike in WordPressFragment there is no default here, so this stays null when there are no
     * arguments.
     */
    private TEMPLATE template;

    private static final String ARG_URL_API = "url-api";

    private String urlApi;

    private static final String ARG_CATEGORY1 = "category1";

    private String category1;

    private static final String ARG_SUBTITLE1 = "subtitle1";

    private String subtitle1;

    private static final String ARG_CATEGORY2 = "category2";

    private String category2;

    private static final String ARG_SUBTITLE2 = "subtitle2";

    private String subtitle2;

    private static final String ARG_CATEGORY3 = "category3";

    private String category3;

    private static final String ARG_SUBTITLE3 = "subtitle3";

    private String subtitle3;

    private static final String ARG_RTL_ENABLED = "rtl-enabled";

    private boolean rtlEnabled;

    public WordPressTabFragment() {

    }


    public static WordPressTabFragment newInstance(TEMPLATE template, String url, String category1, String subtitle1,
                                                   String category2, String subtitle2, String category3, String subtitle3, boolean rtlEnabled) {
        WordPressTabFragment fragment = new WordPressTabFragment();
        Bundle args = new Bundle();
        // Stored by ordinal, the same convention WordPressFragment uses, so both depend on the
        // order of the TEMPLATE constants.
        args.putInt(ARG_TEMPLATE, template.ordinal());
        args.putString(ARG_URL_API, url);
        args.putString(ARG_CATEGORY1, category1);
        args.putString(ARG_SUBTITLE1, subtitle1);
        args.putString(ARG_CATEGORY2, category2);
        args.putString(ARG_SUBTITLE2, subtitle2);
        args.putString(ARG_CATEGORY3, category3);
        args.putString(ARG_SUBTITLE3, subtitle3);
        args.putBoolean(ARG_RTL_ENABLED, rtlEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            template = TEMPLATE.values()[getArguments().getInt(ARG_TEMPLATE)];
            urlApi = getArguments().getString(ARG_URL_API);
            category1 = getArguments().getString(ARG_CATEGORY1);
            subtitle1 = getArguments().getString(ARG_SUBTITLE1);
            category2 = getArguments().getString(ARG_CATEGORY2);
            subtitle2 = getArguments().getString(ARG_SUBTITLE2);
            category3 = getArguments().getString(ARG_CATEGORY3);
            subtitle3 = getArguments().getString(ARG_SUBTITLE3);
            rtlEnabled = getArguments().getBoolean(ARG_RTL_ENABLED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        ViewPager viewPager = view.findViewById(R.id.viewPager);

        // Uses the child fragment manager because the pages are fragments nested inside this one.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // The first page is always added, even when subtitle1 is null.
        adapter.addFragment(WordPressFragment.newInstance(template, urlApi, category1, rtlEnabled), subtitle1);
        // Later pages depend on the subtitle, not the category, so a null subtitle2 skips
        // category2 even if it is set. For example, subtitle2 null and subtitle3 "News" give two
        // pages, with the category3 list at position 1.
        if (subtitle2 != null)
            adapter.addFragment(WordPressFragment.newInstance(template, urlApi, category2, rtlEnabled), subtitle2);
        if (subtitle3 != null)
            adapter.addFragment(WordPressFragment.newInstance(template, urlApi, category3, rtlEnabled), subtitle3);

        //Jika tab cuma 1, tab nya jgn sampe ditampilkan
        if (adapter.getCount() == 1) {
            tabLayout.setVisibility(View.GONE);
        }

        // The adapter is filled before it is set, and setupWithViewPager runs after that, so the
        // tabs come from the final page count and titles.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Index i in both lists refers to the same page. addFragment is the only place either list
         * grows, which keeps them the same length.
         */
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();


        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // The position comes from the ViewPager and stays below getCount.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public void addFragment(Fragment fragment, String fragmentTitle) {
            fragmentList.add(fragment);
            fragmentTitleList.add(fragmentTitle);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the subtitle given with the page, which can be null for the first page.
            return fragmentTitleList.get(position);
        }
    }
}
