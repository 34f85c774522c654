/*
 * Reloads featured posts and then the banner, the same pair that LoadWorkspaceRunnable calls in
 * the opposite order.
 */
package co.lorbelix.acapella.ui;

class RefreshViewsRunnable implements Runnable {
    final MainActivity activity;

    RefreshViewsRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.subscribeFeaturedPosts();
        activity.refreshBanner();
    }
}
