package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads initialisation status, passed to the init listener.
 */
public interface InitializationStatus {
}
