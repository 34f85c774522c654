/*
 * Scroll listener for a HeaderListView that keeps a pinned copy of the current section's header in
 * headerContainer and fades a custom scrollbar track. Every scroll event is first passed to any
 * external scrollListener. After the first scroll-state change, onScroll finds the adapter
 * position under the pinned header and decides among four cases: pin a new section, start a
 * pending transition, push the header off at a final section, or do nothing. It then shifts or
 * resizes the container. bindHeaderView swaps the single header view, measureHeader records the
 * heights that the transition math uses, and updateScrollbar sizes and fades the track.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

class HeaderScrollListener implements AbsListView.OnScrollListener {
    final HeaderListView listView;
    /**
     * Measured height of the bound header when a transition is measured. Falls back to the
     * container's height when no header is bound.
     */
    private int pinnedHeight;
    /**
     * Height of the incoming header row when scrolling down, or of the rebound previous header
     * when scrolling up.
     */
    private int headerHeight;
    /**
     * Adapter position found under the pinned header at the last handled change. It starts at -1
     * so the first event always counts as a change.
     */
    private int lastPosition;
    /**
     * Signed change in that position. Positive means moving down the list, and its size scales the
     * transition formula.
     */
    private int scrollDelta;
    private int section;
    /**
     * True while a section change is shown by moving and resizing the container instead of
     * swapping the header at once.
     */
    private boolean sectionPending;
    /**
     * Set once measureHeader has found a bound header and non-zero heights. Until then a pending
     * transition only scrolls the container.
     */
    private boolean headerReady;
    private View topView;
    private View previousTopView;
    /**
     * Section whose header is bound in the container, or -1 when none is bound or a transition has
     * reset it.
     */
    private int pinnedSection;
    /**
     * A single AlphaAnimation, reused for every scrollbar fade.
     */
    private AlphaAnimation fadeAnimation;
    /**
     * Set when the last row of a headed final section is half scrolled out, so the pinned header
     * is pushed up along with it.
     */
    private boolean scrollToSection;
    /**
     * Gates all header work until the first scroll-state change, so onScroll calls made during
     * initial layout leave the container alone.
     */
    private boolean userScrolled;

    HeaderScrollListener(HeaderListView view) {
        this.listView = view;
        this.lastPosition = -1;
        this.scrollDelta = 0;
        this.section = 0;
        this.sectionPending = false;
        this.headerReady = false;
        this.pinnedSection = -1;
        this.fadeAnimation = new AlphaAnimation(1f, 0f);
        this.scrollToSection = false;
        this.userScrolled = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.listView.scrollListener != null)
            this.listView.scrollListener.onScrollStateChanged(view, scrollState);
        userScrolled = true;
    }

    @Override
    public void onScroll(AbsListView view, int position, int count, int total) {
        // The external listener is notified first and sees the raw, unadjusted position.
        if (this.listView.scrollListener != null) {
            this.listView.scrollListener.onScroll(view, position, count, total);
        }

        // Pinned headers are only recalculated once the user has scrolled
        if (userScrolled) {
            // Position relative to the list's own header views
            position = position - this.listView.listView.getHeaderViewsCount();
            // List header views are still visible - no pinned header
            if (position < 0) {
                this.listView.headerContainer.removeAllViews();
                return;
            } else {
                // The scrollbar is updated only once the list's own header views have scrolled out
                // of view.
                this.updateScrollbar();
            }

            // Check if there are no header views - this can happen only on the
            // top section (first item) of the list when there is no sticky
            // header.
            if (count > 0 && position == 0 && this.listView.headerContainer.getChildAt(0) == null) {
                this.bindHeaderView(0);
                this.pinnedSection = 0;
            }
            // Find first visible section
            int visiblePosition = this.computeVisibleSection(position, count);

            // Section logic runs only when the position under the header changes, and always on
            // the first event when total > 0. Example: a move from position 4 to 6 gives
            // scrollDelta 2.
            if (total > 0 && this.lastPosition != visiblePosition) {
                this.scrollDelta = visiblePosition - this.lastPosition;
                // Compute visible section index
                this.section = this.listView.adapter.getSectionForPosition(visiblePosition);
                // Check if the item at this position is a section header
                boolean hasHeader = this.listView.adapter.isHeaderPosition(visiblePosition);
                // These checks ask the adapter about section-1 and section+1, which can be -1 or
                // one past the last section, so the adapter must handle those indexes.
                boolean hasPrevious = this.listView.adapter.isHeader(this.section - 1);
                boolean hasNext = this.listView.adapter.isHeader(this.section + 1);
                boolean isSection = this.listView.adapter.isHeader(this.section);
                // Row 4 of a 5-row section counts as last, because its index equals the row count
                // minus one.
                boolean isLastItem = (this.listView.adapter.getPositionInSection(visiblePosition)) == (this.listView.adapter.getRowCountInSection(this.section)-1);
                boolean hasPreSectionItems = (this.listView.adapter.getRowCountInSection(this.section-1) > 0);
                boolean isFirstItem = this.listView.adapter.getPositionInSection(visiblePosition) == 0;
                // This is the first row of an unheaded section that follows a headed one and lies
                // below the top visible row.
                boolean beginningOfPage = isFirstItem && !isSection && hasPrevious && visiblePosition != position;
                // Only if this is last item of a section AND its section has a header AND the next one has none
                // AND the top item is scrolled at least halfway out
                boolean lastVisibleSection = isLastItem && (isSection && (!(hasNext) && visiblePosition == position) && Math.abs(listView.listView.getChildAt(0).getTop()) >= listView.listView.getChildAt(0).getHeight() / 2);
                // Cleared on every position change, so it stays set only while lastVisibleSection
                // holds.
                this.scrollToSection = false;

                // Synchronize between ListView items and pinned header item
                // prevents showing re-appearing / re-disappearing
                // just-pinned header views.
                // If we are on the item that starts a new section
                if ((hasHeader && !hasPrevious) && position >= 0) {
                    // A negative delta pins the section above instead. For example, reaching
                    // section 3 while scrolling up pins section 2.
                    this.pinSection((this.scrollDelta < 0) ? this.section - 1 : this.section);
                // This is for getting seamless pinned header view, because we have single view for header
                } else if ((hasHeader && position > 0) || beginningOfPage) {
                    // If the previous section has no rows, its header is pinned at once before the
                    // transition starts.
                    if (!hasPreSectionItems) {
                        this.pinSection(this.section - 1);
                    }
                    // Reset info for pending sections
                    this.resetSectionState();
                } else if (lastVisibleSection) {
                    this.scrollToSection = true;

                } else if (this.pinnedSection != this.section) {
                    // Any other section change swaps the header immediately.
                    this.pinSection(this.section);
                }
                // Stored only after handling, so the next delta is measured from this position.
                this.lastPosition = visiblePosition;
            }

            // Update position pending section's header view
            if (this.sectionPending) {
                // Index of the visible position among the ListView's children. If it is negative
                // the row lies above the first child, and its top is taken as 0.
                int sectionPosition = visiblePosition - position;
                int sectionPositionTop = 0;
                if (sectionPosition >= 0) {
                    sectionPositionTop = this.listView.listView.getChildAt(sectionPosition).getTop();
                }
                if (!headerReady)
                    this.measureHeader(visiblePosition, position);
                // Assign new header view top margin to remain pinned while scrolling
                int lastSectionHeight = 0;
                // The interpolated container height runs between the two headers as the row moves.
                // Example: pinned 100, header 60, delta 1 and row top -30 give 40*1*30/100 = 12,
                // plus 60, which is 72.
                if (headerReady)
                    lastSectionHeight = (((this.pinnedHeight - this.headerHeight) * this.scrollDelta) * Math.abs(sectionPositionTop) / ((this.scrollDelta < 0) ? this.headerHeight : this.pinnedHeight)) + ((this.scrollDelta > 0) ? this.headerHeight : this.pinnedHeight);
                // The container scrolls up by however far the row top lies above that height. For
                // example, top 40 with height 72 scrolls by 32. Math.min keeps the scroll from
                // ever going downward.
                this.listView.headerContainer.scrollTo(0, -Math.min(0, sectionPositionTop - lastSectionHeight));
                // Layout params are changed only when the height actually differs, which avoids a
                // layout request on every scroll event.
                if (headerReady && lastSectionHeight != this.listView.headerContainer.getLayoutParams().height) {
                    // When scrolling up, the view adjusted is previousTopView; otherwise it is
                    // topView.
                    RelativeLayout.LayoutParams headerParams = (this.scrollDelta < 0) ? (RelativeLayout.LayoutParams) this.previousTopView.getLayoutParams() : (RelativeLayout.LayoutParams) this.topView.getLayoutParams();
                    headerParams.topMargin = lastSectionHeight - headerParams.height;
                    this.listView.headerContainer.getLayoutParams().height = lastSectionHeight;
                    this.listView.headerContainer.requestLayout();
                }
            }

            if(this.scrollToSection) {
                if(this.pinnedSection != this.section) {
                    this.bindHeaderView(this.section);
                    this.pinnedSection = this.section+1;
                }
                // The offset is the container height minus the bottom of the first visible child.
                // For example, height 80 with a child 100 tall at top -50 gives 80-50 = 30.
                int sectionPositionTop = this.listView.headerContainer.getLayoutParams().height - (this.listView.listView.getChildAt(0).getHeight() + this.listView.listView.getChildAt(0).getTop());
                this.listView.headerContainer.scrollTo(0, sectionPositionTop);
            }
        }
    }


    // This resets any current pending sections
    private void resetSectionState() {
        // Marks a transition as pending and forces a new measurement. pinnedSection -1 makes the
        // next plain section change rebind.
        this.sectionPending = true;
        this.headerReady = false;
        this.pinnedSection = -1;
    }

    // This assigns current pinned section to received index
    private void pinSection(int index) {
        // Ends any pending transition before binding, so the resize logic stops acting on the old
        // header.
        this.sectionPending = false;
        this.bindHeaderView(index);
        this.listView.headerContainer.requestLayout();
        this.pinnedSection = index;
    }

    // Measure header views for incoming or outgoing sections
    private void measureHeader(int visiblePosition, int position) {
        // When scrolling down, the incoming height is that of the visible row's child view, or 0
        // if the row lies above the first child.
        if (scrollDelta > 0) {
            headerHeight = (visiblePosition >= position) ? this.listView.listView.getChildAt(visiblePosition - position).getMeasuredHeight() : 0;
        }
        topView = this.listView.headerContainer.getChildAt(0);
        pinnedHeight = (topView != null) ? topView.getMeasuredHeight() : this.listView.headerContainer.getHeight();
        if (scrollDelta < 0) {
            // When scrolling up, the previous section's header (clamped to section 0) is bound and
            // measured, and the container is scrolled by pinnedHeight to start out of view.
            if (pinnedSection != (section-1)) {
                this.bindHeaderView(Math.max(0, section - 1));
                previousTopView = this.listView.headerContainer.getChildAt(0);
            }
            headerHeight =  (this.listView.headerContainer.getChildCount() > 0) ? this.listView.headerContainer.getChildAt(0).getMeasuredHeight() : 0;
            this.listView.headerContainer.scrollTo(0, pinnedHeight);
        }
        // Readiness needs a bound header and two non-zero heights; otherwise measuring repeats on
        // the next event.
        headerReady = (topView != null && pinnedHeight > 0 && headerHeight > 0);
    }

    private void updateScrollbar() {
        // Does nothing until the container, the list and the track all exist.
        if (this.listView.headerContainer != null && this.listView.listView != null && this.listView.scrollbarTrack != null) {
            int scrollOffset = this.listView.listView.computeVerticalScrollOffset();
            int scrollRange = this.listView.listView.computeVerticalScrollRange();
            int scrollExtent = this.listView.listView.computeVerticalScrollExtent();
            // The track is hidden whenever the extent reaches the range, meaning all content fits.
            this.listView.scrollbarTrack.setVisibility((scrollExtent >= scrollRange) ? View.INVISIBLE : View.VISIBLE);
            if (scrollExtent < scrollRange) {
                // Padding maps the visible window onto the list's height. Example: height 1000,
                // offset 200, extent 300 and range 2000 give a top of 100 and a bottom of 1000-250
                // = 750.
                int scrollMarginTop = (scrollRange == 0) ? this.listView.listView.getHeight() : this.listView.listView.getHeight() * scrollOffset / scrollRange;
                int scrollMarginBottom = (scrollRange == 0) ? 0 : this.listView.listView.getHeight() - (scrollOffset + scrollExtent) * this.listView.listView.getHeight() / scrollRange;
                this.listView.scrollbarTrack.setPadding(0, scrollMarginTop, 0, scrollMarginBottom);

                // The shared animation restarts on each update, so the track stays opaque for 1 s
                // after the last scroll, then fades over 2 s and stays hidden because of
                // fill-after.
                this.fadeAnimation.reset();
                this.fadeAnimation.setFillBefore(true);
                this.fadeAnimation.setFillAfter(true);
                this.fadeAnimation.setStartOffset(1000);
                this.fadeAnimation.setDuration(2000);

                this.listView.scrollbarTrack.clearAnimation();
                this.listView.scrollbarTrack.startAnimation(fadeAnimation);
            }
        }
    }

    // This binds a new header view
    private void bindHeaderView(int section) {
        // Remove current top section header view
        if (this.listView.headerContainer.getChildAt(0) != null) {
            // The old header at index 0 is removed first so that only the new one occupies that
            // slot.
            this.listView.headerContainer.removeViewAt(0);
        }
        // Check if new header view is available
        if (this.listView.adapter.isHeader(section)) {
            // spacerView is passed back as the convert view, letting the adapter reuse it.
            this.listView.spacerView = this.listView.adapter.getHeaderView(section, this.listView.spacerView, this.listView.headerContainer);
            this.listView.spacerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // The header is measured at the container's exact width with unbounded height, and
            // that natural height then sizes the container.
            this.listView.spacerView.measure(android.view.View.MeasureSpec.makeMeasureSpec(this.listView.headerContainer.getWidth(), android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
            this.listView.headerContainer.getLayoutParams().height = this.listView.spacerView.getMeasuredHeight();
            this.listView.spacerView.scrollTo(0, 0);
            this.listView.headerContainer.scrollTo(0, 0);
            this.listView.headerContainer.addView(this.listView.spacerView, 0);
        } else {
            // A section with no header collapses the container to zero height.
            this.listView.headerContainer.getLayoutParams().height = 0;
            this.listView.headerContainer.scrollTo(0, 0);
        }

        // Make sure scrollbar has rendered after header
        this.listView.scrollbarTrack.bringToFront();
    }

    /**
     * Returns the adapter-relative position of the row under the pinned header's bottom edge, or
     * -1 when no rows are visible. It adds up child heights from the first child's top until the
     * sum reaches the container height. Example: header 50, first child at top -20 and 60 tall,
     * second child 60 tall: the sums are 40 and then 100, so i is 2 and the result is position+1.
     * Math.max keeps the result at position when i is 0.
     */
    private int computeVisibleSection(int position, int count) {
        int positionVisibleTop;
        if (count == 0) {
            return -1;
        } else {
            positionVisibleTop = this.listView.listView.getChildAt(0).getTop();

            int i = 0;
            // Iterate through all visible views
            while (i < count && positionVisibleTop < this.listView.headerContainer.getHeight()) {
                positionVisibleTop += this.listView.listView.getChildAt(i).getHeight();
                i++;

            }
            return Math.max(position, position + i - 1);
        }
    }

}
