package android.support.v8.renderscript;

/**
 * Stand-in for the RenderScript support library's runtime exception (not served).
 */
public class RSRuntimeException extends RuntimeException {
    public RSRuntimeException(String string) {
        super(string);
    }
}
