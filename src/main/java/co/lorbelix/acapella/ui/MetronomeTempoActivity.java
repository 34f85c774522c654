/*
 * Lets the user pick a metronome time signature and tempo before recording. onCreate binds the
 * views, sets the seek bar range and posts a runnable that fills in the current state. The plus
 * and minus buttons go through setBpm, which clamps the tempo, updates the seek bar and label, and
 * pushes the pair to the shared VideoComposer. Play toggles the composer's metronome, and the
 * playing flag and play icon follow it. Back writes the choice to the preferences, while a song
 * picked in MetronomeMusicActivity closes the screen without writing them.
 */
package co.lorbelix.acapella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.util.SingleResultCallback;

import com.cybenex.acapellavideo.VideoComposer;

import java.util.List;

/**
 * Metronome tempo: a time signature from 1/4 to 4/4 and a tempo from 60 to 180 bpm, set on the
 * composer as they change and kept in the preferences for the recording.
 */
public class MetronomeTempoActivity extends AdActivity {

    @Bind(R.id.idMetronomePlay)
    ImageView play;

    @Bind(R.id.idMetronomeSeekBar)
    SeekBar seekBar;

    @Bind(R.id.idMetronomeBpm)
    TextView bpmTime;

    /** The 1/4, 2/4, 3/4 and 4/4 buttons; MetronomeTempoButtonAction tags them 1 to 4. */
    @Bind({R.id.idMetronome1_4, R.id.idMetronome2_4, R.id.idMetronome3_4, R.id.idMetronome4_4})
    List<TextView> timeSignatureViews;

    Context context;

    VideoComposer composer;

    int timeSignature;

    int bpm;

    private boolean playing;

    private final ButterKnife.Action<View> buttonAction = new MetronomeTempoButtonAction(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metronome_tempo);
        ButterKnife.bind(this);
        context = this;
        composer = appState.getVideoComposer();
        // The bar covers 0 to 120, which setBpm maps onto 60 to 180 bpm by an offset of 60.
        seekBar.setMax(120);
        seekBar.setOnSeekBarChangeListener(new MetronomeTempoSeekBarListener(this));
        // The same action runs again on every time-signature click, before the clicked view is
        // handed to the color runnable.
        ButterKnife.apply(timeSignatureViews, buttonAction);
        handler.post(new MetronomeTempoRefreshRunnable(this));
        // A song can stand in for the metronome; choosing one closes this screen too.
        findViewById(R.id.idMetronomeMusic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, MetronomeMusicActivity.class), 300);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 is the request code used for MetronomeMusicActivity above. A cancelled pick leaves
        // this screen open and the metronome untouched.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            stopMetronome(play);
            setResult(RESULT_OK);
            finish();
        }
    }

    /** Code 2 when the composer is there to take the metronome, else 1. */
    void requestMetronomeState(SingleResultCallback<ResultHolder> callback) {
        // The callback runs synchronously, before this method returns.
        callback.onResult(new ResultHolder(this, composer != null ? 2 : 1));
    }

    void onMetronomeStateReady() {
        handler.post(new MetronomeTempoUpdateRunnable(this));
    }

    @OnClick(R.id.idMetronomePlus)
    void onPlusClicked(View view) {
        setBpm(bpm + 1);
    }

    @OnClick(R.id.idMetronomeMinus)
    void onMinusClicked(View view) {
        setBpm(bpm - 1);
    }

    /**
     * Clamps to 60..180, so minus at 60 or plus at 180 leaves the tempo as it was; for example,
     * 181 becomes 180 and the seek bar shows 120. The metronome is stopped first, so any tempo
     * change leaves it stopped with the play icon reset.
     */
    private void setBpm(int value) {
        stopMetronome(play);
        bpm = Math.max(60, Math.min(180, value));
        seekBar.setProgress(bpm - 60);
        bpmTime.setText(String.valueOf(bpm));
        composer.setMetronome(timeSignature, bpm);
    }

    @OnClick({R.id.idMetronome1_4, R.id.idMetronome2_4, R.id.idMetronome3_4, R.id.idMetronome4_4})
    void onTimeSignatureClicked(View view) {
        ButterKnife.apply(timeSignatureViews, buttonAction);
        handler.post(new MetronomeTempoColorRunnable(this, (TextView) view));
    }

    @OnClick(R.id.idMetronomePlay)
    void onPlayClicked(View view) {
        // playing is the only record of whether the composer's metronome runs. stopMetronome
        // clears it, so each stop path keeps the flag and the icon in step.
        if (playing) {
            stopMetronome(view);
        } else {
            composer.startMetronome();
            playing = true;
            ((ImageView) view).setImageResource(R.drawable.ic_pause);
        }
    }

    void stopMetronome(View playView) {
        composer.stopMetronome();
        playing = false;
        ((ImageView) playView).setImageResource(R.drawable.ic_play);
    }

    /**
     * Unboxes the view's tag, so the view must carry an Integer tag.
     */
    int timeSignatureIndex(TextView view) {
        return (Integer) view.getTag();
    }

    TextView getTimeSignatureView(int index) {
        // Clamps index to 1..4 before turning it into a zero-based list position, so 0 gives the
        // 1/4 view and 7 gives the 4/4 view.
        return timeSignatureViews.get(Math.max(1, Math.min(4, index)) - 1);
    }

    /** Back keeps the metronome on for the recording, with the chosen tempo. */
    @Override
    public void onBackPressed() {
        stopMetronome(play);
        // Persists whatever timeSignature and bpm hold at this point, and turns the metronome on
        // in the preferences.
        appState.preferences.setMetronome(true).setMetronomePattern(timeSignature).setMetronomeSpeed(bpm).save(this);
        setResult(RESULT_OK);
        finish();
    }
}
