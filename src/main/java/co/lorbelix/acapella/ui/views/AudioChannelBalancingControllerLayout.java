/*
 * Custom panel that lets the user set volume and left/right balance for one selected cell, and
 * starts playback through the application's shared VideoComposer. After inflation it binds its
 * child views, takes the composer from ApplicationState, and wires listeners to both seek bars,
 * the reset view and the play button. A caller then hands in a balance subject and calls
 * applyState to choose a cell, which enables the bars and stops any running playback. Seek bar
 * changes are published to the subject as channelMode plus progress, and unsubscribeAll releases
 * the subscriptions kept for playback.
 */
package co.lorbelix.acapella.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;

import com.cybenex.acapellavideo.VideoComposer;

import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class AudioChannelBalancingControllerLayout extends RelativeLayout {



    @Bind(R.id.idSBAudioLR)
    public SeekBar uiBalanceBar;
    @Bind(R.id.idSBVolume)
    public SeekBar uiVolumeBar;

    @Bind(R.id.idReset)
    public View reset;

    @Bind(R.id.idMediaPlayControllerLayout)
    public MediaPlayerLayout mediaPlayerLayout;

    /**
     * Created lazily in setupPlayControls and torn down by unsubscribeAll; it is null until
     * inflation has finished outside the editor.
     */
    private CompositeSubscription subscriptions;



    /**
     * Receives values of channelMode + progress. It is set to null during inflation, so
     * setBalanceSubject must be called before any change is published while balanceActive is true.
     */
    PublishSubject<Integer> balanceSubject;

    /**
     * Gates the publishing of seek bar changes; it is false after inflation and is then set from
     * the isVideo flag in applyState.
     */
    public boolean balanceActive;

    VideoComposer composer;

    private final int channelOn = 1;
    private final int channelOff = -1;

    /**
     * Selected cell index from applyState, added to the slider progress in each published value;
     * for example, index 2 with progress 30 sends 32.
     */
    int channelMode = 0;

    public AudioChannelBalancingControllerLayout(Context context) {
        this(context, null);
    }

    public AudioChannelBalancingControllerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioChannelBalancingControllerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {

        // Everything below, including super.onFinishInflate, runs only outside the layout editor,
        // so the Activity and ApplicationState casts never happen in previews.
        if (!isInEditMode()) {
            super.onFinishInflate();
            ButterKnife.bind(this);//view injection

            balanceActive = false;
            ApplicationState application = ((ApplicationState) ((Activity)getContext()).getApplication());
            composer = application.getVideoComposer();

            // Balance runs from 0 to 100 and starts at 50, the middle of the range.
            uiBalanceBar.setMax(100);
            uiBalanceBar.setProgress(50);
            uiBalanceBar.setOnSeekBarChangeListener(new BalanceSeekBarListener(this));
            uiVolumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
            // Both bars start non-clickable until applyState selects a cell.
            uiBalanceBar.setClickable(false);
            uiVolumeBar.setClickable(false);
            setupPlayControls();

            balanceSubject = null;

            setupResetButton();
        }
    }

    public void setBalanceSubject(PublishSubject<Integer> balanceCall) {
        this.balanceSubject = balanceCall;
    }

    /**
     * Progress is volume and balance truncated to int, so 72.9 becomes 72. balanceActive is
     * assigned before the progress updates, so a listener that reads it sees the new value.
     */
    public void applyState(int cellIndex, float volume, float balance, boolean isVideo) {
        channelMode = cellIndex;

        balanceActive = isVideo;
        uiVolumeBar.setClickable(true);
        uiVolumeBar.setProgress((int)volume);
        uiBalanceBar.setClickable(true);
        uiBalanceBar.setProgress((int) balance);

        // Choosing a cell stops playback that is in progress and resets the player controls.
        if(composer.getState() == VideoComposer.STATE_PLAYING) {
            composer.stopAll();
            mediaPlayerLayout.resetPlayer();
        }
    }

    private void setupResetButton() {
        reset.setOnClickListener(new ResetAudioClickListener(this));
    }

    public void unsubscribeAll() {
        if (subscriptions!=null)subscriptions.unsubscribe();
    }

    private void setupPlayControls() {

        // An existing CompositeSubscription is kept rather than replaced when this runs again.
        if (subscriptions==null){
            subscriptions = new CompositeSubscription();
        }
        // One subscriber instance is created here and passed to composer.play on every accepted
        // tap.
        PlaybackSubscriber playbackSubscriber = new PlaybackSubscriber(this);
        mediaPlayerLayout.play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // finally play the song
                if (composer.getState() == VideoComposer.STATE_IDLE) {
                    // Plays only when the composer is idle and ignores taps in any other state; the
                    // player controls follow the playback.
                    composer.play(playbackSubscriber);
                }
            }
        });
    }

    /**
     * Publishes channelMode + progress whenever the bar moves, whether from the user or from
     * setProgress, as long as balanceActive is true.
     */
    private SeekBar.OnSeekBarChangeListener balanceListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // react on change
            if (balanceActive) {
                balanceSubject.onNext(channelMode + progress);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // react on change
            if (balanceActive) {
                // Volume changes are published only in the CHANNELS_MIX mode; every other mode
                // ignores them.
                switch (channelMode) {
                    case CourtImageFilter.CHANNELS_MIX: {
                        balanceSubject.onNext(channelMode + progress);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

}
