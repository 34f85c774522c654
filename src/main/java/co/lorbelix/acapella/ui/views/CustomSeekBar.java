/*
 * Seek bar that clicks a helper view each time a touch is lifted and records whether the last
 * event was a lift, then lets SeekBar handle the event as usual.
 */
package co.lorbelix.acapella.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

public class CustomSeekBar extends SeekBar{

    /**
     * Set to 1 after an ACTION_UP, and to -1 after any other action and after inflation.
     */
    private int touchState;

    public View thumbView;

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        if (!isInEditMode()) {
            super.onFinishInflate();
            touchState=-1;
            // Created only outside the editor; performClick on it runs whatever click listener a
            // caller has set, once per lift.
            thumbView = new View(getContext().getApplicationContext());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final int eventX = (int) event.getX();
        final int eventY = (int) event.getY();

        switch (action){
            case MotionEvent.ACTION_UP:{
                touchState=1;
                // The null check covers the editor and the time before inflation finishes, when
                // thumbView has not been created yet.
                if (thumbView!=null)thumbView.performClick();
                break;
            }
            default:{
                touchState=-1;
                break;
            }
        }
        return super.onTouchEvent(event);
    }



}
