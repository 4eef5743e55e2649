package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads load error, reported to a load callback when a load fails.
 */
public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
