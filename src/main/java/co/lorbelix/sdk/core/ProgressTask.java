/*
 * Pairs an Observable task with the Progress reporting on it; the static factory takes the task
 * first, unlike the constructor.
 */
package co.lorbelix.sdk.core;

import rx.Observable;

public class ProgressTask<T> {

    private Progress progress;
    private Observable<T> task;

    public ProgressTask(Progress progress, Observable<T> task) {
        this.progress = progress;
        this.task = task;
    }

    public static <T> ProgressTask<T> task(Observable<T> task, Progress progress){
        return new ProgressTask<T>(progress, task);
    }

    public Progress getProgress() {
        return progress;
    }

    public Observable<T> getTask() {
        return task;
    }

}
