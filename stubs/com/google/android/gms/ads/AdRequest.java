// Stand-in for the ad service's request (not the real service): built and handed to AdView.loadAd,
// it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
