/*
 * ButterKnife binder that wires MediaPlayerLayout's fields to views found under source. It casts
 * the play icon, seek bar and two time labels into their own fields, then fills views with those
 * same four views in the order play, seek bar, time1, time2. unbind nulls every field, so the
 * target no longer holds references to the views.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.lorbelix.acapella.R;

public class MediaPlayerLayout$$ViewBinder<T extends MediaPlayerLayout> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when an id is absent. For that
    // reason each of these four ids must exist in the inflated layout, or binding stops at the
    // first missing one.
    view = finder.findRequiredView(source, R.id.idPlayVideo, "field 'play'");
    target.play = (ImageView) finder.castView(view, R.id.idPlayVideo, "field 'play'");
    view = finder.findRequiredView(source, R.id.idSeekBar, "field 'seekBar'");
    target.seekBar = (SeekBar) finder.castView(view, R.id.idSeekBar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.idTime1, "field 'time1'");
    target.time1 = (TextView) finder.castView(view, R.id.idTime1, "field 'time1'");
    view = finder.findRequiredView(source, R.id.idTime2, "field 'time2'");
    target.time2 = (TextView) finder.castView(view, R.id.idTime2, "field 'time2'");
    target.views = finder.listOf(
        finder.<View>findRequiredView(source, R.id.idPlayVideo, "field 'views'"), 
        finder.<View>findRequiredView(source, R.id.idSeekBar, "field 'views'"), 
        finder.<View>findRequiredView(source, R.id.idTime1, "field 'views'"), 
        finder.<View>findRequiredView(source, R.id.idTime2, "field 'views'"));
  }

  @Override public void unbind(T target) {
    target.play = null;
    target.seekBar = null;
    target.time1 = null;
    target.time2 = null;
    target.views = null;
  }
}
