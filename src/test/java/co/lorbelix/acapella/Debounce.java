package co.lorbelix.acapella;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * Test set-up: ButterKnife's debounce flag is static, so a tap of an earlier test whose re-enabling
 * post was dropped with that test's looper would leave every debounced button dead in the next one.
 */
public final class Debounce {

    public static void open() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }
}
