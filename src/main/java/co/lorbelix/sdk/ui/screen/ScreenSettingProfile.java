/*
 * A RelativeLayout with no behaviour of its own beyond the three standard view constructors, so it
 * can be built in code or inflated from XML.
 */
package co.lorbelix.sdk.ui.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScreenSettingProfile extends RelativeLayout
{
    public ScreenSettingProfile(Context context)
    {
        super(context);
    }

    public ScreenSettingProfile(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ScreenSettingProfile(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
