package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for the AdMob adapter: only its class keys the AdMob network extras of a request.
 */
public final class AdMobAdapter implements MediationExtrasReceiver {
}
