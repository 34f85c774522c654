package co.lorbelix.acapella.ui.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler that passes the view on to the layout's onEditClicked.
 */
class EditViewClickListener extends DebouncingOnClickListener {

    final ItemMyProjectPostLayout$$ViewBinder binder;

    final ItemMyProjectPostLayout layout;

    EditViewClickListener(ItemMyProjectPostLayout$$ViewBinder binder, ItemMyProjectPostLayout layout) {
        this.binder = binder;
        this.layout = layout;
    }

    @Override
    public void doClick(View view) {
        layout.onEditClicked(view);
    }
}
