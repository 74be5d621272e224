/*
 * Holds the paged post list and its request state for one category filter. The list is built from
 * PostDataSourceFactory with 20-post pages and no placeholders. requestState follows whichever
 * PostDataSource the factory created last, so it switches over when a refresh replaces the source.
 */
package com.ixralio.Agent_Action_Tips.wordpress;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.ixralio.Agent_Action_Tips.RequestState;
import com.ixralio.Agent_Action_Tips.wordpress.model.Post;

public class PostViewModel extends ViewModel {
    private PostDataSourceFactory postDataSourceFactory;
    public LiveData<PagedList<Post>> itemPagedList;
    public LiveData<PostDataSource> liveDataSource;

    private LiveData<RequestState> requestState;

    public PostViewModel(Context context, String urlApi, String categories) {
        postDataSourceFactory = new PostDataSourceFactory(context, urlApi, categories);
        // switchMap moves to the new source's requestState each time the factory posts a new
        // source.
        requestState = Transformations.switchMap(
                liveDataSource = postDataSourceFactory.getItemLiveDataSource(),
                PostDataSource::getRequestState
        );

        PagedList.Config pagedListConfig =
                (new PagedList.Config.Builder())
                        .setEnablePlaceholders(false)
                        .setPageSize(PostDataSource.PAGE_SIZE)
                        .build();

        itemPagedList = (new LivePagedListBuilder<>(postDataSourceFactory, pagedListConfig))
                .build();
    }

    public LiveData<RequestState> getRequestState() {
        return requestState;
    }

    /**
     * Invalidating the current source makes the Paging library ask the factory for a fresh one,
     * which loads again from page 1.
     */
    public void refresh() {
        PostDataSource dataSource = postDataSourceFactory.getItemLiveDataSource().getValue();
        dataSource.invalidate();
    }

}
