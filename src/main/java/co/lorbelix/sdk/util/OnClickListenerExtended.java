/*
 * Click listener holding its target weakly, so it does not keep that object alive; onClick passes
 * the target, or null once collected, to the overridable two-argument onClick.
 */
package co.lorbelix.sdk.util;

import android.view.View;

import java.lang.ref.WeakReference;

public abstract class OnClickListenerExtended<T> implements View.OnClickListener{

    private WeakReference<T> weakReference;

    public OnClickListenerExtended(T reference){
        weakReference = new WeakReference<>(reference);
    }

    @Override
    public void onClick(View v) {
        onClick(v, weakReference.get());
    }

    public void onClick(View v, T enclosing){

    }

}
