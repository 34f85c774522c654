/*
 * Rx action that reloads the editor's workspace by calling the layout's loadWorkspaceFile whenever
 * it is invoked.
 */
package co.lorbelix.acapella.ui.views;

import rx.functions.Action0;

/*package*/ class EditorRefreshAction implements Action0 {
    final EditorForMyProjectPostLayout layout;

    /*package*/ EditorRefreshAction(EditorForMyProjectPostLayout layout) {
        this.layout = layout;
    }

    @Override
    public void call() {
        layout.loadWorkspaceFile();
    }
}
