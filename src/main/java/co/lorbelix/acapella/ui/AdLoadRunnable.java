/*
 * Runnable posted by AdActivity.loadBannerAd that builds an AdMob request with a request-agent
 * label and loads it into the activity's banner, if one still exists when it runs.
 */
package co.lorbelix.acapella.ui;

import com.google.android.gms.ads.AdRequest;

class AdLoadRunnable implements Runnable {

    final AdActivity activity;

    AdLoadRunnable(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.bannerAd != null) {
            String FACEBOOK_AUDIENCE_NETWORK = "Facebook Audience Network";
            AdRequest adRequest = new AdRequest.Builder().setRequestAgent(FACEBOOK_AUDIENCE_NETWORK).build();
            activity.bannerAd.loadAd(adRequest);
        }
    }
}
