/*
 * Runnable holding its target weakly; run forwards to the abstract run(T), which gets null once
 * the target has been collected, and getType reads it the same way.
 */
package co.lorbelix.sdk.util;

import java.lang.ref.WeakReference;

public abstract class RunnableExtended<T> implements Runnable {

    private WeakReference<T> weakReference;

    public RunnableExtended(T reference){
        weakReference = new WeakReference<>(reference);
    }

    @Override
    public void run() {
        run(weakReference.get());
    }

    public abstract void run(T reference);

    public T getType(){
        return weakReference.get();
    }
}
