/*
 * Hosts PageFragment in a plain activity against the local server and checks what it loads. It
 * covers a page's HTML document and featured image, and the error snackbar and retry for an
 * unknown id. It also checks that leaving before the answer arrives neither crashes nor leaves the
 * refresh spinner on.
 */
package com.ixralio.Agent_Action_Tips.wordpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixralio.Agent_Action_Tips.Host;
import com.ixralio.Agent_Action_Tips.R;

import im.delight.android.webview.AdvancedWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PageFragmentTest {
    /**
     * Set by show so tests can look up the snackbar, which lives in the activity rather than in
     * the fragment's view.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private View show(int pageId, boolean rtlEnabled) {
        PageFragment fragment = PageFragment.newInstance(pageId, Host.URL, rtlEnabled);
        activity = Host.show(fragment);
        // Non-null at once because Host.show commits with commitNow.
        return fragment.getView();
    }

    private static ShadowWebView.LoadDataWithBaseURL loaded(View view) throws Exception {
        ShadowWebView webView = shadowOf((AdvancedWebView) view.findViewById(R.id.webView));
        // The page comes over the network, so the looper runs until the web view has been given
        // data.
        Host.runUntil(() -> webView.getLastLoadDataWithBaseURL() != null);
        return webView.getLastLoadDataWithBaseURL();
    }

    @Test
    public void showsThePageAtItsLink() throws Exception {
        View view = show(100, true);
        ShadowWebView.LoadDataWithBaseURL load = loaded(view);
        assertEquals("http://127.0.0.1:8089/?p=100", load.baseUrl);
        // With right-to-left on, the document opens with dir='rtl' and puts the title in an h3
        // just before the content.
        assertTrue(load.data, load.data.startsWith("<html dir='rtl'>")
                && load.data.contains("<h3>About us</h3><p>Tips for agents in the field, written by agents.</p>"));
        ImageView imgFeatured = view.findViewById(R.id.imgFeatured);
        Host.runUntil(() -> imgFeatured.getDrawable() != null);
        // A value of -1 means the drawable came from downloaded bytes, not from the noimage
        // resource.
        assertEquals(-1, shadowOf(imgFeatured.getDrawable()).getCreatedFromResId());

        // A page with no title and no featured media.
        View untitled = show(101, false);
        load = loaded(untitled);
        // Without right-to-left the html tag has no dir attribute. Without a title the body starts
        // straight with the content.
        assertTrue(load.data, load.data.startsWith("<html><head>") && load.data.contains("<body><p>A page without a title.</p>"));
        // A page with no featured media hides the image view.
        assertEquals(View.GONE, untitled.findViewById(R.id.imgFeatured).getVisibility());
    }

    @Test
    public void anUnknownPageShowsTheErrorWithRetry() throws Exception {
        // Page 7 does not exist, so the snackbar shows the server's error message.
        View view = show(7, false);
        Host.runUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Invalid post ID.", ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Refreshing stops once the failure is reported.
        assertTrue(!swipeRefreshLayout.isRefreshing());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The snackbar action runs the retry, which turns refreshing back on before the looper
        // runs again.
        assertTrue(swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void leavingBeforeTheAnswerArrivesIsHarmless() throws Exception {
        // A page, an error and no answer at all.
        for (PageFragment fragment : new PageFragment[]{PageFragment.newInstance(100, Host.URL, false),
                PageFragment.newInstance(7, Host.URL, false), PageFragment.newInstance(100, "http://127.0.0.1:1/", false)}) {
            activity = Host.show(fragment);
            SwipeRefreshLayout swipeRefreshLayout = fragment.getView().findViewById(R.id.swipeRefreshLayout);
            // Removing the fragment right after showing it lets the answer or the error arrive
            // with no view attached. Robolectric rethrows anything that fails on the looper, and
            // the spinner must still end up off.
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            Host.runUntil(() -> !swipeRefreshLayout.isRefreshing());
        }
    }
}
