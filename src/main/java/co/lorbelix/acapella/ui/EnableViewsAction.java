/*
 * Mirror of DisableViewsAction: for each view ButterKnife passes in, it enables the view and
 * re-enables the my-projects and information menu items if they exist.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife;

class EnableViewsAction implements ButterKnife.Action<View> {
    final MainActivity activity;
    EnableViewsAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(View view, int index) {
        view.setEnabled(true);
        // Menu items are touched only when their state differs, so applying this across N views
        // changes each item at most once.
        if (activity.myProjectsMenuItem != null && !activity.myProjectsMenuItem.isEnabled()) {
            activity.myProjectsMenuItem.setEnabled(true);
        }
        if (activity.informationMenuItem != null && !activity.informationMenuItem.isEnabled()) {
            activity.informationMenuItem.setEnabled(true);
        }
    }
}
