/*
 * Callback with a single method that receives one result of type T.
 */
package co.lorbelix.acapella.util;

public interface SingleResultCallback<T> {

    void onResult(T result);
}
