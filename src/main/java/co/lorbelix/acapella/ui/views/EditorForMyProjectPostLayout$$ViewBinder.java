/*
 * Fills an EditorForMyProjectPostLayout's button fields through ButterKnife's ViewBinder contract.
 * bind requires the import, privacy, share and delete views by id from source, stores each one on
 * the target and gives it a click listener built from this binder and the target, then collects
 * three of them into editorLayouts; unbind clears the same fields.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;

import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

public class EditorForMyProjectPostLayout$$ViewBinder<T extends co.lorbelix.acapella.ui.views.EditorForMyProjectPostLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idImport, "field 'vImport' and method 'onImportClickedEvent'");
    target.vImport = view;
    view.setOnClickListener(new ImportViewClickListener(this, target));
    view = finder.findRequiredView(source, R.id.idPrivacy, "field 'vPrivacy' and method 'onPrivacyClickedEvent'");
    target.vPrivacy = view;
    view.setOnClickListener(new PrivacyViewClickListener(this, target));
    view = finder.findRequiredView(source, R.id.idShare, "field 'vShare' and method 'onShareClickedEvent'");
    target.vShare = view;
    view.setOnClickListener(new ShareViewClickListener(this, target));
    view = finder.findRequiredView(source, R.id.idDelete, "field 'vDelete' and method 'onDeleteClickedEvent'");
    target.vDelete = view;
    view.setOnClickListener(new DeleteViewClickListener(this, target));
    // Looks the ids up again in the order delete, share, import; privacy is left out, so setters
    // applied to editorLayouts never touch it.
    target.editorLayouts = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.idDelete, "field 'editorLayouts'"), 
        finder.<View>findRequiredView(source, R.id.idShare, "field 'editorLayouts'"), 
        finder.<View>findRequiredView(source, R.id.idImport, "field 'editorLayouts'"));
  }

  @Override
  public void unbind(T target) {
    target.vImport = null;
    target.vPrivacy = null;
    target.vShare = null;
    target.vDelete = null;
    target.editorLayouts = null;
  }
}
