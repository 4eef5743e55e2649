package com.startapp.sdk.ads.nativead;

/**
 * Stand-in for the Start.io (StartApp) native ad request settings. Only the number of ads is
 * kept: every placeholder comes with its bitmap, all of one size.
 */
public class NativeAdPreferences {
    private int adsNumber = 1;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public int getAdsNumber() {
        return adsNumber;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}
