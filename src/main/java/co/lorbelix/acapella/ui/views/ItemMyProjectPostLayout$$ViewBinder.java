/*
 * Fills an ItemMyProjectPostLayout's fields through ButterKnife's ViewBinder contract. Each view
 * is required by id from source and most are cast to their field's type, while the edit view also
 * gets a click listener built from this binder and the target. unbind nulls every field that bind
 * set.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;

import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

public class ItemMyProjectPostLayout$$ViewBinder<T extends co.lorbelix.acapella.ui.views.ItemMyProjectPostLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idThumbnail, "field 'thumbnail'");
    // castView converts the found view to the field's declared type and fails, naming the field,
    // when the inflated view has another type.
    target.thumbnail = finder.castView(view, R.id.idThumbnail, "field 'thumbnail'");
    view = finder.findRequiredView(source, R.id.idTVContainer, "field 'tVContainer'");
    target.tVContainer = finder.castView(view, R.id.idTVContainer, "field 'tVContainer'");
    view = finder.findRequiredView(source, R.id.idPlay, "field 'play'");
    target.play = finder.castView(view, R.id.idPlay, "field 'play'");
    view = finder.findRequiredView(source, R.id.idFeatured, "field 'featured'");
    target.featured = finder.castView(view, R.id.idFeatured, "field 'featured'");
    view = finder.findRequiredView(source, R.id.idDate, "field 'date'");
    target.date = finder.castView(view, R.id.idDate, "field 'date'");
    // editView is stored uncast because its field is a plain View.
    view = finder.findRequiredView(source, R.id.idEdit, "field 'editView' and method 'onEditClicked'");
    target.editView = view;
    view.setOnClickListener(new EditViewClickListener(this, target));
    view = finder.findRequiredView(source, R.id.idImageViewEditButton, "field 'imageViewEditButton'");
    target.imageViewEditButton = finder.castView(view, R.id.idImageViewEditButton, "field 'imageViewEditButton'");
    view = finder.findRequiredView(source, R.id.idProgressBar, "field 'progressBar'");
    // progressBar and editorLayout are also kept as plain Views; ItemMyProjectPostLayout casts
    // editorLayout to EditorForMyProjectPostLayout itself.
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.idEditorLayout, "field 'editorLayout'");
    target.editorLayout = view;
  }

  @Override
  public void unbind(T target) {
    target.thumbnail = null;
    target.tVContainer = null;
    target.play = null;
    target.featured = null;
    target.date = null;
    target.editView = null;
    target.imageViewEditButton = null;
    target.progressBar = null;
    target.editorLayout = null;
  }
}
