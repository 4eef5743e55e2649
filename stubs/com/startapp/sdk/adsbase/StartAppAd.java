package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

/**
 * Stand-in for the Start.io (StartApp) full-screen ad. A load holds a placeholder ad (or fails
 * while StartAppSDK.failLoads is set); showing it reports displayed, then hidden, and uses it up.
 * Listeners are called on the main thread.
 */
public class StartAppAd extends Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public enum AdMode {
        AUTOMATIC,
        REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
    }

    /** The stand-in shows no splash screen, so there is nothing to disable. */
    public static void disableSplash() {
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        handler.post(() -> {
            loaded = !StartAppSDK.failLoads;
            if (loaded) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    /** Returns whether a loaded ad was there to show. */
    public boolean showAd(AdDisplayListener listener) {
        boolean shown = loaded;
        loaded = false;
        handler.post(() -> {
            if (shown) {
                listener.adDisplayed(this);
                handler.post(() -> listener.adHidden(this));
            } else {
                listener.adNotDisplayed(this);
            }
        });
        return shown;
    }

    /** No exit ad is shown on back press by the stand-in. */
    public void onBackPressed() {
    }

    /** The placeholder has nothing to pause or resume. */
    public void onPause() {
    }

    public void onResume() {
    }
}
