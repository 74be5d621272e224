/*
 * Shows one WordPress page. It fetches the page by id, loads the first featured image with Picasso
 * into a header image, and renders the title and HTML content in a web view. The page id, API base
 * URL and right-to-left flag come in through the arguments set by newInstance. onCreate reads them
 * before onCreateView builds the service and starts the first load. Pull-to-refresh and the
 * Snackbar retry action both call refresh again.
 */
package com.ixralio.Agent_Action_Tips.wordpress;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixralio.Agent_Action_Tips.R;
import com.ixralio.Agent_Action_Tips.ServiceGenerator;
import com.ixralio.Agent_Action_Tips.wordpress.model.Page;
import com.ixralio.Agent_Action_Tips.wordpress.model.RequestError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import im.delight.android.webview.AdvancedWebView;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PageFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads, so both sides must use these same
     * constants.
     */
    private static final String ARG_PAGE_ID = "page-id";
    private static final String ARG_URL_API = "url-api";
    private static final String ARG_RTL_ENABLED = "rtl-enabled";
    private int pageId;
    private String urlApi;
    private boolean rtlEnabled;

    private IService service;
    private Context context;

    private SwipeRefreshLayout swipeRefreshLayout;
    private AdvancedWebView webView;
    private ImageView imgFeatured;

    /**
     * Values go into the arguments bundle because the framework recreates fragments through the
     * no-argument constructor and restores only their arguments.
     */
    public static PageFragment newInstance(int pageId, String urlApi, boolean rtlEnabled) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_ID, pageId);
        args.putString(ARG_URL_API, urlApi);
        args.putBoolean(ARG_RTL_ENABLED, rtlEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: page id 0, a null URL and
        // left-to-right layout.
        if (getArguments() != null) {
            pageId = getArguments().getInt(ARG_PAGE_ID);
            urlApi = getArguments().getString(ARG_URL_API);
            rtlEnabled = getArguments().getBoolean(ARG_RTL_ENABLED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wordpress_page, container, false);
        context = view.getContext();
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        imgFeatured = view.findViewById(R.id.imgFeatured);
        webView = view.findViewById(R.id.webView);

        swipeRefreshLayout.setOnRefreshListener(() -> refresh());

        // Dates in the JSON are parsed by DateSerializer, which is registered for java.util.Date.
        service = new ServiceGenerator(context, urlApi, new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateSerializer())
                .create()).createService(IService.class);

        // The first load starts only after every view is bound, because the callbacks use those
        // views.
        refresh();

        return view;
    }


    private void refresh() {
        // The spinner stays on for the whole request. Both callbacks turn it off before any other
        // check, so it stops even when the activity is gone.
        swipeRefreshLayout.setRefreshing(true);

        service.getPage(pageId).enqueue(new Callback<Page>() {
            @Override
            public void onResponse(Call<Page> call, Response<Page> response) {
                swipeRefreshLayout.setRefreshing(false);
                // The user may have left the screen before the request finished.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    Page page = response.body();


                    getActivity().runOnUiThread(() -> {
                        // Only the first featured media item is shown; with none, the header image
                        // is hidden.
                        if (page.getEmbeded().getFeaturedMedia() != null && page.getEmbeded().getFeaturedMedia().length > 0) {
                            Picasso.get().load(page.getEmbeded().getFeaturedMedia()[0].getSourceUrl())
                                    .error(R.drawable.loading_error)
                                    .into(imgFeatured);
                            imgFeatured.setVisibility(View.VISIBLE);
                        } else {
                            imgFeatured.setVisibility(View.GONE);
                        }

                        // The page link serves as the base URL, so relative links and images in
                        // the content resolve against the page; the empty last argument is the
                        // history URL.
                        webView.loadDataWithBaseURL(page.getLink(), document(rtlEnabled, page.getTitle().getRendered(),
                                page.getContent().getRendered()), "text/html", "UTF-8", "");
                    });
                } else {
                    RequestError error;
                    try {
                        // The server's JSON error body is parsed into RequestError; if reading or
                        // parsing fails, the generic invalid-request message is used.
                        error = new Gson().fromJson(response.errorBody().string(),
                                RequestError.class);
                    } catch (Exception e) {
                        error = new RequestError(context.getString(R.string.error_invalid_request));
                    }

                    final RequestError finalError = error;
                    getActivity().runOnUiThread(() -> Snackbar.make(getActivity().findViewById(android.R.id.content),
                            finalError.getMessage(),
                            Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.retry), view -> refresh())
                            .show());
                }
            }

            @Override
            public void onFailure(Call<Page> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                if (getActivity() == null) return;

                // A network failure shows the throwable's message with the same retry action.
                getActivity().runOnUiThread(() -> Snackbar.make(getActivity().findViewById(android.R.id.content),
                        t.getMessage(),
                        Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.retry), view -> refresh())
                        .show());
            }
        });
    }

    /**
     * The document that shows a page or a post in the web view.
     */
    static String document(boolean rtlEnabled, String title, String content) {
        // Wraps the content in a minimal HTML page whose CSS limits images and videos to the
        // screen width; when rtlEnabled is set, the root element carries dir='rtl'.
        StringBuilder sb = new StringBuilder();
        if (rtlEnabled) {
            sb.append("<html dir='rtl'>" + "<head>" + "<style>" + "img{max-width: 100%; width:auto; height: auto;}" + "video{max-width: 100%; width:auto; height: auto;}" + "</style>" + "</head>" + "<body>");
        } else {
            sb.append("<html>" + "<head>" + "<style>" + "img{max-width: 100%; width:auto; height: auto;}" + "video{max-width: 100%; width:auto; height: auto;}" + "</style>" + "</head>" + "<body>");
        }
        // An empty title adds no heading; otherwise, for example, the title About becomes
        // <h3>About</h3> ahead of the content, and both are inserted as HTML.
        if (!title.isEmpty())
            sb.append(String.format("<h3>%s</h3>", title));
        sb.append(content).append("</body></html>");
        return sb.toString();
    }
}
