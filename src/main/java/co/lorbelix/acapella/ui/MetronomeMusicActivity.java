package co.lorbelix.acapella.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.util.MediaInfoReader;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Music for the recording: a song from Find music or from the device, played, sought and set in
 * volume here, then selected as the recording's background track.
 */
public class MetronomeMusicActivity extends AdActivity {

    @Bind(R.id.idMusicArtist)
    TextView artistName;

    @Bind(R.id.idMusicTitle)
    TextView titleMusic;

    @Bind(R.id.idMusicThumbnail)
    ImageView musicThumbnail;

    @Bind(R.id.idMusicProgress)
    SeekBar musicProgress;

    @Bind(R.id.idMusicTimer)
    TextView timer;

    @Bind(R.id.idMusicVolume)
    SeekBar volume;

    MediaPlayer mediaPlayer;

    AudioManager audioManager;

    Subscription playSubscription;

    int songLength;

    int playPosition;

    int lastProgress;

    /** The song being played, which select hands to the composer. */
    private String musicPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metronome_music);
        ButterKnife.bind(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volume.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        musicProgress.setOnSeekBarChangeListener(new PlaybackSeekListener(this));
        findViewById(R.id.idMusicFind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, FindMusicActivity.class), 200);
            }
        });
        findViewById(R.id.idMusicDevice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*"), 201);
            }
        });
        // The song chosen last time, if it is still in the workspace.
        handler.post(new LoadMusicRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == 200) {
            @SuppressWarnings("unchecked")
            Map<String, String> songInfo = (Map<String, String>) data.getSerializableExtra("song.info");
            Observable.just(songInfo).subscribe(new SongInfoAction(this), new SongInfoErrorAction(this));
        } else if (requestCode == 201) {
            Observable.just(MediaInfoReader.readSongInfo(this, data.getData())).flatMap(new CopyMusicFunc(this))
                    .subscribe(new MusicLoadedAction(this), new CopyMusicErrorAction(this));
        }
    }

    void playFile(File file) {
        playUri(Uri.fromFile(file));
    }

    void playUri(Uri uri) {
        stopPlayback();
        musicPath = "file".equals(uri.getScheme()) ? uri.getPath()
                : new File(co.lorbelix.acapella.util.FileUtils.getSubDir(this, "workspace_music"), "music.mp4").getAbsolutePath();
        playPosition = 0;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MetronomeMusicPreparedListener(this));
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Timber.e(e, logTag);
            stopPlayback();
            musicPath = null;
        }
    }

    @OnClick(R.id.idMusicPlay)
    void onPlayMusicClicked(View view) {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            pausePlayback();
        } else {
            mediaPlayer.seekTo(playPosition);
            mediaPlayer.start();
            ((ImageView) view).setImageResource(R.drawable.ic_pause);
            playSubscription = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressUpdateAction(this), new PlayProgressErrorAction(this));
        }
    }

    /** Pauses playback where the seek bar stands; the next play resumes from playPosition. */
    void pausePlayback() {
        if (playSubscription != null) playSubscription.unsubscribe();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
        playPosition = lastProgress;
        ((ImageView) findViewById(R.id.idMusicPlay)).setImageResource(R.drawable.ic_play);
    }

    /** The song becomes the recording's background track, in place of the metronome. */
    @OnClick(R.id.idMusicSelect)
    void onSelectClicked(View view) {
        if (musicPath == null) return;
        stopPlayback();
        float level = (float) volume.getProgress() / volume.getMax();
        appState.getVideoComposer().setMusicWhenRecording(musicPath, level, level);
        appState.preferences.setMetronome(false).save(this);
        setResult(RESULT_OK);
        finish();
    }

    private void stopPlayback() {
        if (playSubscription != null) playSubscription.unsubscribe();
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    protected void onDestroy() {
        stopPlayback();
        super.onDestroy();
    }
}
