/*
 * Wraps five blocking REST calls against API_HOST as RxJava Observables: liking a post, following
 * and unfollowing profiles, and approving or declining a collaborator. Each method returns a cold
 * Observable whose OnSubscribe builds a fresh OkHttpClient, puts the session access token and the
 * app token in two headers, and runs the call with execute() on the subscribing thread. It then
 * either emits one result and completes, or signals an error. Nothing is sent until subscription,
 * and each new subscription sends the request again. API_HOST reads its system property once, when
 * the class is initialised, so setting the property later has no effect.
 */
package co.lorbelix.sdk.server;

import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.like.LikeCount;
import co.lorbelix.sdk.server.models.notification.AcceptanceStatus;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public class LorbelixHttp {

    /**
     * Sent as the "X-Lorbelix-Token" header carrying the session access token. The app token goes
     * separately under Authorization.
     */
    static final String X_LORBELIX_TOKEN = "X-Lorbelix-Token";
    static final String ACCEPT = "Accept";
    static final String AUTHORIZATION = "Authorization";
    /**
     * Scheme word placed before the app token in the Authorization value; with an app token of
     * "abc" the header becomes "x-token abc".
     */
    static final String X_TOKEN = "x-token";
    /** The API host; the system property host.api.service.example points it elsewhere. */
    static final String API_HOST = System.getProperty("host.api.service.example", "https://api.service.example");

    public static Observable<LikeCount> like(final String postId) {
        return Observable.create(new Observable.OnSubscribe<LikeCount>() {
            @Override
            public void call(Subscriber<? super LikeCount> subscriber) {
                try {
                    OkHttpClient client = new OkHttpClient();
                    // OkHttp's post() requires a non-null body, so an empty form-encoded body is
                    // sent.
                    RequestBody requestBody = new FormEncodingBuilder()
                            .build();

                    // Both tokens are read when the Observable is subscribed, not when like() is
                    // called, so a later resubscription picks up the current session.
                    String authorizationToken = X_TOKEN + " " + LorbelixSDK.getAppAuthorizationToken();
                    String accessToken = LorbelixSDK.session().getAccessToken();
                    Request request = new Request.Builder()
                            .url(API_HOST + "/posts/" + postId + "/likes")
                            .post(requestBody)
                            .addHeader(X_LORBELIX_TOKEN, accessToken)
                            .addHeader(ACCEPT, "application/vnd.playground.likes-count+json; version=1.0; charset=UTF-8")
                            .addHeader(AUTHORIZATION, authorizationToken)
                            .build();

                    Response response = client.newCall(request).execute();
                    // The body is read in full before the status check so that a non-200 reply can
                    // hand its text to the error as the exception message.
                    String result = response.body().string();
                    // Only exactly 200 counts as success; any other status, including other 2xx
                    // codes, ends the stream with an error and no item.
                    if (response.code() == 200) {
                        // Parses the text into a JSON tree and binds it to LikeCount; a malformed
                        // body throws here and reaches onError through the catch below.
                        subscriber.onNext(new Gson().fromJson(new JsonParser().parse(result), LikeCount.class));
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new Exception(result));
                    }
                } catch (Exception e) {
                    // Network failures, body read errors and parse errors all arrive here; they
                    // are logged with an empty message and forwarded as the stream's error.
                    Timber.e(e, "");
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * POSTs jbody unchanged to /profiles/follow and emits the raw response text on 200. The caller
     * builds the JSON; this method neither validates the request nor parses the reply.
     */
    public static Observable<String> follow(final String jbody) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // This vendor type becomes the Content-Type of the body; unlike like and the
                // collaborator calls, no Accept header is sent.
                final MediaType JSON = MediaType.parse("application/vnd.playground.follow-profile-ids+json; version=1.0; charset=UTF-8");
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = RequestBody.create(JSON, jbody);
                    String authorizationToken = X_TOKEN + " " + LorbelixSDK.getAppAuthorizationToken();
                    Request request = new Request.Builder()
                            .url(API_HOST + "/profiles/follow")
                            .post(requestBody)
                            .addHeader(X_LORBELIX_TOKEN, LorbelixSDK.session().getAccessToken())
                            .addHeader(AUTHORIZATION, authorizationToken)
                            .build();

                    Response response = client.newCall(request).execute();
                    String result = response.body().string();

                    if (response.code() == 200) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new Exception(result));
                    }
                } catch (Exception e) {
                    Timber.e(e, "");
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Same flow as follow, but POSTs jbody to /profiles/unfollow under the unfollow media type and
     * emits the raw body text on 200.
     */
    public static Observable<String> unFollow(final String jbody) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                final MediaType JSON = MediaType.parse("application/vnd.playground.unfollow-profile-ids+json; version=1.0; charset=UTF-8");
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = RequestBody.create(JSON, jbody);
                    String authorizationToken = X_TOKEN + " " + LorbelixSDK.getAppAuthorizationToken();
                    Request request = new Request.Builder()
                            .url(API_HOST + "/profiles/unfollow")
                            .post(requestBody)
                            .addHeader(X_LORBELIX_TOKEN, LorbelixSDK.session().getAccessToken())
                            .addHeader(AUTHORIZATION, authorizationToken)
                            .build();

                    Response response = client.newCall(request).execute();
                    String result = response.body().string();

                    if (response.code() == 200) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new Exception(result));
                    }
                } catch (Exception e) {
                    Timber.e(e, "");
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Approves userId as a collaborator on postId with a PUT to
     * /collaborators/{postId}/{userId}/approve; for postId "p1" and userId "u7" the path is
     * /collaborators/p1/u7/approve.
     */
    public static Observable<AcceptanceStatus> acceptCollab(final String postId,final String userId) {
        return Observable.create(new Observable.OnSubscribe<AcceptanceStatus>() {
            @Override
            public void call(Subscriber<? super AcceptanceStatus> subscriber) {

                try {
                    OkHttpClient client = new OkHttpClient();
                    // put() also requires a body, so an empty form body is sent.
                    RequestBody requestBody = new FormEncodingBuilder()
                            .build();

                    String authorizationToken = X_TOKEN + " " + LorbelixSDK.getAppAuthorizationToken();
                    String accessToken = LorbelixSDK.session().getAccessToken();
                    Request request = new Request.Builder()
                            .url(API_HOST + "/collaborators/"+ postId +"/"+ userId+"/approve")
                            .put(requestBody)
                            .addHeader(X_LORBELIX_TOKEN, accessToken)
                            .addHeader(ACCEPT, "application/vnd.playground.collaborators-approve+json; version=1.0; charset=UTF-8")
                            .addHeader(AUTHORIZATION, authorizationToken)
                            .build();
                    Response response = client.newCall(request).execute();
                    String result = response.body().string();
                    if (response.code() == 200) {
                        AcceptanceStatus acceptanceStatus = new Gson().fromJson(new JsonParser().parse(result), AcceptanceStatus.class);
                        // Overwrites whatever description came from the server with "accept";
                        // dismissCollab writes "dismiss", so the description field tells the two
                        // results apart.
                        acceptanceStatus.setDescription("accept");
                        subscriber.onNext(acceptanceStatus);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new Exception(result));
                    }
                } catch (Exception e) {
                    Timber.e(e, "");
                    subscriber.onError(e);
                }
            }
        });
    }


    /**
     * Declines the collaborator with a DELETE to /collaborators/{postId}/{userId}/delete, sending
     * no body, and emits the parsed status marked "dismiss".
     */
    public static Observable<AcceptanceStatus> dismissCollab(final String postId,final String userId) {
        return Observable.create(new Observable.OnSubscribe<AcceptanceStatus>() {

            @Override
            public void call(Subscriber<? super AcceptanceStatus> subscriber) {
                try {
                    OkHttpClient client = new OkHttpClient();

                    String authorizationToken = X_TOKEN + " " + LorbelixSDK.getAppAuthorizationToken();
                    String accessToken = LorbelixSDK.session().getAccessToken();
                    // DELETE is built without a body, unlike the PUT in acceptCollab, and asks for
                    // the collaborators-decline media type.
                    Request request = new Request.Builder()
                            .url(API_HOST + "/collaborators/"+ postId +"/"+ userId+"/delete")
                            .delete()
                            .addHeader(X_LORBELIX_TOKEN, accessToken)
                            .addHeader(ACCEPT, "application/vnd.playground.collaborators-decline+json; version=1.0; charset=UTF-8")
                            .addHeader(AUTHORIZATION, authorizationToken)
                            .build();
                    Response response = client.newCall(request).execute();
                    String result = response.body().string();
                    if (response.code() == 200) {
                        AcceptanceStatus acceptanceStatus = new Gson().fromJson(new JsonParser().parse(result), AcceptanceStatus.class);
                        acceptanceStatus.setDescription("dismiss");
                        subscriber.onNext(acceptanceStatus);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new Exception(result));
                    }
                } catch (Exception e) {
                    Timber.e(e, "");
                    subscriber.onError(e);
                }

            }
        });
    }


}
