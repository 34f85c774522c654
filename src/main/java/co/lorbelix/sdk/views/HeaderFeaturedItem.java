/*
 * A RelativeLayout subclass that adds no behaviour: every constructor and onFinishInflate only
 * defer to RelativeLayout.
 */
package co.lorbelix.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HeaderFeaturedItem extends RelativeLayout {
    public HeaderFeaturedItem(Context context) {
        super(context);
    }

    public HeaderFeaturedItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFeaturedItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
