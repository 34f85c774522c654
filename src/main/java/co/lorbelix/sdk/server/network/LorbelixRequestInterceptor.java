package co.lorbelix.sdk.server.network;

import co.lorbelix.sdk.external.Version;

import com.squareup.okhttp.Request;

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

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader(AUTHORIZATION, "x-token " + apiKey);
        request.addHeader(X_APP_VERSION, version.getAppVersion());
        request.addHeader(X_APP_PLATFORM_VERSION, version.getAppPlatformVersion());
        if (userAuthorizationToken != null) {
            request.addHeader(X_LORBELIX_TOKEN, userAuthorizationToken);
        }
    }

    public Request intercept(Request request) {
        Request.Builder builder = request.newBuilder()
                .header(AUTHORIZATION, "x-token " + apiKey)
                .header(X_APP_VERSION, version.getAppVersion())
                .header(X_APP_PLATFORM_VERSION, version.getAppPlatformVersion());
        if (userAuthorizationToken != null) {
            builder.header(X_LORBELIX_TOKEN, userAuthorizationToken);
        }
        return builder.build();
    }
}
