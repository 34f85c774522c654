/*
 * Callback receiving a BouncyScrollView's new and previous left and top scroll offsets.
 */
package co.lorbelix.acapella.ui.views;

public interface BouncyScrollListener {
    void onScrolled(BouncyScrollView bsv, int l, int t, int oldL, int oldT);
}
