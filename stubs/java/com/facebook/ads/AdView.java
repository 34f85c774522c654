// Stand-in for Facebook Audience Network ads (not served): a banner that shows nothing.
package com.facebook.ads;

public class AdView {
    public void destroy() {
    }
}
