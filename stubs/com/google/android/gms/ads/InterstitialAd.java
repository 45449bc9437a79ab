// Stand-in for com.google.android.gms.ads.InterstitialAd, not the real library: loading always
// succeeds at once, and showing closes the ad at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    private int shown;

    public InterstitialAd(Context context) { }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
        // No onAdLoaded callback is made here, unlike the real class, whose load completes later
        // through the listener.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad, which the user closes at once; does nothing when none is loaded. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        shown++;
        if (listener != null) listener.onAdClosed();
    }

    /** For tests: how many times an ad was shown. */
    public int timesShown() {
        return shown;
    }
}
