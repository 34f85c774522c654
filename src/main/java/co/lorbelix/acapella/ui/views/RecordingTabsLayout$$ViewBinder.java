/*
 * ButterKnife binder for RecordingTabsLayout. It stores five single views without casts, and fills
 * views with the record, stop, metronome and expand views but not the idEmitter view. unbind nulls
 * all six fields.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.lorbelix.acapella.R;

public class RecordingTabsLayout$$ViewBinder<T extends RecordingTabsLayout> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idRecord, "field 'recordingBtn'");
    target.recordingBtn = view;
    view = finder.findRequiredView(source, R.id.idStopRecording, "field 'stopRecordingBtn'");
    target.stopRecordingBtn = view;
    view = finder.findRequiredView(source, R.id.idMusicMetronome, "field 'metronomeBtn'");
    target.metronomeBtn = view;
    view = finder.findRequiredView(source, R.id.idExapnd, "field 'expandCellBtn'");
    target.expandCellBtn = view;
    view = finder.findRequiredView(source, R.id.idEmitter, "field 'listenerForRecordingState'");
    target.listenerForRecordingState = view;
    // Because the idEmitter view is left out of this list, the ButterKnife.apply calls on views in
    // RecordingTabsLayout never change it. It has to be handled on its own.
    target.views = finder.listOf(
        finder.<View>findRequiredView(source, R.id.idRecord, "field 'views'"), 
        finder.<View>findRequiredView(source, R.id.idStopRecording, "field 'views'"), 
        finder.<View>findRequiredView(source, R.id.idMusicMetronome, "field 'views'"), 
        finder.<View>findRequiredView(source, R.id.idExapnd, "field 'views'"));
  }

  @Override public void unbind(T target) {
    target.recordingBtn = null;
    target.stopRecordingBtn = null;
    target.metronomeBtn = null;
    target.expandCellBtn = null;
    target.listenerForRecordingState = null;
    target.views = null;
  }
}
