/*
 * Shows a paged, pull-to-refresh list of posts loaded from a WordPress API address and optional
 * categories, and opens a detail screen when a post is tapped. newInstance packs the settings into
 * arguments, and onCreate unpacks them. onCreateView picks the list layout from the template, gets
 * a PostViewModel built by PostViewModelFactory, and binds its paged list and request state to the
 * adapter and the refresh indicator. A tap goes through the interstitial helper before
 * WordPressDetailActivity starts with the post and the right-to-left flag.
 */
package com.ixralio.Agent_Action_Tips.wordpress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixralio.Agent_Action_Tips.InterstitialAdHelper;
import com.ixralio.Agent_Action_Tips.R;
import com.ixralio.Agent_Action_Tips.RequestState;
import com.ixralio.Agent_Action_Tips.TEMPLATE;
import com.ixralio.Agent_Action_Tips.wordpress.model.Post;
import com.google.android.material.snackbar.Snackbar;

public class WordPressFragment extends Fragment {

    private static final String ARG_TEMPLATE = "template";
    private static final String ARG_URL_API = "url-api";
    private static final String ARG_CATEGORIES = "categories";
    private static final String ARG_RTL_ENABLED = "rtl-enabled";

    /**
     * Defaults to TEMPLATE1 so that layout selection still has a value when no arguments were set.
     */
    private TEMPLATE template = TEMPLATE.TEMPLATE1;
    private String urlApi;
    private String categories;
    private boolean rtlEnabled;

    private PostViewModel postViewModel;
    private WordPressAdapter adapter;
    private InterstitialAdHelper interstitialAdHelper;

    public WordPressFragment() {
        // Required empty public constructor
    }

    public static WordPressFragment newInstance(TEMPLATE template, String url, String categories, boolean rtlEnabled) {
        WordPressFragment fragment = new WordPressFragment();
        Bundle args = new Bundle();
        // The template travels as its enum ordinal, so reordering the TEMPLATE constants changes
        // which template a restored fragment gets.
        args.putInt(ARG_TEMPLATE, template.ordinal());
        args.putString(ARG_URL_API, url);
        args.putString(ARG_CATEGORIES, categories);
        args.putBoolean(ARG_RTL_ENABLED, rtlEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Indexes values() with the stored ordinal; a missing key reads as 0, which is the
            // first constant.
            template = TEMPLATE.values()[getArguments().getInt(ARG_TEMPLATE)];
            urlApi = getArguments().getString(ARG_URL_API);
            categories = getArguments().getString(ARG_CATEGORIES);
            rtlEnabled = getArguments().getBoolean(ARG_RTL_ENABLED);
        }
        // Created once per fragment instance rather than once per view, and used later by the
        // click listener.
        interstitialAdHelper = new InterstitialAdHelper(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wordpress, container, false);
        final Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        // Set recyclerView layout
        switch (template) {
            // List templates use a linear layout, TEMPLATE3 and TEMPLATE4 use a two-column grid,
            // and TEMPLATE5 uses a one-column grid.
            case TEMPLATE1:
            case TEMPLATE2:
            case TEMPLATE7:
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                break;
            case TEMPLATE3:
            case TEMPLATE4:
                recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                break;
            case TEMPLATE5:
                recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
                break;
            case TEMPLATE6:
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                break;
        }

        //Listeners
        Listener listener = post -> interstitialAdHelper.show(() -> {
            //Next intent and extras
            Intent intent = new Intent(context, WordPressDetailActivity.class);
            // Post goes in as a Serializable extra under "post", and the right-to-left flag uses
            // the same key as the fragment argument.
            intent.putExtra("post", post);
            intent.putExtra(ARG_RTL_ENABLED, rtlEnabled);

            // The intent is built inside the callback handed to show, so the detail screen opens
            // only when the helper runs that callback.
            getActivity().startActivity(intent);
        });



        //View model
        postViewModel = ViewModelProviders
                .of(this, new PostViewModelFactory(getActivity(), urlApi, categories))
                .get(PostViewModel.class);

        // The ViewModel above is scoped to this fragment and built by the factory from the
        // activity, API URL and categories. The adapter receives the click listener and the
        // template.
        adapter = new WordPressAdapter(getContext(), listener, template);
        // Observing with the view lifecycle owner drops the observer when the view is destroyed,
        // so recreating the view does not stack duplicate observers on the same ViewModel.
        postViewModel.itemPagedList.observe(getViewLifecycleOwner(), posts -> {
            // The list is made visible on each paged list delivery, so it stays in its layout
            // state until the first one arrives.
            recyclerView.setVisibility(View.VISIBLE);
            adapter.submitList(posts);
        });

        recyclerView.setAdapter(adapter);

        postViewModel.getRequestState().observe(getViewLifecycleOwner(), requestState -> {
            // The refresh spinner shows only while the state is RUNNING, and every other state
            // clears it.
            if (requestState.getState() == RequestState.STATE.RUNNING)
                swipeRefreshLayout.setRefreshing(true);
            else
                swipeRefreshLayout.setRefreshing(false);

            if (requestState.getState() == RequestState.STATE.FAILED) {
                // On FAILED, a long Snackbar on the activity's content view shows the state's
                // message. Its retry action calls the retry object carried by that same state.
                getActivity().runOnUiThread(()-> Snackbar.make(getActivity().findViewById(android.R.id.content),
                        requestState.getMessage(),
                        Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.retry), actionView -> requestState.getRetry().retry())
                        .show());
            }
        });


        // Pulling down asks the ViewModel to refresh, and the request-state observer above then
        // drives the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> postViewModel.refresh());

        return view;
    }

    // Callback for clicks on a post item
    public interface Listener {
        /**
         * Single-method interface, which lets the click handler in onCreateView be written as a
         * lambda.
         */
        void onWordPressItemClicked(Post post);
    }
}
