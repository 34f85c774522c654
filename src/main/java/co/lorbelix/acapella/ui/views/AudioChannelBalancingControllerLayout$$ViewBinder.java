/*
 * Binds the four views of an AudioChannelBalancingControllerLayout from its inflated hierarchy by
 * resource id, and releases them again on unbind. bind must run before the layout touches any of
 * these fields, and unbind clears them so the target holds no view references.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.lorbelix.acapella.R;

public class AudioChannelBalancingControllerLayout$$ViewBinder<T extends co.lorbelix.acapella.ui.views.AudioChannelBalancingControllerLayout> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the quoted field name if the id is absent. castView converts
    // the found view to the field's declared type, while reset stays a plain View and needs no
    // cast.
    view = finder.findRequiredView(source, R.id.idSBAudioLR, "field 'uiBalanceBar'");
    target.uiBalanceBar = finder.castView(view, R.id.idSBAudioLR, "field 'uiBalanceBar'");
    view = finder.findRequiredView(source, R.id.idSBVolume, "field 'uiVolumeBar'");
    target.uiVolumeBar = finder.castView(view, R.id.idSBVolume, "field 'uiVolumeBar'");
    view = finder.findRequiredView(source, R.id.idReset, "field 'reset'");
    target.reset = view;
    view = finder.findRequiredView(source, R.id.idMediaPlayControllerLayout, "field 'mediaPlayerLayout'");
    target.mediaPlayerLayout = finder.castView(view, R.id.idMediaPlayControllerLayout, "field 'mediaPlayerLayout'");
  }

  @Override
  public void unbind(T target) {
    target.uiBalanceBar = null;
    target.uiVolumeBar = null;
    target.reset = null;
    target.mediaPlayerLayout = null;
  }
}
