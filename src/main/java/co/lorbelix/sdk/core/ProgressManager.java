/*
 * Chains the progress streams of several Progress objects in list order with concatWith, so each
 * stream is subscribed only after the one before it completes.
 */
package co.lorbelix.sdk.core;

import java.util.Arrays;
import java.util.List;

import rx.Observable;

public class ProgressManager {
    private List<Progress> progresses;

    public ProgressManager(List<Progress> progresses) {
        this.progresses = progresses;
    }

    public ProgressManager(Progress... process) {
        progresses = Arrays.asList(process);
    }

    public Observable<Double> progress(){
        // With no Progress objects the result completes at once without emitting.
        Observable<Double> progressTask = Observable.empty();
        for (Progress progress : progresses){
            progressTask= progressTask.concatWith(progress.getProgress());
        }
        return progressTask;
    }
}
