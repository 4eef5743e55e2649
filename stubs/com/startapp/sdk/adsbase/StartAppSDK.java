package com.startapp.sdk.adsbase;

import android.content.Context;

/**
 * Stand-in for the Start.io (StartApp) SDK entry point. Its ads are placeholders made locally,
 * so the app id and the test-ads setting change nothing.
 */
public final class StartAppSDK {

    /**
     * Set by tests only: while true, every StartApp load (full-screen and native) fails.
     * Default: loads succeed with placeholder ads.
     */
    public static volatile boolean failLoads;

    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }

    public static void setTestAdsEnabled(boolean enabled) {
    }
}
