/*
 * Holds a music post as a plain RelativeLayout that adds nothing beyond the three standard
 * constructors.
 */
package co.lorbelix.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MusicPostLayout extends RelativeLayout {


    public MusicPostLayout(Context context) {
        super(context);
    }

    public MusicPostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicPostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // super.onFinishInflate runs only outside the layout editor.
        if (!isInEditMode()) {
            super.onFinishInflate();

        }
    }
}
