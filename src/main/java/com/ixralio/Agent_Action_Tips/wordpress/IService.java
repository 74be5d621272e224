/*
 * Retrofit declarations of WordPress REST endpoints, relative to the base URL given to
 * ServiceGenerator: a paged post list filtered by category, one media item, and one page.
 */
package com.ixralio.Agent_Action_Tips.wordpress;

import com.ixralio.Agent_Action_Tips.wordpress.model.Media;
import com.ixralio.Agent_Action_Tips.wordpress.model.Page;
import com.ixralio.Agent_Action_Tips.wordpress.model.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IService {

    /**
     * _embed asks the server to include linked data such as featured media; the header accepts a
     * cached response up to 100 seconds stale.
     */
    @GET("posts?_embed")
    @Headers("Cache-Control: public, max-stale=100")
    Call<List<Post>> getPosts(
            @Query("categories") String categories,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    @GET("media/{id}")
    Call<Media> getMedia(@Path("id") int mediaId);

    @GET("pages/{id}/?_embed")
    Call<Page> getPage(@Path("id") int pageId);

}
