/*
 * Generic pair of a value and a status, read through getters.
 */
package co.lorbelix.sdk.util;

public class Tuple<T, I> {
  T val;
  I status;

  public Tuple(T value, I status) {
    this.val = value;
    this.status = status;
  }

  public T getVal() {
    return val;
  }

  public I getStatus() {
    return status;
  }
}
