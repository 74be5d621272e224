/*
 * Order matters here. Host.start must run before the activity is built, so that Picasso has its
 * provider and the server is listening. Each later step runs the looper until its views are ready
 * before reading them. It prints the tabs, then one line per row, then the page text.
 */
package com.ixralio.Agent_Action_Tips;

import static org.robolectric.Shadows.shadowOf;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import im.delight.android.webview.AdvancedWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here, not a test: Robolectric launches MainActivity with the manifest's
 * Application against the WordPress stand-in, runs the main looper until the first page and its
 * images have arrived, and prints what the screen shows; then the page. The test run leaves it out:
 * mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // First waits for rows, then for every visible row to have a drawable, because Picasso
        // sets the images later on the main looper.
        Host.runUntil(() -> recyclerView.getChildCount() > 0);
        Host.runUntil(() -> {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                // A null drawable means that row's image, fallback or loaded, has not been set
                // yet.
                if (((ImageView) recyclerView.getChildAt(i).findViewById(R.id.imgFeatured)).getDrawable() == null) return false;
            }
            return true;
        });
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The selected tab is printed in brackets and the others are padded with spaces, so a
            // selected first tab named Tips prints as [Tips].
            System.out.println((tabLayout.getSelectedTabPosition() == i ? "[" : " ") + tabLayout.getTabAt(i).getText()
                    + (tabLayout.getSelectedTabPosition() == i ? "]" : " "));
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View row = recyclerView.getChildAt(i);
            // getCreatedFromResId gives the resource id for a drawable made from resources and -1
            // for one decoded from downloaded bytes. That difference tells noimage apart from a
            // real featured image.
            int image = shadowOf(((ImageView) row.findViewById(R.id.imgFeatured)).getDrawable()).getCreatedFromResId();
            System.out.println("  " + ((TextView) row.findViewById(R.id.txtTitle)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.txtDate)).getText() + " | "
                    + (image == R.drawable.noimage ? "no image" : "featured image"));
        }

        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_page);
        // The page fragment's view exists only after the replace transaction has run on the
        // looper, so the null check must come first.
        Host.runUntil(() -> activity.findViewById(R.id.webView) != null
                && shadowOf((AdvancedWebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf((AdvancedWebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // Cutting at <body> drops the head, so fromHtml prints only the page text. The document
        // must contain that tag.
        System.out.println("Page: " + Html.fromHtml(page.substring(page.indexOf("<body>"))));
    }
}
