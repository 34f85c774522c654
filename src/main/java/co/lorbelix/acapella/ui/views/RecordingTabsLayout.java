/*
 * A LinearLayout of recording controls that runs a countdown and swaps the record button for a
 * stop button. After inflation it binds its views, takes the VideoComposer from ApplicationState,
 * and builds a VideoComposerHelper on a new Handler. It also makes the idEmitter view hidden and
 * unclickable, tagged with formatDuration(0). startRecording stores the timer and tab views it
 * receives and shows a countdown of 4. It then either starts the composer's metronome with a
 * MetronomeTickListener, or subscribes a RecordingTimerSubscriber to a five-tick, one-second Rx
 * interval. clearState, resetRecording and cancelTimer each unsubscribe that interval and set it
 * to null.
 */
package co.lorbelix.acapella.ui.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;
import co.lorbelix.acapella.util.TimeFormat;
import co.lorbelix.acapella.util.VideoComposerHelper;

import com.cybenex.acapellavideo.VideoComposer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RecordingTabsLayout extends LinearLayout {
    @Bind({R.id.idRecord, R.id.idStopRecording, R.id.idMusicMetronome, R.id.idExapnd}) List<View> views;
    @Bind(R.id.idRecord) public View recordingBtn;
    @Bind(R.id.idStopRecording) public View stopRecordingBtn;
    @Bind(R.id.idMusicMetronome) public View metronomeBtn;
    @Bind(R.id.idExapnd) public View expandCellBtn;
    @Bind(R.id.idEmitter) public View listenerForRecordingState;

    final String tag = MediaPlayerLayout.class.getSimpleName();
    final ButterKnife.Action<View> disableAction = new DisableClickableViewAction(this);
    private final ButterKnife.Action<View> enableAction = new EnableClickableViewAction(this);
    /**
     * Stays null until onFinishInflate assigns it, so refreshUi must not run before inflation
     * completes.
     */
    RecordingTabsLayout self;
    ApplicationState appState;
    VideoComposer videoComposer;
    private VideoComposerHelper composerHelper;
    /**
     * Set only on the non-metronome path; null means no interval countdown is pending.
     */
    Subscription countdownSubscription;
    public RecordingTabsLayout(Context context) {
        super(context);
    }

    public RecordingTabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordingTabsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * tabView and timerView hold whatever startRecording was given, and go back to null in
     * resetRecording.
     */
    View tabView;
    View timerView;
    @Override
    protected void onFinishInflate() {
        if(!isInEditMode()) {
            super.onFinishInflate();

            ButterKnife.bind(this);
            self = this;

            Activity activity = (Activity) getContext();
            appState = (ApplicationState) activity.getApplication();
            videoComposer = appState.getVideoComposer();
            composerHelper = new VideoComposerHelper(activity, new Handler());

            tabView = null;
            timerView = null;

            listenerForRecordingState.setClickable(false);
            listenerForRecordingState.setVisibility(View.INVISIBLE);
            listenerForRecordingState.setTag(TimeFormat.formatDuration(0)); // default value;

            recordingBtn.setVisibility(View.VISIBLE);
            stopRecordingBtn.setVisibility(View.GONE);
            metronomeBtn.setVisibility(View.VISIBLE);

            expandCellBtn.setVisibility(View.INVISIBLE);
            expandCellBtn.setClickable(false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if(!enabled) {
            // Disabling applies disableAction to the four listed views; enabling only sets this
            // layout's own flag.
            ButterKnife.apply(views, disableAction);
        }
        super.setEnabled(enabled);
    }
    @Override
    public void setVisibility(int visibilityCode) {
        super.setVisibility(visibilityCode);
        // Becoming VISIBLE cancels any countdown and re-enables the controls. Every other
        // visibility code disables them.
        if (visibilityCode == View.VISIBLE)
            clearState();
        else
            ButterKnife.apply(views, disableAction);
    }

    public void cancelTimer() {
        if(countdownSubscription != null) {
            countdownSubscription.unsubscribe();
            countdownSubscription = null;
        }
    }

    /**
     * Disables the views, cancels the interval, hides the stop button and timer, then re-enables
     * the views. startRecording must have run since the last reset, because timerView is
     * dereferenced here and then cleared.
     */
    public void resetRecording() {
        recordingBtn.setVisibility(View.VISIBLE);
        recordingBtn.invalidate();
        ButterKnife.apply(views, disableAction);
        if(countdownSubscription != null) {
            countdownSubscription.unsubscribe();
            countdownSubscription = null;
        }
        stopRecordingBtn.setVisibility(View.GONE);
        timerView.setVisibility(View.GONE);
        tabView = null;
        timerView = null;
        ButterKnife.apply(views, enableAction);

    }

    public void startRecording(View timerView, View tabView) {
        // Without a composer the call does nothing, leaving buttons, timer and stored views
        // untouched.
        if(videoComposer!=null) {
            this.tabView = tabView;
            this.timerView = timerView;

            ButterKnife.apply(views, disableAction);
            stopRecordingBtn.setVisibility(View.VISIBLE);
            stopRecordingBtn.setClickable(true);
            stopRecordingBtn.setEnabled(true);


            // The timer view passed in must be a RecordingTimeCounterLayout, or this cast throws
            // ClassCastException.
            RecordingTimeCounterLayout timer = (RecordingTimeCounterLayout) this.timerView;
            timer.setCountdown(4);
            this.timerView.setVisibility(View.VISIBLE);

            if (appState.preferences.isMetronome()) {
                // start the metronome...
                MetronomeTickListener musicMetronomeListener = new MetronomeTickListener(this);
                videoComposer.setMetronomeListener(musicMetronomeListener);

                int bpm = appState.preferences.getMetronomeSpeed();
                // Both preferences are clamped before reaching the composer: speed to 60..180 and
                // pattern to 0..4. For example, a stored speed of 200 becomes 180, and a pattern
                // of -1 becomes 0.
                if (bpm < 60) bpm = 60;
                else if (bpm > 180) bpm = 180;

                int pattern = appState.preferences.getMetronomePattern();
                if (pattern < 0) pattern = 0;
                else if (pattern > 4) pattern = 4;

                videoComposer.setMetronome(pattern, bpm);
                videoComposer.startMetronome();

            }else {
                // Without the metronome, the interval emits 0..4, one per second, starting one
                // second in. It is kept in countdownSubscription so it can be cancelled.
                countdownSubscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                        .take(5)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RecordingTimerSubscriber(this), new ErrorLogSubscriber(this));
            }
        }
    }
    /**
     * Works like resetRecording but leaves timerView and tabView unchanged. Because it never
     * dereferences them, it works without a prior startRecording.
     */
    private RecordingTabsLayout clearState() {
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
            countdownSubscription = null;
        }
        stopRecordingBtn.setVisibility(View.GONE);
        recordingBtn.setVisibility(View.VISIBLE);
        ButterKnife.apply(views, enableAction);
        return this;
    }

    final void startComposerRecording() {
        // composerHelper gets a new callback on every call.
        RecordingCallbackImpl listener = new RecordingCallbackImpl(this);
        composerHelper.record(listener);
    }

    /**
     * Posts ResetClickRunnable through the Activity's runOnUiThread, so callers on other threads
     * still get their UI changes on the main thread.
     */
    final void refreshUi() {
        Activity activity = (Activity) self.getContext();
        activity.runOnUiThread(new ResetClickRunnable(this));
    }
}
