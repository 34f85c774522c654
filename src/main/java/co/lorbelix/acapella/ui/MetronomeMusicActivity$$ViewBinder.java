package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

/**
 * Binds MetronomeMusicActivity's views and its play and select clicks.
 */
public class MetronomeMusicActivity$$ViewBinder<T extends MetronomeMusicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idMusicArtist, "field 'artistName'");
    target.artistName = finder.castView(view, R.id.idMusicArtist, "field 'artistName'");
    view = finder.findRequiredView(source, R.id.idMusicTitle, "field 'titleMusic'");
    target.titleMusic = finder.castView(view, R.id.idMusicTitle, "field 'titleMusic'");
    view = finder.findRequiredView(source, R.id.idMusicThumbnail, "field 'musicThumbnail'");
    target.musicThumbnail = finder.castView(view, R.id.idMusicThumbnail, "field 'musicThumbnail'");
    view = finder.findRequiredView(source, R.id.idMusicProgress, "field 'musicProgress'");
    target.musicProgress = finder.castView(view, R.id.idMusicProgress, "field 'musicProgress'");
    view = finder.findRequiredView(source, R.id.idMusicTimer, "field 'timer'");
    target.timer = finder.castView(view, R.id.idMusicTimer, "field 'timer'");
    view = finder.findRequiredView(source, R.id.idMusicVolume, "field 'volume'");
    target.volume = finder.castView(view, R.id.idMusicVolume, "field 'volume'");
    view = finder.findRequiredView(source, R.id.idMusicPlay, "method 'onPlayMusicClicked'");
    view.setOnClickListener(new OnPlayMusicClickAction(this, target));
    view = finder.findRequiredView(source, R.id.idMusicSelect, "method 'onSelectClicked'");
    view.setOnClickListener(new OnSelectClickAction(this, target));
  }

  @Override public void unbind(T target) {
    target.artistName = null;
    target.titleMusic = null;
    target.musicThumbnail = null;
    target.musicProgress = null;
    target.timer = null;
    target.volume = null;
  }
}
