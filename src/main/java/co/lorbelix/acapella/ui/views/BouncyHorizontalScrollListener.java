/*
 * Callback receiving a BouncyHorizontalScrollView's new and previous left and top scroll offsets.
 */
package co.lorbelix.acapella.ui.views;

public interface BouncyHorizontalScrollListener {
    void onScrolled(BouncyHorizontalScrollView scrollView, int l, int t, int oldL, int oldT);
}
