/*
 * On every animator frame it sets the drawable's color filter again from filter.getFilter(). That
 * way the drawable shows the matrix the animator last wrote into the filter.
 */
package co.lorbelix.acapella.ui.controller;

import android.animation.ValueAnimator;
import android.graphics.drawable.BitmapDrawable;

import co.lorbelix.acapella.effects.ColorMatrixFilter;

class ColorFilterUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  final ArtworkLoadAction parent;
  final BitmapDrawable drawable;
  final ColorMatrixFilter filter;

  ColorFilterUpdateListener(ArtworkLoadAction parent, BitmapDrawable drawable, ColorMatrixFilter filter) {
    this.parent = parent;
    this.drawable = drawable;
    this.filter = filter;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    drawable.setColorFilter(filter.getFilter());
  }
}
