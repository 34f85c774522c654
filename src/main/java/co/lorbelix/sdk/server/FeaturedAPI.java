/*
 * Downloads one featured-category JSON document from a separate feed host and turns it into plain
 * lists of posts. The constructor builds a Retrofit service with its own Gson, which parses dates
 * and booleans through custom adapters, and logs through Timber. Both featured methods call the
 * same endpoint and differ only in their map step: one picks the first post of every category, the
 * other gathers all posts of one category id.
 */
package co.lorbelix.sdk.server;

import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.featuredmodel.Featured;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.BooleanTypeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * Used to fetch featured category videos.
 */
public class FeaturedAPI {

    interface Service {
        @GET("/featuredCategory/top_v1_1.json")
        Observable<PaginationResult<Featured>> getCategoryFeatured();
    }

    private Service service;

    public FeaturedAPI() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter())
            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
            .create();

        // The host comes from a system property, so a deployment can point to another feed server,
        // and the default URL is used when the property is unset.
        service =
            new RestAdapter.Builder().setEndpoint(System.getProperty("host.feed-bucket.example", "https://feed-bucket.example"))
                .setConverter(new GsonConverter(gson))
                .setLog(new RestAdapter.Log() {
                    // With the BASIC level, request and response summary lines go to Timber at
                    // info level.
                    @Override public void log(String msg) {
                        Timber.i(msg);
                    }
                })
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build()
                .create(Service.class);
    }

    /**
     * <h3>Lorbelix Asynchronous feature posts</h3>
     * Gets the first post of each featured category.
     */
    public Observable<List<Post>> featured() {
        return service.getCategoryFeatured().map(new Func1<PaginationResult<Featured>, List<Post>>() {
            @Override public List<Post> call(PaginationResult<Featured> featuredPaging) {
                List<Post> posts = new ArrayList<Post>();
                for (Featured featured : featuredPaging.getData()) {
                    // Categories whose post list is null or empty are skipped, so three categories
                    // with 2, 0 and 5 posts yield a list of two posts.
                    if (featured.getPosts() != null && featured.getPosts().size() > 0) {
                        posts.add(featured.getPosts().get(0));
                    }
                }
                return posts;
            }
        });
    }

    /**
     * <h3>Lorbelix Asynchronous feature posts</h3>
     * Gets all posts of the selected featured category.
     * @param categoryId the category id to get all posts under this category.
     */
    public Observable<List<Post>> featured(final int categoryId) {
        return service.getCategoryFeatured()
            .map(new Func1<PaginationResult<Featured>, List<Post>>() {
                @Override public List<Post> call(PaginationResult<Featured> featuredPaging) {
                    List<Post> posts = new ArrayList<Post>();
                    for (Featured featured : featuredPaging.getData()) {
                        if (featured.getPosts() != null && featured.getPosts().size() > 0) {
                            // If several categories share the id, their posts are appended in
                            // server order; if none matches, the list is empty.
                            if (featured.getId() == categoryId) {
                                posts.addAll(featured.getPosts());
                            }
                        }
                    }
                    return posts;
                }
            });
    }
}
