/*
 * Feeds the Paging library with posts from the WordPress API, one server page per load, starting
 * at page 1 and moving forward only. Each load posts RUNNING, then SUCCESS or FAILED, to
 * requestState. A FAILED state carries a message and a lambda that repeats the same load with the
 * same callback. The next page key comes from the X-WP-TotalPages header, and a null key ends
 * paging.
 */
package com.ixralio.Agent_Action_Tips.wordpress;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.ixralio.Agent_Action_Tips.R;
import com.ixralio.Agent_Action_Tips.RequestState;
import com.ixralio.Agent_Action_Tips.ServiceGenerator;
import com.ixralio.Agent_Action_Tips.wordpress.model.Post;
import com.ixralio.Agent_Action_Tips.wordpress.model.RequestError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostDataSource extends PageKeyedDataSource<Integer, Post> {

    /**
     * Sent as per_page; PostViewModel also uses it as the PagedList page size, so each local page
     * matches a server page.
     */
    public static final int PAGE_SIZE = 20;
    private static final int FIRST_PAGE = 1;
    private IService service;

    private MutableLiveData<RequestState> requestState;
    private Context context;
    private String categories;

    public PostDataSource(Context context, String urlApi, String categories) {
        service = new ServiceGenerator(context, urlApi, new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateSerializer())
                .create())
                .createService(IService.class);
        requestState = new MutableLiveData<>();
        this.categories = categories;
        this.context = context;
    }

    public MutableLiveData<RequestState> getRequestState() {
        return requestState;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, Post> callback) {
        // postValue is used rather than setValue because the Paging library may call loads off the
        // main thread.
        requestState.postValue(new RequestState(RequestState.STATE.RUNNING));

        service.getPosts(categories, FIRST_PAGE, PAGE_SIZE).enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                if (response.isSuccessful()) {
                    requestState.postValue(new RequestState(RequestState.STATE.SUCCESS));

                    // Example: a header of 3 gives next key 2, and a header of 1 gives null, so no
                    // further page is requested. The previous key is always null.
                    Integer nextPage = Integer.parseInt(response.headers().get("X-WP-TotalPages")) > 1 ? FIRST_PAGE + 1 : null;
                    callback.onResult(response.body(), null, nextPage);
                } else {
                    RequestError error;
                    try {
                        // Any failure to read or parse the error body falls back to the
                        // invalid-request string.
                        error = new Gson().fromJson(response.errorBody().string(),
                                RequestError.class);
                    } catch (Exception e) {
                        error = new RequestError(context.getString(R.string.error_invalid_request));
                    }
                    // The retry reruns loadInitial with the original params and callback, so the
                    // Paging library gets its result once the retry succeeds.
                    requestState.postValue(new RequestState(RequestState.STATE.FAILED, error.getMessage(), () -> loadInitial(params, callback)));
                }
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                // A transport failure reports the throwable's message and offers the same retry.
                requestState.postValue(new RequestState(RequestState.STATE.FAILED, t.getMessage(), () -> loadInitial(params, callback)));
            }
        });
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Post> callback) {
        requestState.postValue(new RequestState(RequestState.STATE.RUNNING));
        service.getPosts(categories, params.key, PAGE_SIZE).enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                if (response.isSuccessful()) {
                    requestState.postValue(new RequestState(RequestState.STATE.SUCCESS));

                    // Example: on page 2 of 3 the next key is 3; on page 3 it is null and loading
                    // stops.
                    Integer nextPage = Integer.parseInt(response.headers().get("X-WP-TotalPages")) > params.key ? (params.key + 1) : null;
                    callback.onResult(response.body(), nextPage);
                } else {
                    RequestError error;
                    try {
                        error = new Gson().fromJson(response.errorBody().string(),
                                RequestError.class);
                    } catch (Exception e) {
                        error = new RequestError(context.getString(R.string.error_invalid_request));
                    }
                    requestState.postValue(new RequestState(RequestState.STATE.FAILED, error.getMessage(), () -> loadAfter(params, callback)));
                }
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                requestState.postValue(new RequestState(RequestState.STATE.FAILED, t.getMessage(), () -> loadAfter(params, callback)));
            }
        });
    }

    /**
     * loadInitial always passes a null previous key, so the Paging library never has a key to call
     * this with.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Post> callback) {

    }
}
