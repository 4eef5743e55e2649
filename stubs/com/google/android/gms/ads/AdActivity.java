package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Stand-in for the Google Mobile Ads activity that real full-screen ads are shown in.
 */
public final class AdActivity extends Activity {
}
