package com.startapp.sdk.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

/**
 * Stand-in for the Start.io (StartApp) native ad loader. A load delivers as many placeholder ads
 * as asked, each with a title and a plain solid square bitmap, on the main thread (or fails while
 * StartAppSDK.failLoads is set).
 */
public class StartAppNativeAd extends Ad {
    /** Side of the placeholder image in pixels. */
    private static final int IMAGE_SIZE = 150;

    private ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StartAppSDK.failLoads) {
                nativeAds = new ArrayList<>();
                listener.onFailedToReceiveAd(this);
                return;
            }
            ArrayList<NativeAdDetails> ads = new ArrayList<>();
            for (int i = 0; i < preferences.getAdsNumber(); i++) {
                Bitmap image = Bitmap.createBitmap(IMAGE_SIZE, IMAGE_SIZE, Bitmap.Config.ARGB_8888);
                image.eraseColor(Color.rgb(129, 212, 250));
                ads.add(new NativeAdDetails("Ad " + (i + 1), image));
            }
            nativeAds = ads;
            listener.onReceiveAd(this);
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
