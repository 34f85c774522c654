/*
 * Binds an ITuneController's ButterKnife fields to views in its layout and wires its three
 * clickable controls to click listeners. unbind clears every bound field. findRequiredView throws
 * when an id is missing, so the layout must contain every id used here. Each description string
 * names the field, and where present the click method, for that error message.
 */
package co.lorbelix.acapella.ui.controller;

import android.view.View;

import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

public class ITuneController$$ViewBinder<T extends co.lorbelix.acapella.ui.controller.ITuneController> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.idThumnail, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.idThumnail, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.idMusicTitle, "field 'title'");
        target.title = finder.castView(view, R.id.idMusicTitle, "field 'title'");
        view = finder.findRequiredView(source, R.id.idMusicArtist, "field 'label'");
        target.label = finder.castView(view, R.id.idMusicArtist, "field 'label'");
        view = finder.findRequiredView(source, R.id.idTimer, "field 'timer'");
        target.timer = finder.castView(view, R.id.idTimer, "field 'timer'");
        view = finder.findRequiredView(source, R.id.idExpandableContainer, "field 'mediaControllerLayout'");
        // The expandable container is stored as a plain View, so no cast is done.
        target.mediaControllerLayout = view;
        view = finder.findRequiredView(source, R.id.idSeekBar, "field 'seekBar'");
        target.seekBar = finder.castView(view, R.id.idSeekBar, "field 'seekBar'");
        view = finder.findRequiredView(source, R.id.idMSIMediaController, "field 'mediaController' and method 'onMediaControllerClicked'");
        target.mediaController = finder.castView(view, R.id.idMSIMediaController, "field 'mediaController'");
        // The media button's listener is built from this binder and the target, as are the buy and
        // use buttons' listeners below.
        view.setOnClickListener(new MediaControllerClickListener(this, target));
        view = finder.findRequiredView(source, R.id.idBuyButton, "field 'buySongButton' and method 'onBuyClicked'");
        // The buy button, like the use button, is kept as a plain View.
        target.buySongButton = view;
        view.setOnClickListener(new BuyClickListener(this, target));
        view = finder.findRequiredView(source, R.id.idUseSongButton, "field 'useSongButton' and method 'onUseSongClicked'");
        target.useSongButton = view;
        view.setOnClickListener(new UseSongClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // unbind only drops the field references; the click listeners set in bind stay attached to
        // the views.
        target.imageView = null;
        target.title = null;
        target.label = null;
        target.timer = null;
        target.mediaControllerLayout = null;
        target.seekBar = null;
        target.mediaController = null;
        target.buySongButton = null;
        target.useSongButton = null;
    }
}
