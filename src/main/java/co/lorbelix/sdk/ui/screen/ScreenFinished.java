/*
 * A plain RelativeLayout subclass that adds nothing beyond the three standard view constructors.
 */
package co.lorbelix.sdk.ui.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScreenFinished extends RelativeLayout {
    public ScreenFinished(Context context) {
        super(context);
    }

    public ScreenFinished(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenFinished(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
