/*
 * Binds the four tab icons of a CreateTabsControllerLayout by id, both as single ImageView fields
 * and as a list ordered preview, music, filters, watermark. unbind clears all five fields.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.lorbelix.acapella.R;

public class CreateTabsControllerLayout$$ViewBinder<T extends co.lorbelix.acapella.ui.views.CreateTabsControllerLayout> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idPreviewVideo, "field 'preview'");
    target.preview = finder.castView(view, R.id.idPreviewVideo, "field 'preview'");
    view = finder.findRequiredView(source, R.id.idMusic, "field 'audio'");
    target.audio = finder.castView(view, R.id.idMusic, "field 'audio'");
    view = finder.findRequiredView(source, R.id.idFilters, "field 'filters'");
    target.filters = finder.castView(view, R.id.idFilters, "field 'filters'");
    view = finder.findRequiredView(source, R.id.idWatermark, "field 'watermark'");
    target.watermark = finder.castView(view, R.id.idWatermark, "field 'watermark'");
    // Each id is looked up a second time for the list, so the list holds the same views as the
    // single fields. A missing id fails with the field name 'views'.
    target.views = Finder.listOf(finder.<View>findRequiredView(source, R.id.idPreviewVideo, "field 'views'"), finder.<View>findRequiredView(source, R.id.idMusic, "field 'views'"), finder.<View>findRequiredView(source, R.id.idFilters, "field 'views'"), finder.<View>findRequiredView(source, R.id.idWatermark, "field 'views'"));
  }

  @Override
  public void unbind(T target) {
    // Nulls each field so the target no longer references the views.
    target.preview = null;
    target.audio = null;
    target.filters = null;
    target.watermark = null;
    target.views = null;
  }
}
