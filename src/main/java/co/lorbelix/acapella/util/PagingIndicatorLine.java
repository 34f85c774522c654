/*
 * Draws a segmented line for a ViewPager. setViewPager registers this view as the pager's page
 * listener and records the starting page. onPageSelected updates currentPage and redraws before
 * forwarding the event.
 */
package co.lorbelix.acapella.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line split into one segment per page of a ViewPager; the current page's segment is drawn bright.
 * Page changes are passed on to the listener given with setOnPageChangeListener.
 */
public class PagingIndicatorLine extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint();

    private ViewPager viewPager;

    private ViewPager.OnPageChangeListener listener;

    private int currentPage;

    public PagingIndicatorLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Read now because onPageSelected fires only on later changes.
        currentPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        listener = pageChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pager or no adapter, pages is 0 and nothing is drawn, which also keeps the width
        // division below from dividing by zero pages.
        int pages = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (pages < 1) return;
        float segment = (float) getWidth() / pages;
        for (int i = 0; i < pages; i++) {
            paint.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
            // Each segment is inset 2 px on both sides to leave gaps. For example, a width of 300
            // with 3 pages gives 100-wide slots, and the second segment is drawn from 102 to 198.
            canvas.drawRect(i * segment + 2, 0, (i + 1) * segment - 2, getHeight(), paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
