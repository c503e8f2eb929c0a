// Stand-in for the Google Mobile Ads listener (the Ads SDK is not served here), with the methods
// SimpleCamera and SimpleCamera2 override. No ad loads, so none is ever called.
package com.google.android.gms.ads;

public class AdListener {
    public void C() {
    }

    public void h() {
    }

    public void o() {
    }

    public void G() {
    }

    public void z() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
