/*
 * Rx error handler for the editor that applies the layout's enablingSetter with true to all
 * editorLayouts and then logs the throwable with Timber; a non-Throwable argument fails the cast.
 */
package co.lorbelix.acapella.ui.views;

import butterknife.ButterKnife;

import rx.functions.Action1;

import timber.log.Timber;

class ErrorHandlerAction implements Action1 {
    final EditorForMyProjectPostLayout layout;
    ErrorHandlerAction(EditorForMyProjectPostLayout layout) {
        this.layout = layout;
    }

    @Override
    public void call(Object e) {
        handleError((Throwable)e);
    }

    public void handleError(Throwable e) {
        ButterKnife.apply(layout.editorLayouts, layout.enablingSetter, true);
        Timber.e(e, "");
    }
}
