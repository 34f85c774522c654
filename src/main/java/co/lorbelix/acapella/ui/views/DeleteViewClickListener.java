package co.lorbelix.acapella.ui.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/*package*/ class DeleteViewClickListener extends DebouncingOnClickListener {
    final EditorForMyProjectPostLayout$$ViewBinder binder;
    final EditorForMyProjectPostLayout layout;

    /*package*/ DeleteViewClickListener(EditorForMyProjectPostLayout$$ViewBinder binder, EditorForMyProjectPostLayout layout) {
        this.binder = binder;
        this.layout = layout;
    }

    /**
     * ButterKnife's debouncing base drops a repeat click that comes right after the first. Each
     * click is forwarded to onDeleteClickedEvent.
     */
    @Override
    public void doClick(View view) {
        layout.onDeleteClickedEvent(view);
    }
}
