/*
 * Picasso Target base that keeps its associated object weakly; get returns it, or null once
 * garbage collected.
 */
package co.lorbelix.sdk.util;

import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public abstract class PIcassoTargetExtended<T> implements Target {

    WeakReference<T> reference;

    public PIcassoTargetExtended(T reference){
        this.reference = new WeakReference<>(reference);
    }

    public T get(){
        return reference.get();
    }
}
