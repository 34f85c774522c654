/*
 * Three lifecycle callbacks: resume, pause, and a final one named onFinalize.
 */
package co.lorbelix.sdk.util;

public interface OnScreenCycle {
  void onResume();

  void onPause();

  void onFinalize();
}
