package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;

/**
 * Stand-in for one Start.io (StartApp) native ad: a title and a plain image.
 */
public class NativeAdDetails {
    private final String title;
    private final Bitmap imageBitmap;

    NativeAdDetails(String title, Bitmap imageBitmap) {
        this.title = title;
        this.imageBitmap = imageBitmap;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public String getTitle() {
        return title;
    }
}
