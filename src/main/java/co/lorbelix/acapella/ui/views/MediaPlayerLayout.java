/*
 * A LinearLayout that shows playback controls and progress through a play icon, a seek bar and two
 * time labels. After inflation it binds those views, takes the ApplicationState from the hosting
 * Activity's Application, and refreshes the play icon; the icon is refreshed again whenever the
 * layout becomes visible. Icon changes are posted as Runnables through the Activity's
 * runOnUiThread, while the progress methods update the seek bar and time1 directly and return the
 * layout for chaining. The context must be an Activity whose Application is an ApplicationState,
 * or the casts throw.
 */
package co.lorbelix.acapella.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;
import co.lorbelix.acapella.util.TimeFormat;

import java.util.List;

public class MediaPlayerLayout extends LinearLayout {
    public View placeholderView;
    private final String tag = MediaPlayerLayout.class.getSimpleName();
    final ButterKnife.Action<View> enableAction = new EnableViewAction(this);
    @Bind({R.id.idPlayVideo, R.id.idSeekBar, R.id.idTime1, R.id.idTime2})
    public List<View> views;
    @Bind(R.id.idPlayVideo)
    public ImageView play;
    @Bind(R.id.idSeekBar)
    public SeekBar seekBar;
    @Bind(R.id.idTime1)
    public TextView time1;
    @Bind(R.id.idTime2)
    public TextView time2;
    private final ButterKnife.Action<View> disableAction = new DisableViewAction(this);
    MediaPlayerLayout self = this;
    ApplicationState appState;

    public MediaPlayerLayout(Context context) {
        super(context);
    }

    public MediaPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaPlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // In the IDE layout preview none of the setup runs, not even super.onFinishInflate, so no
        // fields are bound there.
        if (!isInEditMode()) {
            super.onFinishInflate();
            ButterKnife.bind(this);
            appState = (ApplicationState) ((Activity) getContext()).getApplication();

            // A bare View built on the application context; it is created here but not attached to
            // this layout.
            placeholderView = new View(getContext().getApplicationContext());
            refreshPlayIcon();
        }
    }

    @Override
    public void setVisibility(int visibilityCode) {
        super.setVisibility(visibilityCode);
        // Only the VISIBLE code triggers a refresh; hiding the layout leaves the icon as it was.
        if(visibilityCode == View.VISIBLE) {
            refreshPlayIcon();
        }
    }

    public void reset() {

    }

    public void showPlaying() {
        Activity activity = (Activity) self.getContext();
        activity.runOnUiThread(new PlayClickRunnable(this));
    }

    public void showPaused() {
        ((Activity) self.getContext()).runOnUiThread(new ResetPlayRunnable(this));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling also runs disableAction over all four bound views. Enabling only sets this
        // layout's own flag, since enableAction is not applied here.
        if(!enabled) {
            ButterKnife.apply(views, disableAction);
        }
        super.setEnabled(enabled);
    }

    public void refreshPlayIcon() {
        Activity activity = (Activity) self.getContext();
        activity.runOnUiThread(new InitPlayerUiRunnable(this));
    }

    public MediaPlayerLayout resetProgress() {
        // The seek bar maximum comes from the stored video length. Progress and the time1 text
        // both restart at zero.
        int videoLength = appState.preferences.getVideoLength();
        seekBar.setMax(videoLength);
        seekBar.setProgress(0);
        updateTimeText(0);
        return self;
    }
    /**
     * Shows progress one step past the given value. For example, currentProgress 4 sets the bar to
     * 5 and writes formatDuration(5) into time1.
     */
    public MediaPlayerLayout advanceProgress(int currentProgress) {
        seekBar.setProgress(currentProgress+1);
        seekBar.invalidate();
        updateTimeText(currentProgress+1);
        return this;
    }

    /**
     * Restores the play icon and clears its tag, and sets progress and time1 back to zero. The
     * seek bar maximum and time2 are left unchanged.
     */
    public MediaPlayerLayout resetPlayer(){
        Drawable playIcon = android.support.v4.content.ContextCompat.getDrawable(self.getContext(), R.drawable.ic_play);
        play.setImageDrawable(playIcon);
        play.setTag(null);

        // progress
        seekBar.setProgress(0);
        time1.setText(TimeFormat.formatDuration(0));

        return self;
    }

    private MediaPlayerLayout updateTimeText(int currentProgress) {
        String str = TimeFormat.formatDuration(currentProgress);
        time1.setText(str);
        time1.invalidate();
        return self;
    }
}
