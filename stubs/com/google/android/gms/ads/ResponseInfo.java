package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads response info: names the adapter that served the ad.
 */
public final class ResponseInfo {
    private final String mediationAdapterClassName;

    public ResponseInfo(String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
