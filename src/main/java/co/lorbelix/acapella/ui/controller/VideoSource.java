/*
 * Holds a video id and name and builds Rx pipelines that fetch and download, load, or compose that
 * video. withDependencies must be called before a pipeline runs, because helpers such as
 * PostDownloadFunc read storage from this object.
 */
package co.lorbelix.acapella.ui.controller;

import android.content.Context;

import co.lorbelix.acapella.manager.ApplicationState;
import co.lorbelix.acapella.util.VideoComposerHelper;
import co.lorbelix.sdk.external.LorbelixSDK;

import com.cybenex.acapellavideo.PlaceHolder;

import java.util.List;

import rx.Observable;

public class VideoSource {

    public String videoId = null;
    public String name = null;

    Context context = null;
    VideoComposerHelper storage = null;
    ApplicationState appState = null;


    public VideoSource(String id, String name){
        this.videoId = id;
        this.name = name;
    }

    public VideoSource(){
    }


    /**
     * Returns this, so it can be chained after a constructor.
     */
    public VideoSource withDependencies(Context context, VideoComposerHelper storage,
                                        ApplicationState state ){
        this.context = context;
        this.storage = storage;
        this.appState = state;

        return this;
    }

    public Observable<String> getVideoObservable(){

        // concat subscribes to the local load only after the fetch-and-download stream completes.
        // An error in that first stream ends the sequence before the local load starts.
        return Observable.concat( fetchDescriptionAndDownload(videoId), loadLocalVideo());
    }

    private Observable<String> fetchDescriptionAndDownload(final String videoId){
        // The description goes through PostFrameLoader, and each resulting post then goes through
        // PostDownloadFunc.
        return  LorbelixSDK.session().getVideoDescription(videoId)
                .flatMap(new PostFrameLoader(this))
                .flatMap( new PostDownloadFunc(this))
                ;
    }

    private Observable<String> loadLocalVideo(){
        return Observable.create(new MergeSubscribe(this));
    }

    public Observable<String> loadOnline(){
        // onErrorReturn turns an error into one final item, so subscribers get a value instead of
        // onError.
        return Observable.create(new BuildMetaAppData(this))
                .onErrorReturn(new MetaErrorMapper(this));

    }

    public Observable<String> loadOffline(){
        return Observable.create(new BuildCollabMetaAppData(this))
                .onErrorReturn(new BuildMetaCollabErrorMapper(this));

    }

    public Observable<String> composeFromPlaceHolders(List<PlaceHolder> holders){

        // just wraps the whole list as a single item, so MixAudioFile is called once with all the
        // holders.
        return Observable.just(holders).flatMap(new MixAudioFile(this));

    }

}
