/*
 * ButterKnife action run once for each view in a list. It disables the view and also disables the
 * my-projects and information menu items, skipping each item while it is null.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife;

class DisableViewsAction implements ButterKnife.Action<View> {
    final MainActivity activity;

    DisableViewsAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(View view, int index) {
        view.setEnabled(false);
        // The isEnabled checks mean that only the first view in a list actually changes the menu
        // items; later calls are no-ops.
        if (activity.myProjectsMenuItem != null && activity.myProjectsMenuItem.isEnabled()) {
            activity.myProjectsMenuItem.setEnabled(false);
        }
        if (activity.informationMenuItem != null && activity.informationMenuItem.isEnabled()) {
            activity.informationMenuItem.setEnabled(false);
        }
    }
}
