/*
 * A RelativeLayout that shows a countdown number in one TextView. setCountdown sets and displays a
 * starting value, and decrementCountdown steps it down.
 */
package co.lorbelix.acapella.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

public class RecordingTimeCounterLayout extends RelativeLayout {
    @Bind(R.id.idCountDown) public TextView counterView;
    private int countdown;

    public RecordingTimeCounterLayout(Context context) {
        super(context);
    }

    public RecordingTimeCounterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordingTimeCounterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        if(!isInEditMode()) {
            super.onFinishInflate();
            ButterKnife.bind(this);
            // The count starts at 0 with blank text until setCountdown is called.
            countdown = 0;
            counterView.setText("");
        }
    }

    public int decrementCountdown() {
        // Post-decrement shows the value before lowering it. After setCountdown(4), the first call
        // shows 4 and returns 3, and the next shows 3 and returns 2.
        counterView.setText(String.valueOf(countdown--));
        counterView.invalidate();
        return countdown;
    }

    public void setCountdown(int initialCountdown) {
        countdown = initialCountdown;
        counterView.setText(String.valueOf(countdown));
        counterView.invalidate();
    }
}
