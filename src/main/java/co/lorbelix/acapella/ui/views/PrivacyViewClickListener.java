package co.lorbelix.acapella.ui.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler that passes the view on to the layout's onPrivacyClickedEvent.
 */
class PrivacyViewClickListener extends DebouncingOnClickListener {

    final EditorForMyProjectPostLayout$$ViewBinder binder;

    final EditorForMyProjectPostLayout layout;

    PrivacyViewClickListener(EditorForMyProjectPostLayout$$ViewBinder binder, EditorForMyProjectPostLayout layout) {
        this.binder = binder;
        this.layout = layout;
    }

    @Override
    public void doClick(View view) {
        layout.onPrivacyClickedEvent(view);
    }
}
