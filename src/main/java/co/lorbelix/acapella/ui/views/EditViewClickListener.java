package co.lorbelix.acapella.ui.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced through ButterKnife so repeated taps in quick succession are dropped; the view is
 * handed to onEditClicked.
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
        this.layout.onEditClicked(view);
    }
}
