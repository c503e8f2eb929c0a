// Stand-in for the Google Mobile Ads listener (the Ads SDK is not served here), with the methods
// SimpleCamera and SimpleCamera2 override. No ad loads, so none is ever called.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
