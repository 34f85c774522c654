/*
 * Drives one row of a music search list. It shows a track's title, artist and album, plays its
 * 30-second preview through a MediaPlayer, and handles the use and buy buttons. ButterKnife binds
 * the views in the constructor. play prepares a player on first use and starts it on later calls,
 * posting PlaybackProgressRunnable to tick the seek bar and countdown each second. The use and buy
 * clicks lock both buttons, pause playback and post work to the handler. stop and reset release
 * the player and restore the buttons.
 */
package co.lorbelix.acapella.ui.controller;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.ListListener;
import co.lorbelix.acapella.ui.MusicPreviewController;
import co.lorbelix.acapella.util.MediaItem;
import co.lorbelix.acapella.util.TimeFormat;

import com.lorbelix.itunesmusicsdk.model.ItemITune;

import java.io.File;

import timber.log.Timber;

/**
 * an ituner item
 * 앨법 사진
 * 곡 이름
 * 프리뷰 타이머 ( 1초 진행마다 progress bar 업데이트 )
 */

public class ITuneController implements MusicPreviewController {
    ITuneController self;
    public int index;
    ItemITune item;


    private View rootView;

    @Bind(R.id.idThumnail)
    public ImageView imageView;
    @Bind(R.id.idMusicTitle)
    public TextView title;
    @Bind(R.id.idMusicArtist)
    public TextView label;
    @Bind(R.id.idTimer)
    public TextView timer;
    @Bind(R.id.idExpandableContainer)
    public View mediaControllerLayout;
    @Bind(R.id.idSeekBar)
    public SeekBar seekBar;
    @Bind(R.id.idMSIMediaController)
    public ImageButton mediaController;
    @Bind(R.id.idBuyButton)
    public View buySongButton;
    @Bind(R.id.idUseSongButton)
    public View useSongButton;

    /**
     * Preview length in seconds. It sets the seek bar maximum, the restart threshold and the
     * countdown start used in play.
     */
    private final int previewLength = 30;
    private String previewUrl;

    ListListener callback;
    Context context;

    Handler handler;
    MediaPlayer player;


    /**
     * Last playback position in milliseconds, written by the progress runnable.
     */
    int playbackPosition;
    /**
     * Returned by isEnabled; nothing in this class changes it after construction.
     */
    boolean enabled;

