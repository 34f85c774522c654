/*
 * Uploads the pieces of a video post, and a profile picture, to URLs taken from earlier server
 * results. LorbelixRequestFactory builds the PUT requests and HTTPClient sends them with progress
 * reporting. The video file is split by FileSplitter, and its parts go up one after another, each
 * reporting a share of the overall progress. The thumbnail, app data and profile picture each go
 * up in a single request. Video and thumbnail uploads expose only completion or error, while app
 * data and profile picture uploads emit the response body as text.
 */
package co.lorbelix.sdk.server;

import co.lorbelix.sdk.core.Empty;
import co.lorbelix.sdk.core.FileSplitter;
import co.lorbelix.sdk.core.HTTPClient;
import co.lorbelix.sdk.core.PartialProgress;
import co.lorbelix.sdk.core.Progress;
import co.lorbelix.sdk.external.Content;
import co.lorbelix.sdk.external.VideoContent;
import co.lorbelix.sdk.server.models.loginmodel.Profile;
import co.lorbelix.sdk.server.models.upload.ContentResult;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;

public class UploadAPIManager {

    /**
     * Accept value for the app-data upload, passed to the four-argument createRequest.
     */
    protected static final String APP_DATA_ACCEPT_HEADER = "application/vnd.playground.app-data+json; version=1.0; charset=UTF-8";
    /**
     * Collaborators set once in the constructor and shared by every upload method.
     */
    LorbelixRequestFactory requestFactory;
    HTTPClient httpClient;
    FileSplitter fileSplitter;

    public UploadAPIManager(LorbelixRequestFactory requestFactory,HTTPClient httpClient, FileSplitter fileSplitter){
        this.requestFactory = requestFactory;
        this.httpClient = httpClient;
        this.fileSplitter = fileSplitter;
    }

    /**
     * The video goes to the private URL from the content result through the chunked path in
     * uploadMultipart.
     */
    public Observable<Empty> uploadVideo(VideoContent content, ContentResult response, Progress progress) {
        return uploadMultipart(content.getVideo(), content.getVideoContentType(), response.getVideo().getPrivateUrl(), progress);
    }

    /**
     * The thumbnail goes up in one request; the response is discarded, and ignoreElements leaves
     * only completion or error.
     */
    public Observable<Empty> uploadThumbnail(VideoContent content, ContentResult response, Progress progress) {
        Request request = requestFactory.createRequest(content.getThumbnail(),content.getThumbnailContentType(), response.getThumbnail().getPrivateUrl());
        return httpClient.uploadFile(request, progress)
                .map(convertResultToEmpty())
                .ignoreElements();
    }

    public Observable<String> uploadAppdata(VideoContent content, ContentResult response, Progress progress) {
        Content.AppdataContent appdataContent = content.getAppdataContent();
        // The app-data target is the description URL plus "app-data/sound", joined with exactly
        // one slash.
        String appdataUrl = appendSegmentToPath(response.getDescription().getUrl(), "app-data/sound");
        Request request = requestFactory.createRequest(appdataContent.getFile(),appdataContent.getContentType(), APP_DATA_ACCEPT_HEADER, appdataUrl);
        return httpClient.uploadFile(request,progress).flatMap(getResponseBodyString());
    }

    /**
     * Splits the file when subscribed, then chains one upload per part with concatWith, so parts
     * go up one at a time in list order. If a part still fails after its retries, the error ends
     * the chain: later parts are not sent and progress.complete() is not called. An empty part
     * list completes at once and still marks progress complete.
     */
    private Observable<Empty> uploadMultipart(final File file, final MediaType type, final String uploadURL, final Progress progress) {
        return Observable.create(new Observable.OnSubscribe<List<FileSplitter.FilePart>>() {
            @Override
            public void call(Subscriber<? super List<FileSplitter.FilePart>> subscriber) {
                subscriber.onNext(fileSplitter.splitIntoParts(file));
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<List<FileSplitter.FilePart>, Observable<Empty>>() {
            @Override
            public Observable<Empty> call(List<FileSplitter.FilePart> parts) {
                Observable<Empty> partObservable = Observable.empty();
                for (FileSplitter.FilePart part : parts) {
                    Request request = requestFactory.createPartRequest(part, file, type, uploadURL);
                    // Each part reports into a slice of the total progress sized by its share of
                    // the file, so a 250-byte part of a 1000-byte file gets 0.25. The cast avoids
                    // long division, which would give 0.
                    PartialProgress partialProgress = progress.withFraction((double)part.getPartLength() / file.length());
                    // retry(2) resubscribes after an error up to two more times, so each part gets
                    // at most three attempts.
                    Observable<Empty> emptyObservable = httpClient.uploadFile(request, partialProgress)
                            .retry(2) // would be nice to have a configurable strategy as this might be network dependent or never recoverable errors
                            .map(convertResultToEmpty())
                            .ignoreElements();
                    partObservable = partObservable.concatWith(emptyObservable);
                }
                // complete() runs only once the concatenated chain of all parts has completed.
                return partObservable.doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                      progress.complete();
                    }
                });
            }
        }).ignoreElements();
    }

    private String appendSegmentToPath(String path,String segment) {
        // best effort to append a segment to path
        // e.g. appendSegmentToPath("/path/with/slash/","app-data") => "/path/with/slash/app-data"
        // e.g. appendSegmentToPath("/path/no/slash","app-data") => "/path/no/slash/app-data"
        if(path == null || path.isEmpty()){
            // A null or empty path yields "/" followed by the segment.
            return "/"+segment;
        }
        char lastCharacter = path.charAt(path.length() - 1);
        if (lastCharacter == '/') {
           return path + segment;

        } else {
            return path + '/' + segment;
        }
    }

    /**
     * Sends the picture in one request to the profile's private image URL and emits the response
     * body text.
     */
    public Observable<String> uploadProfilePicture(Profile profile, File file, MediaType mediaType, Progress progress) {
        Request request = requestFactory.createRequest(file, mediaType, profile.getProfileImagePrivateUrl());
        return httpClient.uploadFile(request, progress).flatMap(getResponseBodyString());
    }

    /**
     * Reads the body as text; an IOException while reading becomes an error emission instead of
     * being thrown out of flatMap.
     */
    private Func1<Response, Observable<String>> getResponseBodyString() {
        return new Func1<Response, Observable<String>>() {
            @Override
            public Observable<String> call(Response response) {
                try {
                    return Observable.just(response.body().string());
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        };
    }
    /**
     * Drops the response so callers only learn that the upload finished; no status code is checked
     * here.
     */
    final Func1<Response,Empty> convertResultToEmpty() {
       return new Func1<Response, Empty>() {
            @Override
            public Empty call(Response response) {
                return Empty.empty();
            }
        };
    }


}
