/*
 * Startup step for the main screen. It shows the main layout, runs the login and startup
 * completion only when online, and creates a fresh VideoComposerHelper pointed at workspace1. It
 * then either continues a pending deep link or loads the banner and featured posts.
 */
package co.lorbelix.acapella.ui;

import java.io.File;

import co.lorbelix.acapella.util.FileUtils;
import co.lorbelix.acapella.util.VideoComposerHelper;

class LoadWorkspaceRunnable implements Runnable {
    final MainActivity activity;

    LoadWorkspaceRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showMainLayout();
        if (activity.activity.isOnline) {
            activity.onLoginFinished();
            activity.onStartupFinished();
        }
        // project is replaced on every run; StartImportRunnable later passes this instance to the
        // deep-link controller.
        activity.project = new VideoComposerHelper(activity.activity, activity.handler);
        File folder = FileUtils.getSubDir(activity.activity, "workspace1");
        if (folder != null) {
            activity.project.setWorkspaceFolder(folder.getAbsolutePath());
        }
        if (activity.deepLinkController != null) {
            activity.loginThenProceed();
        } else {
            activity.refreshBanner();
            activity.subscribeFeaturedPosts();
            // When ad removal was purchased, the banner ad is destroyed right after the feed has
            // been requested.
            if (activity.appState.preferences.isFeaturedInAppPurchasedRemoveAds()) {
                activity.destroyFacebookBannerAd();
            }
        }
    }
}
