// Stand-in (own name) for the Google Mobile Ads internal type that zzi.a(zzi) returns.
package com.google.android.gms.ads.internal;

public interface TimingRecorder {
    void zzb(int timing, long duration);

    void zzf(int timing, long duration, String uuid);
}
