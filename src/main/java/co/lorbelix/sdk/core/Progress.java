/*
 * Maps byte counts from a transfer onto a sub-range of overall progress and publishes the results
 * through a PublishSubject. Several instances can share one subject, as withFraction does, so
 * their values arrive on the same stream.
 */
package co.lorbelix.sdk.core;

import rx.Observable;
import rx.subjects.PublishSubject;

public class Progress {
    protected double start;
    protected double end;
    protected PublishSubject<Double> progress;

    public Progress(double start, double end) {
        this.start = start;
        this.end = end;
        // A PublishSubject delivers only to current subscribers, so values published before anyone
        // subscribes are lost.
        this.progress = PublishSubject.create();
    }

    public Progress(double start, double end, PublishSubject<Double> progress) {
        this.start = start;
        this.end = end;
        this.progress = progress;
    }

    public PartialProgress withFraction(double fraction){
        return new PartialProgress(start, end, progress, fraction);
    }

    public static Progress only(){
        return new Progress(0.0, 1.0);
    }

    public static Progress start(double start, double end){
        return new Progress(start, end);
    }

    public Observable<Double> getProgress() {
        return progress.asObservable();
    }


    public void onBytesRead(long bytesRead, long contentLength) {
        // Zero or negative counts and any update after completion are ignored.
        if(contentLength > 0 && bytesRead > 0 && !progress.hasCompleted()) {
            // The ratio is clamped to 0..1; with start 0.2, end 0.6 and 50 of 100 bytes the value
            // is 0.2 + 0.5 * 0.4 = 0.4.
            double ratio = Math.max(Math.min(bytesRead/(double)contentLength, 1.0), 0);
            double newProgress = start + ratio*(end-start);
            progress.onNext(newProgress);
        }
    }

    public void complete(){
        if(!progress.hasCompleted()) {
            // Publishes the end value before completing, so observers always see the range finish.
            onBytesRead(1,1);
            progress.onCompleted();
        }
    }

}
