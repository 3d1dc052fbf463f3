package com.google.android.gms.ads;

/**
 * Stand-in for the ads service's listener (the ads service is not rebuilt here): the callbacks
 * that SplashActivity overrides, doing nothing by default.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
