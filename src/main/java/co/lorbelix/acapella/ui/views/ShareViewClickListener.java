/*
 * Forwards a tap on the share view to its layout, through butterknife's debouncing click base
 * class.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/*package*/ class ShareViewClickListener extends DebouncingOnClickListener {
    final EditorForMyProjectPostLayout$$ViewBinder binder;
    final EditorForMyProjectPostLayout layout;

    /*package*/ ShareViewClickListener(EditorForMyProjectPostLayout$$ViewBinder binder, EditorForMyProjectPostLayout layout) {
        this.binder = binder;
        this.layout = layout;
    }

    @Override
    public void doClick(View view) {
        // Reached only for taps the base class lets through; quick repeat taps are dropped before
        // here.
        layout.onShareClickedEvent(view);
    }
}
