package co.lorbelix.acapella;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test set-up (robolectric.properties): RxJava looks for android.os.Build through the system class
 * loader, where android-all lies uninstrumented and cannot initialise, and then no scheduler
 * starts. Skipping that look-up lets RxJava run as it does on a plain JVM.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class RxPlatformShadow {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
