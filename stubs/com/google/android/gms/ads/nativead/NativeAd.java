package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the Google Mobile Ads native ad; the app only names the type.
 */
public abstract class NativeAd {
}
