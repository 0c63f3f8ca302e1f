// Stand-in for the ad SDK, which no registry here serves. It fetches and shows nothing: loadAd
// marks the ad loaded at once, and show reports it displayed and dismissed, after which it must
// be loaded again.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void loadAd() {
        loaded = true;
        // This calls back synchronously here; the SDK loads asynchronously.
        listener.onAdLoaded(this);
    }

    public void show() {
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}
