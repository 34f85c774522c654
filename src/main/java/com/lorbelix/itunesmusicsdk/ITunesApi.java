package com.lorbelix.itunesmusicsdk;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorbelix.itunesmusicsdk.model.SearchedMusic;
import com.lorbelix.itunesmusicsdk.model.TrendingMusic;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * Client of the music service: song search, the trending list, songs held whole by the service,
 * and plain downloads of artwork and previews. Each call is cold: the request runs on subscribe.
 * The system property "host.itunes.apple.com" points it at another host, such as a local
 * replacement.
 */
public class ITunesApi {

    public static final String HOST = "https://itunes.apple.com";

    private static final String USER_AGENT = System.getProperty("http.agent", "Mozilla/5.0");

    private final String host = System.getProperty("host.itunes.apple.com", HOST);
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public Observable<TrendingMusic> getTrendingMusic() {
        return Observable.fromCallable(new Callable<TrendingMusic>() {
            @Override
            public TrendingMusic call() throws Exception {
                return gson.fromJson(new String(download(host + "/trending"), "UTF-8"), TrendingMusic.class);
            }
        });
    }

    public Observable<SearchedMusic> searchingMusic(final String term) {
        return Observable.fromCallable(new Callable<SearchedMusic>() {
            @Override
            public SearchedMusic call() throws Exception {
                String url = host + "/search?media=music&entity=song&term=" + URLEncoder.encode(term, "UTF-8");
                return gson.fromJson(new String(download(url), "UTF-8"), SearchedMusic.class);
            }
        });
    }

    /**
     * Emits the whole body of url, fetched with a browser user agent. An answer other than 2xx
     * is an error.
     */
    public Observable<byte[]> downLoadWithUserAgent(final String url) {
        return Observable.fromCallable(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return download(url);
            }
        });
    }

    /**
     * Emits true when the service holds the whole song of trackId, false when it does not.
     */
    public Observable<Boolean> hasMedia(Context context, final String trackId) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Response response = client.newCall(new Request.Builder()
                        .url(host + "/media/" + trackId + ".m4a").head().build()).execute();
                if (response.code() == 404) {
                    return false;
                }
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                return true;
            }
        });
    }

    /**
     * Downloads the whole song named fileName into target, sending the byte count so far to
     * progress, then emits fileName.
     */
    public Observable<String> downLoadMedia(Context context, final PublishSubject<Long> progress,
                                            final String fileName, final File target) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    Response response = execute(host + "/media/" + fileName);
                    InputStream in = response.body().byteStream();
                    OutputStream out;
                    try {
                        out = new FileOutputStream(target);
                    } catch (IOException e) {
                        in.close();
                        throw e;
                    }
                    byte[] buffer = new byte[8192];
                    long total = 0;
                    int n;
                    try {
                        while ((n = in.read(buffer)) > 0 && !subscriber.isUnsubscribed()) {
                            out.write(buffer, 0, n);
                            total += n;
                            progress.onNext(total);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    subscriber.onNext(fileName);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private byte[] download(String url) throws IOException {
        return execute(url).body().bytes();
    }

    private Response execute(String url) throws IOException {
        Response response = client.newCall(new Request.Builder().url(url)
                .header("User-Agent", USER_AGENT).build()).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("HTTP " + response.code() + " " + url);
        }
        return response;
    }
}
