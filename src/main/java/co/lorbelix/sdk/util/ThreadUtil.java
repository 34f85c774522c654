/*
 * Thread checks based on Looper; whatIsNameOfMyThread needs a thread with a Looper, since myLooper
 * returns null elsewhere.
 */
package co.lorbelix.sdk.util;

import android.content.Context;
import android.os.Looper;

public class ThreadUtil {
    public static boolean iAmOnUIThread(Context context) {
        return Looper.myLooper() == context.getMainLooper();
    }

    public static String whatIsNameOfMyThread() {
        return Looper.myLooper().getThread().getName();
    }
}
