/*
 * Single-method callback invoked on a back press, returning a boolean.
 */
package co.lorbelix.sdk.util;

public interface OnBackPressing {
    boolean onBackPressing();
}
