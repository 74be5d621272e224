/*
 * Lets ViewModelProvider build a PostViewModel from a context, API URL and categories, because the
 * default factory handles only no-argument constructors.
 */
package com.ixralio.Agent_Action_Tips.wordpress;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class PostViewModelFactory implements ViewModelProvider.Factory {
    private Context context;
    private String urlApi;
    private String categories;

    public PostViewModelFactory(Context context, String urlApi, String categories) {
        this.context = context;
        this.urlApi = urlApi;
        this.categories = categories;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The requested class is not checked: every request returns a PostViewModel, cast to T
        // without a check.
        return (T) new PostViewModel(context, urlApi, categories);
    }
}
