/*
 * Progress that scales the byte count and the total by a fraction before the base class maps them
 * into its range.
 */
package co.lorbelix.sdk.core;

import rx.subjects.PublishSubject;

public class PartialProgress extends Progress {
    private double fraction;
    public PartialProgress(double start, double end, PublishSubject<Double> progress, double fraction) {
        super(start, end, progress);
        this.fraction = fraction;
    }

    @Override
    public void onBytesRead(long bytesRead, long contentLength) {
        // The casts truncate, so fraction 0.5 with 3 of 10 bytes passes 1 of 5 on to the base
        // mapping.
        super.onBytesRead((long)(fraction * bytesRead), (long) (fraction * contentLength));
    }
}
