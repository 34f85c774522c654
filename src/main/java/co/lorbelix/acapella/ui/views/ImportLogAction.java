/*
 * RxJava action that logs each emitted String at debug level through Timber.
 */
package co.lorbelix.acapella.ui.views;

import rx.functions.Action1;

import timber.log.Timber;

class ImportLogAction implements Action1 {
    final EditorForMyProjectPostLayout layout;

    ImportLogAction(EditorForMyProjectPostLayout layout) {
        this.layout = layout;
    }

    @Override
    public void call(Object object) {
        // The cast requires a String item; any other type throws ClassCastException.
        logImport((String)object);
    }

    public void logImport(String string) {
        Timber.d("Importing:  %s", string);
    }
}
