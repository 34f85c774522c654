/*
 * Generic single-method callback that receives one value of type T.
 */
package co.lorbelix.sdk.util;

public interface OnTaskListener<T> {
  void onEvent(T type);
}
