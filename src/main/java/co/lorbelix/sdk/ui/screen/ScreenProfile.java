/*
 * Plain relative layout for a profile screen, with the three standard view constructors and no
 * behaviour of its own.
 */
package co.lorbelix.sdk.ui.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScreenProfile extends RelativeLayout {

    public ScreenProfile(Context context) {
        super(context);
    }

    public ScreenProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenProfile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Skips even the super call in the layout editor.
        if (!isInEditMode()) {
            super.onFinishInflate();
        }
    }
}
