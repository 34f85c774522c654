package co.lorbelix.acapella.ui;

import butterknife.ButterKnife;

/**
 * Re-applies the stored frame ratio to the recorder and the ratio buttons; when silent is false it
 * also loads an interstitial ad.
 */
class LayoutRatioRefresher implements Runnable {
    final SelectALayoutActivity activity;
    final boolean silent;

    LayoutRatioRefresher(SelectALayoutActivity parent, boolean silent) {
        activity=parent;
        this.silent=silent;
    }

    @Override
    public void run() {
        int selectedRatio=activity.appState.preferences.getAspectRatioIndex();
        int selectedId=activity.ratioButtonId(selectedRatio);
        // A non-positive id means no button maps to the stored ratio, so the recorder and button
        // styling are left unchanged.
        if (selectedId > 0) {
            activity.composerHelper.setVideoRatio(selectedRatio);
            // Runs activity.selectedSetter on every ratio button, with selectedId as the value.
            ButterKnife.apply(activity.ratioButtons,activity.selectedSetter,selectedId);
        }
        if (!silent)
            activity.loadInterstitialAd(new LayoutRatioCallback(this));
    }
}
