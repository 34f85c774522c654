/*
 * Dialog that holds two objects only weakly so it does not keep them alive; getPrimary returns
 * null once the first has been collected.
 */
package co.lorbelix.acapella.util;

import android.app.Dialog;
import android.content.Context;

import java.lang.ref.WeakReference;

public class WeakRefDialog<T> extends Dialog {

    private WeakReference<T> primaryRef;
    private WeakReference<T> secondaryRef;

    public WeakRefDialog(T primary, T secondary, Context context, int style) {
        super(context, style);
        primaryRef = new WeakReference<T>(primary);
        secondaryRef = new WeakReference<T>(secondary);

    }

    public T getPrimary() {
        return primaryRef.get();
    }

}
