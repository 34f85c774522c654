/*
 * A bare RelativeLayout subclass with only the three standard view constructors and no behavior of
 * its own.
 */
package co.lorbelix.sdk.ui.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScreenMake extends RelativeLayout {
    public ScreenMake(Context context) {
        super(context);
    }

    public ScreenMake(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenMake(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
