/*
 * Layers three children built in code: a full-size ListViewWithHeader, a top-aligned header
 * container, and a right-edge scrollbar track that starts invisible. Views added later draw on
 * top, so the header and track sit over the list. The list's scrolling and item clicks go to
 * HeaderScrollListener and HeaderItemClickForwarder, both built with this instance.
 * setOnScrollListener only stores its argument in scrollListener and does not install it on the
 * list.
 */
package co.lorbelix.acapella.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.adapter.SectionAdapter;

public class HeaderListView extends RelativeLayout {

    ListViewWithHeader listView;
    RelativeLayout headerContainer;
    FrameLayout scrollbarTrack;
    View spacerView;
    SectionAdapter adapter;
    AbsListView.OnScrollListener scrollListener;

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutParams listParams, headerParams, scrollerParams;
        ImageView scrollbar;
        Drawable thumb;

        this.listView = new ListViewWithHeader(this, getContext(), attrs);
        listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        this.listView.setLayoutParams(listParams);
        this.listView.setOnScrollListener(new HeaderScrollListener(this));
        // The list's own scrollbar is turned off while scrollbarTrack shows a handle image in its
        // place.
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setOnItemClickListener(new HeaderItemClickForwarder(this));
		this.addView(this.listView);

        this.headerContainer = new RelativeLayout(getContext());
        headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.headerContainer.setLayoutParams(headerParams);
        // Gravity BOTTOM pins the header's children to the container's bottom edge.
        this.headerContainer.setGravity(Gravity.BOTTOM);
        this.addView(this.headerContainer);

        thumb = getResources().getDrawable(R.drawable.scrollbar_handle_holo_light);
        this.scrollbarTrack = new FrameLayout(getContext());

        // The track is as wide as the thumb drawable's intrinsic width, runs full height, and is
        // inset from the right by 2dp; at density 2.0 that margin is 4px.
        scrollerParams = new LayoutParams(thumb.getIntrinsicWidth(), LayoutParams.MATCH_PARENT);
        scrollerParams.addRule(ALIGN_PARENT_RIGHT);
        scrollerParams.rightMargin = (int) dpToPx(2);
        this.scrollbarTrack.setLayoutParams(scrollerParams);

        scrollbar = new ImageView(context);
        scrollbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollbar.setImageDrawable(thumb);
        // FIT_XY stretches the thumb to fill the whole track.
        scrollbar.setScaleType(ImageView.ScaleType.FIT_XY);

        this.scrollbarTrack.addView(scrollbar);
        this.scrollbarTrack.setVisibility(View.INVISIBLE);

        this.addView(this.scrollbarTrack);
    }

    public void setAdapter(SectionAdapter adapter) {
        this.adapter = adapter;
        this.listView.setAdapter(this.adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public ListView getListView() {
        return this.listView;
    }

    /**
     * applyDimension multiplies dp by the display density, so 2dp at density 1.5 gives 3.0; the
     * caller truncates the result with an int cast.
     */
    private float dpToPx(float dp) {
        Resources r = getContext().getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

}
