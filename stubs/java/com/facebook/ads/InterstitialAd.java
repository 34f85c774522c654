// Stand-in for Facebook Audience Network ads (not served): an interstitial that shows nothing.
package com.facebook.ads;

public class InterstitialAd {
    public void destroy() {
    }
}
