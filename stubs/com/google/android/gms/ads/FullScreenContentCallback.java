package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads full-screen callback; a show reports shown, then dismissed.
 */
public class FullScreenContentCallback {
    public FullScreenContentCallback() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