    /**
     * Created once per controller and attached to every new player that prepare makes.
     */
    MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);

    public ITuneController(Context context, View rootView, ItemITune item,
                           int index, Handler uiHandler, boolean enable,
                           ListListener callback) {
        this.self = this;

        this.item = item;
        this.callback = callback;

        this.index = index;
        this.rootView = rootView;
        this.handler = uiHandler;
        this.context = context;
        this.previewUrl = item.getPreviewUrl();
        this.playbackPosition = 0;
        this.enabled = enable;

        // Must run before any bound view is touched below, since it fills the @Bind fields from
        // rootView.
        ButterKnife.bind(this, rootView);

        mediaControllerLayout.setVisibility(View.GONE);

        this.rootView.setClickable(true);
        this.rootView.setOnClickListener(new ShowControllerClickListener(this));


        // Artwork loading is posted to the handler rather than done inside the constructor.
        scheduleInitialUpdate();

        title.setText(item.getTrackCensoredName());

        String subtitle = item.getArtistName() + " - " + item.getCollectionCensoredName();
        label.setText(subtitle);

        // The use button starts hidden and inert, and buy starts dimmed to 0.3 and unclickable.
        // reset re-enables both without changing the use button's visibility.
        useSongButton.setVisibility(View.GONE);
        useSongButton.setClickable(false);
        buySongButton.setClickable(false);
        buySongButton.setAlpha(0.3f);
        // Seek bar units are whole seconds, from 0 to 30.
        seekBar.setMax(previewLength);
        seekBar.setOnSeekBarChangeListener(seekListener);
    }


    @Override
    public ItemITune getItem() {
        return item;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void reset() {

        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }


        // Unlike stop, reset collapses the controls and re-enables both buttons whether or not
        // they are visible.
        mediaControllerLayout.setVisibility(View.GONE);

        rootView.setClickable(true);

        useSongButton.setClickable(true);
        useSongButton.setAlpha(1.0f);
        useSongButton.setSelected(false);

        buySongButton.setClickable(true);
        buySongButton.setAlpha(1.0f);
        buySongButton.setSelected(false);

    }

    @Override
    public void pause() {
        // Unlike pausePlayback, this leaves the media button's selected state unchanged.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }

        // 옵션 버튼 클릭 상태 초기화
        if (buySongButton.getVisibility() == View.VISIBLE) {
            buySongButton.setBackgroundResource(R.drawable.selector_box_rounded_edge_black_to_blue);
            buySongButton.setClickable(true);
            buySongButton.setAlpha(1.0f);
            buySongButton.setSelected(false);
        }
        if (useSongButton.getVisibility() == View.VISIBLE) {
            useSongButton.setBackgroundResource(R.drawable.selector_box_rounded_edge_black_to_blue);
            useSongButton.setClickable(true);
            useSongButton.setAlpha(1.0f);
            useSongButton.setSelected(false);
        }

    }

    @Override
    public View getViewById(int id) {
        // Returns null for any id other than the buy and use buttons.
        View v = null;
        if (id == R.id.idBuyButton) {
            v = buySongButton;
        } else if (id == R.id.idUseSongButton) {
            v = useSongButton;
        }

        return v;
    }


    @OnClick(R.id.idUseSongButton)
    public void onUseSongClicked(View view) {

        // Both buttons are locked before the post, so further taps on either are ignored until
        // stop or reset re-enables them.
        useSongButton.setClickable(false);
        useSongButton.setAlpha(0.3f);

        useSongButton.setBackgroundResource(R.drawable.shape_box_rounded_edge_blue);

        buySongButton.setClickable(false);
        buySongButton.setAlpha(0.3f);

        // 재생중이면, 일시 정지
        if (player != null && player.isPlaying())
            pausePlayback();
        handler.post(new UseSongRunnable(this));

    }

    @OnClick(R.id.idMSIMediaController)
    public void onMediaControllerClicked(View view) {

        ImageButton ib = (ImageButton) view;
        // The button's selected state acts as the playing flag: play sets it and pausePlayback
        // clears it.
        if (ib.isSelected()) {
            pausePlayback();
        } else
            play();
    }

    @OnClick(R.id.idBuyButton)
    public void onBuyClicked(View view) {

        useSongButton.setClickable(false);
        useSongButton.setAlpha(0.3f);

        buySongButton.setClickable(false);
        buySongButton.setAlpha(0.3f);

        buySongButton.setBackgroundResource(R.drawable.shape_box_rounded_edge_blue);
        // 재생중이면, 일시 정지
        if (player != null && player.isPlaying())
            pausePlayback();

        // The buy request runs later on the handler, after the buttons are locked and playback is
        // paused.
        handler.post(new BuyRunnable(this));
    }


    @Override
    public void prepare() {
        try {
            // Any earlier player is stopped and released first, so the row holds at most one
            // MediaPlayer.
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                //미디어 플레이어 해제
                player.release();
                player = null;
            }
            player = new MediaPlayer();

            //음악 타입을 지정해준다.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //음악파일 경로 및 URL을 정해준다
            player.setDataSource(context, Uri.parse(previewUrl));    //음악 위치 지정
            player.setOnPreparedListener(preparedListener);
            // prepareAsync returns at once, and preparedListener is called when the stream is
            // ready.
            player.prepareAsync();

        } catch (Exception e) {
            // Any exception is logged with Timber and not rethrown to the caller.
            Timber.e(e, "");
        }
    }

    private void play() {

        // With no player, play only starts preparation and returns.
        if (player == null) {
            // 재생 시작

            prepare();
        } else {
            int playbackPos = player.getCurrentPosition();
            String duration;
            // Within 2 s of the end, at 28000 ms or more, playback restarts from 0 and the timer
            // shows the full 30 s.
            if (playbackPos >= ((previewLength - 2) * 1000)) {
                player.seekTo(0); // 2초 정전에 재생하면 다시 처음으로 돌린다.
                seekBar.setProgress(0);
                duration = TimeFormat.formatDuration(previewLength);
            } else {
                // Remaining whole seconds: at 12500 ms, 30 - 12 = 18.
                int remain = previewLength - (playbackPos / 1000);
                duration = TimeFormat.formatDuration(remain);
            }


            timer.setText(duration);
            mediaController.setSelected(true);
            // 재생
            try {
                player.start();
            } catch (Exception e) {
                Timber.e(e, "");
            }


            // Starts the once-a-second progress loop, which stops itself when the player is no
            // longer playing.
            handler.post(new PlaybackProgressRunnable(this));
        }
    }


    /**
     * Plays on a player that is already there; a stopped row stays silent.
     */
    @Override
    public void resume() {
        if (player != null) {
            play();
        }
    }

    @Override
    public void pausePlayback() {

        if (player != null) {
            // Cleared before pausing, so the button shows paused even if pause throws.
            mediaController.setSelected(false);
            try {
                if (player.isPlaying()) {
                    player.pause();
                }
            } catch (Exception e) {
                Timber.e(e, "");
            }
        }
    }

    @Override
    public MediaItem createMetadata(File output) {
        // Any exception is logged, and the item is still returned with whatever fields were set
        // before it.
        MediaItem item = new MediaItem();

        try {
            item.setQuality(101);
            // setType receives the player's duration, or 0 when there is no player.
            item.setType(player != null ? player.getDuration() : 0);
            String url = this.item.getArtworkUrl100();
            // Each 100x100 in the artwork URL becomes 600x600; a URL without it is kept unchanged.
            if (url.contains("100x100"))
                url = url.replace("100x100", "600x600");
            item.setPath(url);
            item.setThumbnail((byte[]) null);
            // The artist goes to title, the album to author and the track name to description.
            item.setTitle(this.item.getArtistName());
            item.setAuthor(this.item.getCollectionCensoredName());
            item.setDescription(this.item.getTrackCensoredName());
            item.setUri(Uri.fromFile(output));
        } catch (Exception e) {
            Timber.e(e, "");
        }

        return item;
    }

    private void scheduleInitialUpdate() {
        handler.post(new LoadArtworkRunnable(this));
    }
}
