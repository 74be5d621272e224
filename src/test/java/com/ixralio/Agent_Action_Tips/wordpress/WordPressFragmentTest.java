/*
 * Tests WordPressFragment, its PostViewModel and adapter, WordPressTabFragment and the detail
 * activity against the local server. Most tests show a fragment through Host.show, then let
 * Host.runUntil run the looper until the paged list, a snackbar or an image has arrived. They then
 * read the views or the view model. ViewModelProviders.of(fragment) returns the same instance the
 * fragment observes, so tests can call refresh and watch request states directly.
 */
package com.ixralio.Agent_Action_Tips.wordpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixralio.Agent_Action_Tips.Host;
import com.ixralio.Agent_Action_Tips.R;
import com.ixralio.Agent_Action_Tips.RequestState;
import com.ixralio.Agent_Action_Tips.TEMPLATE;
import com.ixralio.Agent_Action_Tips.wordpress.model.Post;

import im.delight.android.webview.AdvancedWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.text.DateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WordPressFragmentTest {
    /**
     * The host activity of the last fragment shown, kept for snackbar lookups and started intents.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private View show(Fragment fragment) {
        activity = Host.show(fragment);
        return fragment.getView();
    }

    private RecyclerView listOf(TEMPLATE template, boolean rtlEnabled) throws Exception {
        // Shows category 1 with the given template and returns once the first rows are laid out.
        RecyclerView recyclerView = show(WordPressFragment.newInstance(template, Host.URL, "1", rtlEnabled)).findViewById(R.id.recyclerView);
        Host.runUntil(() -> recyclerView.getChildCount() > 0);
        return recyclerView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCategoryNewestFirstAndPagesOn() throws Exception {
        // Post dates are in GMT, so a zone far from it makes the conversion visible: 08:00 GMT
        // must read as 17:00 in Tokyo.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        RecyclerView recyclerView = listOf(TEMPLATE.TEMPLATE1, false);
        // Newest first, so this is the latest post in category 1.
        assertEquals("Reading a room before you speak", text(recyclerView.getChildAt(0), R.id.txtTitle));
        // The expected text is built with the same formatter and the default zone just set.
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date.from(Instant.parse("2024-03-28T08:00:00Z"))),
                text(recyclerView.getChildAt(0), R.id.txtDate));
        assertEquals("Notes & sketches on the move", text(recyclerView.getChildAt(2), R.id.txtTitle));
        ImageView noImage = recyclerView.getChildAt(0).findViewById(R.id.imgFeatured);
        // The first post has no featured media, so its row shows the noimage resource.
        assertEquals(R.drawable.noimage, shadowOf(noImage.getDrawable()).getCreatedFromResId());
        ImageView featured = recyclerView.getChildAt(1).findViewById(R.id.imgFeatured);
        Host.runUntil(() -> featured.getDrawable() != null);
        // The second row's image was downloaded, so it has no resource id and reads -1.
        assertEquals(-1, shadowOf(featured.getDrawable()).getCreatedFromResId());
        // 24 posts in category 1: the second page of 20 follows while X-WP-TotalPages says 2.
        Host.runUntil(() -> recyclerView.getAdapter().getItemCount() == 24);
    }

    @Test
    public void refreshLoadsAgainFromPageOne() throws Exception {
        // Category 2 lists three posts, so a single request fills the list.
        WordPressFragment fragment = WordPressFragment.newInstance(TEMPLATE.TEMPLATE1, Host.URL, "2", false);
        show(fragment);
        PostViewModel viewModel = ViewModelProviders.of(fragment).get(PostViewModel.class);
        Host.runUntil(() -> viewModel.itemPagedList.getValue() != null && viewModel.itemPagedList.getValue().size() == 3);
        // Kept to tell the old list apart from the one that refresh builds.
        PagedList<Post> before = viewModel.itemPagedList.getValue();
        viewModel.refresh();
        // Waits for a new PagedList instance. Since its first id matches the old first id, the
        // list was loaded again from page one and not appended to.
        Host.runUntil(() -> viewModel.itemPagedList.getValue() != before && viewModel.itemPagedList.getValue().size() == 3);
        assertEquals(before.get(0).getId(), viewModel.itemPagedList.getValue().get(0).getId());
    }

    @Test
    public void aPostWithAnEditedTitleOrDateIsBoundAgain() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer()).create();
        // Only id, rendered title and date_gmt are filled in. The two %s placeholders take the
        // title and the date.
        String json = "{\"id\":1,\"title\":{\"rendered\":\"%s\"},\"date_gmt\":\"%s\"}";
        Post post = gson.fromJson(String.format(json, "A", "2024-03-28T08:00:00"), Post.class);
        // With the same title and date the contents count as the same, so the row is not bound
        // again.
        assertTrue(WordPressAdapter.DIFF_CALLBACK.areContentsTheSame(post, gson.fromJson(String.format(json, "A", "2024-03-28T08:00:00"), Post.class)));
        // A changed title alone makes the contents differ.
        assertFalse(WordPressAdapter.DIFF_CALLBACK.areContentsTheSame(post, gson.fromJson(String.format(json, "B", "2024-03-28T08:00:00"), Post.class)));
        // So does a date one day later with the same title.
        assertFalse(WordPressAdapter.DIFF_CALLBACK.areContentsTheSame(post, gson.fromJson(String.format(json, "A", "2024-03-29T08:00:00"), Post.class)));
    }

    @Test
    public void aDestroyedViewLeavesNoObservers() throws Exception {
        WordPressFragment fragment = WordPressFragment.newInstance(TEMPLATE.TEMPLATE1, Host.URL, "1", false);
        show(fragment);
        PostViewModel viewModel = ViewModelProviders.of(fragment).get(PostViewModel.class);
        // Detaching destroys the fragment's view, after which no observer may remain on either
        // LiveData.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        assertFalse(viewModel.itemPagedList.hasObservers() || viewModel.getRequestState().hasObservers());
    }

    private String snackbarAfterLoading(WordPressFragment fragment) throws Exception {
        show(fragment);
        // Waits for any snackbar, since each failure reports through one.
        Host.runUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void failedLoadsShowTheirMessageAndRetryLoadsAgain() throws Exception {
        // Version 1 of the route is unknown, so the snackbar shows the server's own error message.
        assertEquals("No route was found matching the URL and request method.", snackbarAfterLoading(
                WordPressFragment.newInstance(TEMPLATE.TEMPLATE1, "http://127.0.0.1:8089/wp-json/wp/v1/", "1", false)));
        // Against the site root the app falls back to its error_invalid_request string.
        assertEquals(activity.getString(R.string.error_invalid_request), snackbarAfterLoading(
                WordPressFragment.newInstance(TEMPLATE.TEMPLATE1, "http://127.0.0.1:8089/", "1", false)));
        WordPressFragment refused = WordPressFragment.newInstance(TEMPLATE.TEMPLATE1, "http://127.0.0.1:1/", "1", false);
        // Nothing listens on port 1, so the connection failure's message names that address and
        // port.
        assertTrue(snackbarAfterLoading(refused).contains("127.0.0.1:1"));

        List<RequestState.STATE> states = new ArrayList<>();
        // observeForever delivers the current FAILED state at once, which becomes the first of the
        // three entries.
        ViewModelProviders.of(refused).get(PostViewModel.class).getRequestState().observeForever(state -> states.add(state.getState()));
        // Retry then reports RUNNING followed by a second FAILED.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Host.runUntil(() -> states.size() == 3);
        assertEquals(Arrays.asList(RequestState.STATE.FAILED, RequestState.STATE.RUNNING, RequestState.STATE.FAILED), states);
    }

    @Test
    public void eachTemplateListsThePostsInItsLayout() throws Exception {
        for (TEMPLATE template : TEMPLATE.values()) {
            RecyclerView recyclerView = listOf(template, false);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // A layout manager that isn't a grid counts as one column.
            int columns = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
            // Templates 3 and 4 lay posts out in two columns, and all the others in one.
            assertEquals(template.name(), template == TEMPLATE.TEMPLATE3 || template == TEMPLATE.TEMPLATE4 ? 2 : 1, columns);
            // Only TEMPLATE6 rows have no featured image view.
            assertEquals(template.name(), template == TEMPLATE.TEMPLATE6, recyclerView.getChildAt(0).findViewById(R.id.imgFeatured) == null);
        }
    }

    @Test
    public void tappingAPostOpensItsDetail() throws Exception {
        // Right-to-left is turned on to check that the flag reaches the detail screen.
        RecyclerView recyclerView = listOf(TEMPLATE.TEMPLATE1, true);
        Intent intent = null;
        // The second tap shows the interstitial first.
        for (int tap = 0; tap < 2; tap++) {
            recyclerView.getChildAt(1).performClick();
            // getNextStartedActivity removes what it returns, so each tap must start the detail
            // activity itself. The last intent is kept.
            intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WordPressDetailActivity.class.getName(), intent.getComponent().getClassName());
        }
        // Built from the tapped row's intent, which carries the post and the flag.
        WordPressDetailActivity detail = Robolectric.buildActivity(WordPressDetailActivity.class, intent).setup().get();
        View content = detail.findViewById(android.R.id.content);
        assertEquals("Tom Berg", text(content, R.id.txtAuthor));
        // The detail screen and the row format the date the same way.
        assertEquals(text(recyclerView.getChildAt(1), R.id.txtDate), text(content, R.id.txtDate));
        ShadowWebView.LoadDataWithBaseURL load = shadowOf((AdvancedWebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        // The post's link becomes the web view's base URL.
        assertEquals("http://127.0.0.1:8089/?p=2", load.baseUrl);
        assertTrue(load.data, load.data.startsWith("<html dir='rtl'>")
                && load.data.contains("<h3>Five checks before a field day</h3><p>Five checks before a field day.</p>"));
    }

    @Test
    public void theTabStripShowsOnlyWithMoreThanOneTab() throws Exception {
        // Categories come as category and subtitle pairs, and each tab shows its subtitle. A pair
        // with a null subtitle gets no tab, so this call yields two.
        View two = show(WordPressTabFragment.newInstance(TEMPLATE.TEMPLATE1, Host.URL, "1", "Tips", "2", "Gear", "3", null, false));
        assertEquals(2, ((TabLayout) two.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals(View.VISIBLE, two.findViewById(R.id.tabLayout).getVisibility());
        View one = show(WordPressTabFragment.newInstance(TEMPLATE.TEMPLATE1, Host.URL, "1", "Tips", "2", null, "3", null, false));
        // With a single tab the strip is hidden.
        assertEquals(View.GONE, one.findViewById(R.id.tabLayout).getVisibility());
    }
}
