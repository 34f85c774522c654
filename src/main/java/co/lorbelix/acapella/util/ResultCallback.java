/*
 * Two-method callback used by PurchaseManager, where both methods carry a value of the same type.
 */
package co.lorbelix.acapella.util;

public interface ResultCallback<T> {
    void onSuccess(T data);
    void onFailure(T data);
}
