/*
 * Uploads a request body asynchronously with OkHttp and exposes the outcome as an Observable,
 * reporting bytes written to a Progress while the body streams. Work starts only on subscription:
 * the body is wrapped in RequestBodyProgress, the request is rebuilt as a PUT, passed through the
 * LorbelixRequestInterceptor and enqueued. A 2xx response completes the Progress and is then
 * emitted and completed; a failed call or any other status reaches the subscriber as onError.
 * Unsubscribing cancels the call.
 */
package co.lorbelix.sdk.core;

import co.lorbelix.sdk.server.network.LorbelixRequestInterceptor;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class HTTPClient {
    private static final String TAG = "HTTPClient";
    /**
     * One client is created per HTTPClient and shared by every upload it starts.
     */
    OkHttpClient client = new OkHttpClient();
    LorbelixRequestInterceptor requestInterceptor;

    public HTTPClient(LorbelixRequestInterceptor requestInterceptor) {
        this.requestInterceptor = requestInterceptor;
    }

    public Observable<Response> uploadFile(final Request request, final Progress progress){
        return Observable.create(new Observable.OnSubscribe<Response>() {
            @Override
            public void call(final Subscriber<? super Response> subscriber) {
                ProgressListener listener = new ProgressListener() {
                    @Override
                    public void update(long bytesRead, long contentLength) {
                        progress.onBytesRead(bytesRead, contentLength);
                    }
                };

                // The method becomes PUT whatever the incoming request used, and the body is
                // wrapped so each write reports to the listener.
                Request fileRequest = request.newBuilder()
                                             .put(new RequestBodyProgress(request.body(), listener))
                                             .build();


                final Call call = client.newCall(requestInterceptor.intercept(fileRequest));

                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccessful()) {
                            // The Progress reaches its end value and completes before the response
                            // is emitted.
                            progress.complete();
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } else {
                            try {
                                // The body is closed so the connection is released; a failure
                                // while closing is ignored so the error below is still delivered.
                                response.body().close();
                            } catch (Exception ignored) {
                            }
                            subscriber.onError(new IOException("Unexpected code " + response));
                        }
                    }
                });

                // Ties the subscription to the call: unsubscribing cancels it, and the
                // subscription counts as unsubscribed once the call is canceled.
                subscriber.add(new Subscription() {
                    @Override
                    public void unsubscribe() {
                        call.cancel();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return call.isCanceled();
                    }
                });
            }
        });
    }


}
