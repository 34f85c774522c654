package co.lorbelix.sdk.core;

/**
 * The body of a call whose answer carries nothing.
 */
public class Empty {

    public static Empty empty() {
        return new Empty();
    }
}
