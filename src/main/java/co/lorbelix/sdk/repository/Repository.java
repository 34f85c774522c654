package co.lorbelix.sdk.repository;

import android.content.Context;

import co.lorbelix.sdk.core.Cache;
import co.lorbelix.sdk.core.DataMapper;
import co.lorbelix.sdk.core.FileSplitter;
import co.lorbelix.sdk.core.HTTPClient;
import co.lorbelix.sdk.external.Version;
import co.lorbelix.sdk.server.FeaturedAPI;
import co.lorbelix.sdk.server.LorbelixAPI;
import co.lorbelix.sdk.server.LorbelixAPIManager;
import co.lorbelix.sdk.server.LorbelixRequestFactory;
import co.lorbelix.sdk.server.UploadAPIManager;
import co.lorbelix.sdk.server.network.LorbelixRequestInterceptor;

import com.google.gson.Gson;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * The Repository that holds the every Rest APIs constant reference.
 */
public class Repository {

    private final LorbelixAPIManager lorbelixAPIManager;
    private final FeaturedAPI featuredAPI;
    private final Cache cache;
    /**
     * Shared by the REST adapter and the upload HTTP client. setAccessToken works through this one
     * object, so it must stay the instance handed to both.
     */
    private LorbelixRequestInterceptor requestInterceptor;
    private final HTTPClient httpClient;

    /**
     * Constructs Lorbelix repository that store manager references for continuous
     * access of client methods.
     *
     * @param baseUrl the base url to access the lorbelix server APIs
     * @param apiKey  the developer API key to communicate with lorbelix server
     */
    public Repository(String apiKey, String baseUrl,
        Cache cache, Version version, Gson gson, Context context) {

        // Create this first: the REST adapter and httpClient below both capture this same
        // instance.
        this.requestInterceptor = new LorbelixRequestInterceptor(apiKey, version);

        LorbelixAPI API =
            new RestAdapter.Builder().setEndpoint(baseUrl).setConverter(new GsonConverter(gson))
                .setLog(new RestAdapter.Log() {
                    // BASIC level still passes each request line here, but the text is dropped.
                    @Override public void log(String msg) {
                        // Retrofit log output is discarded.
                    }
                }).setLogLevel(RestAdapter.LogLevel.BASIC)
                .setRequestInterceptor(requestInterceptor)
                .build()
                .create(LorbelixAPI.class);

        httpClient = new HTTPClient(requestInterceptor);

        UploadAPIManager uploadAPIManager =
            new UploadAPIManager(new LorbelixRequestFactory(), httpClient,
                new FileSplitter(context));
        lorbelixAPIManager = new LorbelixAPIManager(API, uploadAPIManager, new DataMapper(gson),
            cache);

        // Not tied to baseUrl, the API key or requestInterceptor. FeaturedAPI builds its own
        // adapter, so a token set here does not reach it.
        featuredAPI = new FeaturedAPI();

        // This is the same Cache instance given to the manager, so getCache sees whatever the
        // manager stores.
        this.cache = cache;
    }

    /**
     * Sets the client access token for user authorized server calls.
     * @param accessToken The access token value
     */
    public void setAccessToken(String accessToken) {
        // Reaches both REST calls and uploads, since they share this interceptor.
        requestInterceptor.setUserAuthorizationToken(accessToken);
    }

    public LorbelixAPIManager getLorbelixAPIManager() {
        return lorbelixAPIManager;
    }

    public FeaturedAPI getFeaturedAPI() {
        return featuredAPI;
    }

    public Cache getCache() {
        return cache;
    }
}
