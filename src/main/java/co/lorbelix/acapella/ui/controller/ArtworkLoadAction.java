package co.lorbelix.acapella.ui.controller;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import co.lorbelix.acapella.effects.ColorMatrixFilter;
import co.lorbelix.acapella.effects.GrayscaleMatrixEvaluator;

import rx.functions.Action1;

class ArtworkLoadAction implements Action1<byte[]> {

  final LoadArtworkRunnable parent;

  ArtworkLoadAction(LoadArtworkRunnable parent) {this.parent = parent;}

  @Override
  public void call(byte[] bytes) {
    applyArtwork(bytes);
  }

  public void applyArtwork(byte[] bytes) {
    // decodeByteArray returns null for bytes it cannot decode.
    Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    BitmapDrawable album =
        new BitmapDrawable(parent.controller.self.context.getResources(), bmp);
    parent.controller.imageView.setImageDrawable(album);

    GrayscaleMatrixEvaluator eval = new GrayscaleMatrixEvaluator();
    ColorMatrixFilter filter = new ColorMatrixFilter(eval.getMatrix());

    // The filter is applied before animating, so the first frame is already filtered.
    album.setColorFilter(filter.getFilter());

    // Animates the filter's colorMatrix property through eval over 900 ms.
    ObjectAnimator animator = ObjectAnimator.ofObject(filter, "colorMatrix", eval, eval.getMatrix());
    animator.addUpdateListener(new ColorFilterUpdateListener(this, album, filter));

    animator.setDuration(900);
    animator.start();
  }
}
