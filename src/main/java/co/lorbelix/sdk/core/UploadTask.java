/*
 * Bundles an upload's result Observable with one progress stream, either given directly or built
 * by concatenating the streams of several Progress objects in order. The factories also cover a
 * task without progress and a task that has already failed.
 */
package co.lorbelix.sdk.core;

import java.util.Collections;
import java.util.List;

import rx.Observable;

public class UploadTask<T> {
    private Observable<T> task;
    private Observable<Double> progress;

    public UploadTask(Observable<T> task, List<Progress> progress) {
        this.task = task;
        // Starting from empty means an empty list yields a progress stream that completes without
        // values.
        Observable<Double> progressTask = Observable.empty();
        for (Progress process : progress){
            progressTask= progressTask.concatWith(process.getProgress());
        }
        this.progress = progressTask;
    }

    public UploadTask(Observable<T> task, Observable<Double> progress) {
        this.task = task;
        this.progress = progress;
    }

    public Observable<T> getTask() {
        return task;
    }

    public Observable<Double> getProgress() {
        return progress;
    }

    public static <T> UploadTask<T> task(Observable<T> task){
        return new UploadTask<>(task, Collections.<Progress>emptyList());
    }

    public static <T> UploadTask<T> task(Observable<T> task, List<Progress> progress){
        return new UploadTask<>(task, progress);
    }

    public static <T> UploadTask<T> error(Throwable error){
        // Each subscriber to this task receives onError with the given error, while its progress
        // stream completes empty.
        Observable<T> task = Observable.error(error);
        return new UploadTask<>(task, Collections.<Progress>emptyList());
    }
}
