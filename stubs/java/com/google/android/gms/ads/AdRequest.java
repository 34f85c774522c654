// Stand-in for Google Mobile Ads (play-services-ads, not served): an ad request; no ad server is asked.
package com.google.android.gms.ads;

public class AdRequest {
    /** The ad server answered with no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    final String requestAgent;

    AdRequest(String requestAgent) {
        this.requestAgent = requestAgent;
    }

    public static class Builder {
        private String requestAgent;

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(requestAgent);
        }
    }
}
