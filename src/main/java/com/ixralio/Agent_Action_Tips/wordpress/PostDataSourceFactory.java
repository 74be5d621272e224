/*
 * Creates a new PostDataSource each time the Paging library asks for one, such as after an
 * invalidation. It publishes the newest instance through LiveData so observers can reach its
 * request state and invalidate it.
 */
package com.ixralio.Agent_Action_Tips.wordpress;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.ixralio.Agent_Action_Tips.wordpress.model.Post;

public class PostDataSourceFactory extends DataSource.Factory {
    private MutableLiveData<PostDataSource> itemLiveDataSource = new MutableLiveData<>();
    private Context context;
    private String urlApi;
    private String categories;

    public PostDataSourceFactory(Context context, String urlApi, String categories) {
        this.context = context;
        this.urlApi = urlApi;
        this.categories = categories;
    }

    @Override
    public DataSource<Integer, Post> create() {
        PostDataSource itemDataSource = new PostDataSource(context, urlApi, categories);
        // postValue is used because create can run off the main thread, so the LiveData value is
        // updated later, not at once.
        itemLiveDataSource.postValue(itemDataSource);
        return itemDataSource;
    }

    public MutableLiveData<PostDataSource> getItemLiveDataSource() {
        return itemLiveDataSource;
    }
}
