package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads load callback: one of the two methods is called on the main
 * thread when a load ends.
 */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
