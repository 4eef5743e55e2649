package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads init listener, called when MobileAds.initialize completes.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
