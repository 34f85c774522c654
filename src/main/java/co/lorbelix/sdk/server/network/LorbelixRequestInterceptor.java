package co.lorbelix.sdk.server.network;

import co.lorbelix.sdk.external.Version;

import com.squareup.okhttp.Request;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit.RequestInterceptor;

/**
 * Adds the app token, the signed-in user's token (when there is one) and the app and platform
 * versions to every REST call and upload.
 */
public class LorbelixRequestInterceptor implements RequestInterceptor {
    static final String AUTHORIZATION = "Authorization";
    static final String X_LORBELIX_TOKEN = "X-Lorbelix-Token";
    static final String X_APP_VERSION = "X-App-Version";
    static final String X_APP_PLATFORM_VERSION = "X-App-Platform-Version";

    private final String apiKey;
    private final Version version;
    private volatile String userAuthorizationToken;

    public LorbelixRequestInterceptor(String apiKey, Version version) {
        this.apiKey = apiKey;
        this.version = version;
    }

    public void setUserAuthorizationToken(String userAuthorizationToken) {
        this.userAuthorizationToken = userAuthorizationToken;
    }

    /**
     * The headers to send; a version the package doesn't name, or no signed-in user, sends none.
     */
    private Map<String, String> headers() {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put(AUTHORIZATION, "x-token " + apiKey);
        headers.put(X_APP_VERSION, version.getAppVersion());
        headers.put(X_APP_PLATFORM_VERSION, version.getAppPlatformVersion());
        headers.put(X_LORBELIX_TOKEN, userAuthorizationToken);
        headers.values().removeAll(Collections.singleton(null));
        return headers;
    }

    @Override
    public void intercept(RequestFacade request) {
        for (Map.Entry<String, String> header : headers().entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
    }

    public Request intercept(Request request) {
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> header : headers().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }
}
