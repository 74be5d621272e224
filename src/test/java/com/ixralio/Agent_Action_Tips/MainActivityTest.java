/*
 * Runs MainActivity against the local server. The default screen must be the post tabs, with the
 * first category's newest post on top. Choosing the page item must load a page whose link becomes
 * the web view's base URL.
 */
package com.ixralio.Agent_Action_Tips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import im.delight.android.webview.AdvancedWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnThePostTabsThenShowsThePage() throws Exception {
        Host.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        // There is one tab for each of the three category and subtitle pairs that MainActivity
        // passes in.
        assertEquals(3, tabLayout.getTabCount());
        assertEquals("Tips", tabLayout.getTabAt(0).getText());
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        Host.runUntil(() -> recyclerView.getChildCount() > 0);
        TextView title = recyclerView.getChildAt(0).findViewById(R.id.txtTitle);
        assertEquals("Reading a room before you speak", title.getText().toString());

        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_page);
        // Selecting the item commits a replace that runs on the looper, so the web view appears
        // only after that.
        Host.runUntil(() -> activity.findViewById(R.id.webView) != null);
        AdvancedWebView webView = activity.findViewById(R.id.webView);
        // The page itself arrives over the network, later than the view.
        Host.runUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertEquals("http://127.0.0.1:8089/?p=100", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
    }
}
